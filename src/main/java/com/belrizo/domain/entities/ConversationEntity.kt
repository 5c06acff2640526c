/*
 * Holds one chat conversation's metadata together with its live listeners and a private unread
 * counter. Callers raise the counter per incoming message with incrementNewMessages and drain it
 * through messagesWereSeen, which reports and then resets it. setNewValues refreshes only the
 * descriptive fields from a newer copy, leaving listeners, counters and seen state untouched.
 */
package com.belrizo.domain.entities

import com.google.firebase.database.ChildEventListener
import com.google.firebase.firestore.DocumentChange
import com.stfalcon.chatkit.messages.MessageInput
import java.util.Date

class ConversationEntity {
    var groupId: String = "" // chat channel
    var created: Date = Date()
    var name: String = "" //namePartner
    var users: HashMap<String, Boolean> = hashMapOf() //all the partners and the current user
    var imagePath: String = ""
    var type: DocumentChange.Type = DocumentChange.Type.ADDED
    var lastSeenMessageKey: String = ""
    var hasFetchedMessages: Boolean = false
    private var newMessagesCount: Int = 0
    var lastMessageReceived: String = ""
    var lastQuerySnapshotKey = ""
    var adminChannel: Boolean = false
    val typingUsers: List<String> = mutableListOf()
    var typingListener: ChildEventListener? = null
    var newMessageListener: ChildEventListener? = null
    var typingUsersChanged: MessageInput.TypingListener? = null
    var seenMessages: HashMap<String, String> = hashMapOf()

    /**
     * Assigns users by reference, so afterwards this object and the argument share the same map
     * instance.
     */
    fun setNewValues(conversationEntity: ConversationEntity) {
        this.name = conversationEntity.name
        this.users = conversationEntity.users
        this.imagePath = conversationEntity.imagePath
        this.adminChannel = conversationEntity.adminChannel
    }

    /**
     * If userId is not a key, every user is returned.
     */
    fun getPartners(userId: String): List<String> {
        return this.users.keys.filter { it != userId }
    }

    /**
     * Reports the count before zeroing it, so a count of 3 reaches the listener once and an
     * immediate second call reports 0.
     */
    fun messagesWereSeen(listener: ((Int)->Unit)) {
        listener(this.newMessagesCount)
        this.newMessagesCount = 0
    }

    fun incrementNewMessages() {
        this.newMessagesCount++
    }

    /**
     * Two users, such as the current user and one partner, make a direct chat; three or more make
     * a group.
     */
    fun isChatGroup(): Boolean {
        return this.users.size > 2
    }
}
