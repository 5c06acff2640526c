/*
 * Mirrors a Realtime Database node of boolean flags into the shared appStore.state.addonsList map,
 * keyed by child key. After every add, change or removal it passes that same shared map, not a
 * copy, to the listener. Move and cancel events do nothing.
 */
package com.belrizo.belrizo.helper

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.belrizo.belrizo.appStore

class AddonsChildListener(
    private val listener: (HashMap<String, Boolean>) -> Unit
) : ChildEventListener {
    override fun onCancelled(error: DatabaseError) { }
    override fun onChildMoved( snapshot: DataSnapshot, previousChildName: String?) { }
    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
        val key = snapshot.key as String
        // The cast throws if the child's value is not a Boolean, for example a string or a nested
        // object.
        val value = snapshot.value as Boolean
        appStore.state.addonsList[key] = value
        listener(appStore.state.addonsList)
    }
    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
        val key = snapshot.key as String
        val value = snapshot.value as Boolean
        appStore.state.addonsList[key] = value
        listener(appStore.state.addonsList)
    }
    override fun onChildRemoved(snapshot: DataSnapshot) {
        val key = snapshot.key as String
        appStore.state.addonsList.remove(key)
        listener(appStore.state.addonsList)
    }
}
