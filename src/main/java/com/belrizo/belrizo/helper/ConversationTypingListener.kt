/*
 * Tracks which other users are typing in a ChatItem. Each child key added under the watched node
 * is appended to typingUsers, and each removed key is taken out, with the current user's uid
 * skipped. typingUsersChanged is told to start or stop after each update.
 */
package com.belrizo.belrizo.helper

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.belrizo.belrizo.model.ChatItem

class ConversationTypingListener(
    private val chatItem: ChatItem?
) : ChildEventListener {
    override fun onChildChanged(data: DataSnapshot, p1: String?) {
    }
    override fun onChildMoved(data: DataSnapshot, p1: String?) { }
    override fun onChildAdded(data: DataSnapshot, p1: String?) {
        val key = data.key
        // Typing events of the current user are ignored
        if ((chatItem != null).and(key != UserHelper.uid).and(key != null)) {
            chatItem?.typingUsers?.add(key!!)
            chatItem?.typingUsersChanged?.onStartTyping()
        }
    }
    override fun onChildRemoved(data: DataSnapshot) {
        val key = data.key
        if ((chatItem != null).and(key != UserHelper.uid).and(key != null)) {
            chatItem?.typingUsers?.remove(key)
            // Fires on every qualifying removal, even while other users are still listed as
            // typing.
            chatItem?.typingUsersChanged?.onStopTyping()
        }
    }
    override fun onCancelled(data: DatabaseError) { }
}
