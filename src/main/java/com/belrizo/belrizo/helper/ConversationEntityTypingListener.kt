/*
 * Keeps a ConversationEntity's typingUsers list in step with the child keys added to or removed
 * from a typing node. The current user's own key is skipped. The entity's typingUsersChanged
 * callback is told after each update, and changed and moved children are ignored.
 */
package com.belrizo.belrizo.helper

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.belrizo.domain.entities.ConversationEntity

class ConversationEntityTypingListener(
    private val entity: ConversationEntity?
) : ChildEventListener {
    override fun onChildChanged(data: DataSnapshot, p1: String?) {
    }
    override fun onChildMoved(data: DataSnapshot, p1: String?) { }
    override fun onChildAdded(data: DataSnapshot, p1: String?) {
        val key = data.key
        // Typing events of the current user are ignored
        if ((entity != null).and(key != UserHelper.uid).and(key != null)) {
            (entity?.typingUsers as? MutableList<String>)?.add(key!!)
            // onStartTyping still runs when typingUsers is not a MutableList and the add above was
            // skipped.
            entity?.typingUsersChanged?.onStartTyping()
        }
    }
    override fun onChildRemoved(data: DataSnapshot) {
        val key = data.key
        if ((entity != null).and(key != UserHelper.uid).and(key != null)) {
            (entity?.typingUsers as? MutableList<String>)?.remove(key)
            entity?.typingUsersChanged?.onStopTyping()
        }
    }
    override fun onCancelled(data: DatabaseError) { }
}
