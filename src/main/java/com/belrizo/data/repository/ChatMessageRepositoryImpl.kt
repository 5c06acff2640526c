/*
 * Reads and watches the chat messages of one trip's chat group in the Firebase Realtime Database
 * under groups/{tripId}/chats/{chatGroupId}. Raw snapshot maps go through ChatMessageModel and the
 * mapper into ChatMessageEntity values, which reach callers through MutableLiveData as Either
 * successes or errors. One-shot reads fetch the seen-messages map and pages of older messages.
 * Persistent listeners follow the newest message, single messages, and messages from a user's last
 * seen key onward. Value listeners are recorded in eventListenerSet so getListeners can detach a
 * group's listeners, and child listeners are kept per group in lastSeenListeners so each new query
 * replaces the old one.
 */
package com.belrizo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.belrizo.data.R
import com.belrizo.data.mapper.ChatMessageMapper
import com.belrizo.data.model.ChatMessageModel
import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.domain.repositories.ChatMessageRepository
import com.belrizo.domain.usecases.ChatMessagesResult
import com.belrizo.domain.usecases.GetInitialMessagesResult
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State
import java.util.HashMap

/**
 * Unchecked casts are suppressed because snapshot values, which the database returns as untyped
 * objects, are cast to Map<String, Any> or Map<String, Any?> before mapping.
 */
@Suppress("UNCHECKED_CAST")
class ChatMessageRepositoryImpl(
    val mapper: ChatMessageMapper
) : ChatMessageRepository {

    /**
     * Running total of messages mapped by getInitialMessages; it grows with every page and is
     * never reset in this class.
     */
    var msgCount: Int = 0

    /**
     * Default database instance; every method builds its path from this instance's root reference.
     */
    private val firebaseDatabase: FirebaseDatabase = FirebaseDatabase.getInstance()

    /**
     * Message nodes that got a value listener from observerChatMessage or setObserverNewMessages;
     * as a set, a node added twice is kept once, and entries are only ever added.
     */
    private val databaseRefs = mutableSetOf<DatabaseReference>()
    /**
     * Every value listener attached by those two methods, in attach order, including ones later
     * replaced in eventListenerSet.
     */
    private val eventListenerList = mutableListOf<ValueEventListener>()
    /**
     * A group's new-messages listener is kept under the group id, and each message listener under
     * "groupId/messageId".
     */
    private val eventListenerSet = hashMapOf<String, ValueEventListener>()

    /**
     * The chat list's listener for each group, replaced when the group is queried again.
     */
    private val lastSeenListeners = hashMapOf<String, Pair<Query, ChildEventListener>>()

    /**
     * Detaches the listeners that setObserverNewMessages and observerChatMessage registered for
     * one group, then posts Success(true); postValue allows the call from any thread. For
     * chatGroupId "g1", keys "g1" and "g1/m7" are handled while "g10/m1" is not, because the
     * prefix check includes the slash.
     */
    override fun getListeners(
        chatGroupId: String,
        tripId: String,
        liveData: MutableLiveData<Either<Failure, Boolean>>
    ) {
        val rootRef = firebaseDatabase
            .reference
            .child("groups")
            .child(tripId)
            .child("chats")
            .child(chatGroupId)
            .child("messages")

        // The group-level listener is removed from the messages node and dropped from the map
        // before the group's message listeners are removed.
        eventListenerSet[chatGroupId]?.also {
            rootRef.removeEventListener(it)
            eventListenerSet.remove(chatGroupId)
        }

        // The group's message listeners are removed from their own nodes; other groups' stay.
        for ((chatId, eventListener) in eventListenerSet) {
            // The message id is the text after the first slash, so "g1/m7" is detached from the
            // node m7 under this group's messages.
            if (chatId.startsWith("$chatGroupId/")) rootRef.child(chatId.substringAfter('/')).removeEventListener(eventListener)
        }

        // Only the map entries go; the list and the reference set keep theirs.
        eventListenerSet.keys.removeAll { it.startsWith("$chatGroupId/") }
        liveData.postValue(Either.Success(true))
    }

    /**
     * Keeps a value listener on one message node and publishes it as an entity each time the node
     * changes, starting with its current value when the listener is attached.
     */
    override fun observerChatMessage(
        chatGroupId: String,
        tripId: String,
        messageId: String,
        liveData: MutableLiveData<Either<Failure, ChatMessageEntity>>
    ) {
        val rootRef = firebaseDatabase
            .reference
            .child("groups")
            .child(tripId)
            .child("chats")
            .child(chatGroupId)
            .child("messages")
            .child(messageId)

        val valueEventListener = object : ValueEventListener {
            override fun onDataChange(p0: DataSnapshot) {
                Log.d("OLD_MESSAGES_OBSERVER", "MESSAGEID: $messageId\nP0: $p0")
                // A deleted message arrives with no value and is not mapped.
                val chatMessageModel = ChatMessageModel(
                    p0.key ?: "",
                    chatGroupId,
                    p0.value as? Map<String, Any?> ?: return
                )
                // Setting value directly depends on the callback running on the main thread, where
                // Firebase delivers listener events by default.
                liveData.value = Either.Success(mapper.modelToEntity(chatMessageModel))
            }

            // Cancellation posts nothing, so observers keep the last published value.
            override fun onCancelled(p0: DatabaseError) {
            }
        }

        rootRef.addValueEventListener(valueEventListener)


        eventListenerList.add(valueEventListener)
        // The composite key lets getListeners find this listener by its group prefix and rebuild
        // the node path from the part after the slash.
        eventListenerSet["$chatGroupId/$messageId"] = valueEventListener
        databaseRefs.add(rootRef)
    }

    /**
     * Reads the group's seen_messages node once and publishes it as a ChatMessagesResult;
     * getLastSeensQuery takes such a map and looks users up in it by user id.
     */
    override fun getLastSeens(
        chatGroupId: String,
        tripId: String,
        liveData: MutableLiveData<Either<Failure, ChatMessagesResult>>,
        liveState: MutableLiveData<State>
    ) {
        val rootRef = firebaseDatabase
            .reference
            .child("groups")
            .child(tripId)
            .child("chats")
            .child(chatGroupId)

        rootRef.child("seen_messages").addListenerForSingleValueEvent(object :
            ValueEventListener {
            override fun onDataChange(p0: DataSnapshot) {
                Log.d("CONVERSATIONS_SEENS", "p0: $p0")
                // The type indicator lets the SDK convert the snapshot into HashMap<String,
                // String> despite generic type erasure.
                val genericTypeIndicator = object : GenericTypeIndicator<HashMap<String, String>>() {

                }

                // A missing node and a cancelled read both produce the same error_no_result_found
                // failure.
                if (p0.value != null) {
                    Log.d("CONVERSATIONS_SEENS", "Not null, $chatGroupId")
                    val data = p0.getValue(genericTypeIndicator)

                    // If conversion yields null, an empty map is published rather than an error.
                    val seenMessagesMap = data ?: hashMapOf()
                    liveData.value = Either.Success(
                        ChatMessagesResult(chatGroupId, seenMessagesMap)
                    )

                } else {
                    Log.d("CONVERSATION_SEENS", "Null")
                    liveData.value =
                        Either.Error(Failure.FirebaseErrorMessage(R.string.error_no_result_found))
                }
            }

            override fun onCancelled(p0: DatabaseError) {
                Log.d("CONVERSATIONS_SEENS", "OnCanceled: $p0")
                liveData.value =
                    Either.Error(Failure.FirebaseErrorMessage(R.string.error_no_result_found))
            }
        })

    }

    /**
     * Follows the group's messages from the user's last seen key onward, or only the newest one
     * when the user has no entry, and publishes each added child as an entity. With {"u1" to "m5"}
     * and userId "u1", it first delivers m5 and every later key, since startAt is inclusive, and
     * then each message added afterwards. Without an entry it delivers the last message, then each
     * new one.
     */
    override fun getLastSeensQuery(
        userId: String,
        seenMessagesMap: HashMap<String, String>,
        chatGroupId: String,
        tripId: String,
        liveData: MutableLiveData<Either<Failure, ChatMessageEntity>>
    ) {
        val rootRef = firebaseDatabase
            .reference
            .child("groups")
            .child(tripId)
            .child("chats")
            .child(chatGroupId)
            .child("messages")

        val query = if (seenMessagesMap.containsKey(userId)) {
            rootRef.startAt(seenMessagesMap[userId]).orderByKey()
        } else {
            rootRef.limitToLast(1).orderByKey()
        }

        // Detaching the previous query's listener first leaves one live child listener per group,
        // so repeated calls do not deliver the same message twice.
        lastSeenListeners.remove(chatGroupId)?.let { (oldQuery, oldListener) -> oldQuery.removeEventListener(oldListener) }
        lastSeenListeners[chatGroupId] = query to query.addChildEventListener(object : ChildEventListener {
            // Only additions and cancellation publish; changes, moves and removals of children are
            // ignored.
            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
            }

            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                val data = snapshot.value as Map<String, Any>
                Log.d(
                    "CONVERSATIONS_LISTENER:",
                    "GroupId: $chatGroupId, \np0.value: ${snapshot.value}\n"
                )
                // A child whose value is an empty map posts the no-result error instead of an
                // entity.
                if (!data.isNullOrEmpty()) {
                    val newModel =
                        snapshot.key?.let { ChatMessageModel.fromFirebase(it, chatGroupId, data) }
                    newModel?.let {
                        liveData.value =
                            Either.Success(mapper.modelToEntity(it))
                    }

                } else {
                    liveData.value =
                        Either.Error(Failure.FirebaseErrorMessage(R.string.error_no_result_found))
                }
            }

            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
            }

            override fun onChildRemoved(snapshot: DataSnapshot) {
            }

            override fun onCancelled(error: DatabaseError) {
                liveData.value =
                    Either.Error(Failure.FirebaseErrorMessage(R.string.error_no_result_found))
            }
        })
    }

    /**
     * Loads one page of older messages: up to limitToLast children ordered by key, ending at
     * lastMessageReceived inclusive, published only when that key itself comes up. With keys a, b,
     * c, d, lastMessageReceived d and limitToLast 3, the page is b, c, d. Here b becomes
     * newLastMessageReceived, b and c are mapped and counted, and reaching d publishes {b, c},
     * ready for a following call ending at b.
     */
    override fun getInitialMessages(
        chatGroupId: String,
        tripId: String,
        lastMessageReceived: String,
        liveData: MutableLiveData<Either<Failure, GetInitialMessagesResult>>,
        limitToLast: Int
    ) {
        val rootRef = firebaseDatabase
            .reference
            .child("groups")
            .child(tripId)
            .child("chats")
            .child(chatGroupId)
            .child("messages")

        // Set once the first child's key has been captured, so later children leave
        // newLastMessageReceived unchanged.
        var isLastMessage = false
        val lastQuerySnapshotKey = lastMessageReceived
        var newLastMessageReceived = ""
        rootRef.limitToLast(limitToLast).orderByKey().endAt(lastQuerySnapshotKey)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                // Cancellation publishes nothing; the string is built and discarded.
                override fun onCancelled(error: DatabaseError) {
                    error.toString()
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    // mutableMapOf keeps insertion order, so entries stay in the ascending key
                    // order in which the query returns them.
                    val chatMessagesMap = mutableMapOf<String, ChatMessageEntity>()
                    for (child in snapshot.children) {
                        // The first child of the page becomes the next page's end key
                        if (child != null) {
                            if (!isLastMessage) {
                                isLastMessage = true
                                newLastMessageReceived = child.key ?: ""
                            }
                        }

                        // The boundary message is left out of the page and triggers publishing; if
                        // its key is not among the children, nothing is published.
                        if (child.key != lastQuerySnapshotKey) {
                            msgCount += 1
                            val chatMessageModel = ChatMessageModel.fromFirebase(
                                child.key ?: "",
                                chatGroupId,
                                child.value as Map<String, Any>
                            )
                            chatMessagesMap[child.key ?: ""] =
                                mapper.modelToEntity(chatMessageModel)
                            Log.d(
                                "MESSAGES_INITIAL",
                                "IF chatMessagesMap Size: ${chatMessagesMap.values.size}, msgCount: $msgCount"
                            )
                        } else {
                            // Reaching the already received message publishes the collected page
                            Log.d(
                                "MESSAGES_INITIAL",
                                "ELSE chatMessagesMap Size: ${chatMessagesMap.values.size}}"
                            )
                            // As the boundary key sorts last under endAt, this runs after every
                            // other child of the page has been mapped.
                            liveData.value =
                                Either.Success(
                                    GetInitialMessagesResult(
                                        chatGroupId,
                                        lastQuerySnapshotKey,
                                        newLastMessageReceived,
                                        chatMessagesMap
                                    )
                                )

                        }
                    }
                }

            })
    }


    /**
     * Watches the group's last message by key and publishes it whenever that one-child window
     * changes: once on attach, again when a newer message arrives or the last one is edited.
     */
    override fun setObserverNewMessages(
        chatGroupId: String,
        tripId: String,
        liveData: MutableLiveData<Either<Failure, ChatMessageEntity>>
    ) {
        val rootRef = firebaseDatabase
            .reference
            .child("groups")
            .child(tripId)
            .child("chats")
            .child(chatGroupId)
            .child("messages")

        val valueEventListener = object : ValueEventListener {
            override fun onCancelled(p0: DatabaseError) {
                Log.d("NEW_MSG_OBS", "ON CANCELED")
            }

            override fun onDataChange(p0: DataSnapshot) {
                Log.d("NEW_MSG_OBS", "p0: $p0")
                for (data in p0.children) {
                    // The loop covers zero or one child; an empty group has no children and posts
                    // nothing.
                    val messageData = data.value as Map<String, Any>
                    val newNotification =
                        ChatMessageModel.fromFirebase(
                            data.key ?: "",
                            chatGroupId,
                            messageData
                        )
                    liveData.value = Either.Success(mapper.modelToEntity(newNotification))
                }
            }
        }

        rootRef.limitToLast(1).orderByKey().addValueEventListener(valueEventListener)

        // Keyed by the group id alone, this replaces any earlier entry for the same group and is
        // the key getListeners looks up.
        eventListenerSet[chatGroupId] = valueEventListener
        eventListenerList.add(valueEventListener)
        databaseRefs.add(rootRef)
    }
}
