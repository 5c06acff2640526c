/*
 * Represents one chat group and its local state: membership, seen-message keys, typing users and
 * live listeners, plus an unread counter kept in step with the global count in UserHelper. It is
 * passed between Android components as a Parcelable, carrying only its names, keys, creation date,
 * user and seen maps and admin flag. Listeners, typing users, the fetched flag and the unread
 * count are not written, so they come back at their defaults. Message observation and typing state
 * are delegated to FirebaseHelper using groupId.
 */
package com.belrizo.belrizo.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.ChildEventListener
import com.stfalcon.chatkit.messages.MessageInput
import com.belrizo.data.model.MessageTrip
import com.belrizo.belrizo.extension.readDate
import com.belrizo.belrizo.extension.writeDate
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import java.util.ArrayList
import java.util.Date

class ChatItem : Parcelable {

    var groupId = ""
    var name = ""
    var created = Date()
    var users = HashMap<String, Boolean>()
    var newMessageListener: ChildEventListener? = null
    var typingListener: ChildEventListener? = null
    var typingUsersChanged: MessageInput.TypingListener? = null
    var image_path = ""
    var lastSeenMessageKey = ""
    var lastMessageReceived = ""
    var lastQuerySnapshotKey = ""
    val typingUsers: MutableList<String> = ArrayList()
    var seenMessages: HashMap<String, String> = HashMap()
    var hasFetchedMessages = false
    var admin_channel = false

    private var newMessagesCount = 0

    constructor()

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change to either side must be
     * mirrored on the other, or later fields read the wrong values. Null strings become empty.
     */
    constructor(parcel: Parcel) : this() {
        groupId = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        image_path = parcel.readString() ?: ""
        lastSeenMessageKey = parcel.readString() ?: ""
        lastMessageReceived = parcel.readString() ?: ""
        lastQuerySnapshotKey = parcel.readString() ?: ""
        created = parcel.readDate()
        @Suppress("UNCHECKED_CAST")
        users = parcel.readSerializable() as HashMap<String, Boolean>
        @Suppress("UNCHECKED_CAST")
        seenMessages = parcel.readSerializable() as HashMap<String, String>
        admin_channel = parcel.readByte() != 0.toByte()
    }

    /**
     * Returns every member key other than the current user, so a two-member chat gives the single
     * partner.
     */
    fun getPartners(): List<String> {
        return users.keys.filter { it != UserHelper.uid }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupId)
        parcel.writeString(name)
        parcel.writeString(image_path)
        parcel.writeString(lastSeenMessageKey)
        parcel.writeString(lastMessageReceived)
        parcel.writeString(lastQuerySnapshotKey)
        parcel.writeDate(created)
        parcel.writeSerializable(users)
        parcel.writeSerializable(seenMessages)
        parcel.writeByte(if (admin_channel) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getInitialMessages(listener: (messages: List<MessageTrip>) -> Unit) {
        if (!hasFetchedMessages) {
            hasFetchedMessages = true
        }
    }


    fun getMoreMessages(listener: ((MutableList<MessageTrip>?) -> Unit)) {

    }

    fun setTypingUser(isTyping: Boolean) = FirebaseHelper.instance.setUserTyping(groupId, isTyping)

    fun setObserverNewMessages(listener: (MessageTrip) -> Unit) = FirebaseHelper.instance.setObserverNewMessages(groupId, listener)

    fun removeObserverNewMessages() = FirebaseHelper.instance.removeObserverNewMessages(groupId)

    /**
     * Subtracts only this chat's unread count from the global total, so a second call in a row
     * changes nothing.
     */
    fun messagesWereSeen() {
        UserHelper.newMessagesCount -= newMessagesCount
        newMessagesCount = 0
    }

    fun incrementNewMessages() {
        newMessagesCount += 1
        UserHelper.newMessagesCount += 1
    }

    fun isChatGroup(): Boolean {
        // More than two members counts as a group, and a chat of exactly two is a direct chat.
        return users.size > 2
    }

    companion object CREATOR : Parcelable.Creator<ChatItem> {
        override fun createFromParcel(parcel: Parcel): ChatItem {
            return ChatItem(parcel)
        }

        override fun newArray(size: Int): Array<ChatItem?> {
            return arrayOfNulls(size)
        }
    }
}
