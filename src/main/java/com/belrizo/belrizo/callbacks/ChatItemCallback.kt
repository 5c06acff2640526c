/*
 * Handles Firestore chat-group documents. For each group key not yet in chatItemsMap, it records
 * the group's name and image identifier in the app store and in private SharedPreferences,
 * subscribes to the group's messaging topic, and listens to that group's messages in the Realtime
 * Database. The message listener starts at the current user's last seen message when seen_messages
 * stores one. Otherwise it gets only the newest message. Removals drop the group from
 * chatItemsMap.
 */
package com.belrizo.belrizo.callbacks

import android.content.Context
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.messaging.FirebaseMessaging
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.listener.BaseFirebaseListener
import com.belrizo.belrizo.model.ChatItem

class ChatItemCallback : BaseFirebaseListener<ChatItem> {

    private val firebaseDatabase = FirebaseDatabase.getInstance()
    val listener: (List<ChatItem>) -> Unit

    constructor(listener: (List<ChatItem>) -> Unit) {
        this.listener = listener
    }

    override fun getValue(data: QueryDocumentSnapshot): ChatItem = data.toObject(ChatItem::class.java)

    override fun addOrModifiedItem(data: ChatItem, key: String) {
        // name is true when the group is already known; only new groups are set up, so repeat
        // updates add no further listeners or subscriptions.
        val name = appStore.state.chatItemsMap.containsKey(key)
        if (!name) {
            getMessagesByGroupId(key)
            data.groupId = key
            appStore.generalState.absoluteUsersChatsMap[key] = data.name
            val sharedPreferences =
                AppCore.instance.getSharedPreferences("com.belrizo.belrizo.calls", Context.MODE_PRIVATE)
                    .edit()
            sharedPreferences.putString(key, data.name)
            // Keeps only the file name without .jpg or .png, e.g. groups/abc/photo.jpg becomes
            // photo.
            val imageUrl =
                data.image_path.split("/").last().replace(".jpg", "").replace(".png", "")
            appStore.generalState.chatsImagesMap[key] = imageUrl
            sharedPreferences.putString("image_$key", imageUrl)
            // apply writes both entries asynchronously.
            sharedPreferences.apply()
            FirebaseMessaging.getInstance().subscribeToTopic(key)
        }
    }

    override fun showData() {}

    override fun removeItem(key: String) {
        appStore.state.chatItemsMap.remove(key)
    }

    private fun getMessagesByGroupId(groupId: String) {
        val groupRef = firebaseDatabase.reference
            .child("groups")
            .child(UserHelper.tripId)
            .child("chats")
            .child(groupId)
        groupRef.child("seen_messages").addListenerForSingleValueEvent(object : ValueEventListener {
            // If reading seen_messages fails, fall back to only the last message.
            override fun onCancelled(p0: DatabaseError) {
                groupRef.child("messages").limitToLast(1).orderByKey()
                    .addChildEventListener(MessageCallback(groupId))
            }

            override fun onDataChange(p0: DataSnapshot) {
                val groupRef = groupRef.child("messages")
                var lastItemRef = groupRef.limitToLast(1).orderByKey()
                // A missing seen_messages node leaves the default query for the single newest
                // message.
                if (p0.value != null) {
                    val tempList =
                        p0.getValue(object : GenericTypeIndicator<HashMap<String, String>>() {})
                            ?: hashMapOf()
                    appStore.state.seenMessagesMap[groupId] = tempList
                    appStore.state.chatItemsMap[groupId]?.seenMessages = tempList
                    if (tempList.containsKey(UserHelper.uid)) {
                        appStore.state.chatItemsMap[groupId]?.lastSeenMessageKey =
                            tempList[UserHelper.uid] ?: ""
                        // startAt is inclusive, so MessageCallback also receives the last seen
                        // message itself.
                        lastItemRef =
                            groupRef.orderByKey().startAt(tempList[UserHelper.uid])
                    }
                }
                lastItemRef.addChildEventListener(MessageCallback(groupId))
            }
        })
    }

    override fun lastDocument(documentSnapshot: DocumentSnapshot) {}
}
