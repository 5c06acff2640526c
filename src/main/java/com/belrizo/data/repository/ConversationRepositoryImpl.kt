/*
 * Streams a user's chat conversations for one trip from Firestore into LiveData as Either results.
 * Both observer methods attach snapshot listeners on the trip's "chats" subcollection, filtered to
 * documents whose users map holds true for the given uid. Each document change becomes a
 * ConversationModel, is mapped to an entity and is tagged with its change type. The
 * all-conversations listener lives in one slot that each new call replaces, while
 * single-conversation listeners pile up in a list that stopListeners removes and empties.
 * Firestore errors are posted as Either.Error.
 */
package com.belrizo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.belrizo.data.mapper.ConversationMapper
import com.belrizo.data.model.ConversationModel
import com.belrizo.domain.entities.ConversationEntity
import com.belrizo.domain.repositories.ConversationRepository
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

class ConversationRepositoryImpl(private val mapper: ConversationMapper): ConversationRepository{

    private val firebaseFirestore = FirebaseFirestore.getInstance()
    /**
     * Holds only registrations made by observerSingleConversation, and stopListeners empties it.
     */
    private val eventListenerList = mutableListOf<ListenerRegistration>()
    /**
     * A single slot, so calling observerConversations again swaps the old listener for the new one
     * rather than adding another.
     */
    private var conversationsListener: ListenerRegistration? = null

    override fun observerConversations(tripId: String,
                                       userUid: String,
                                       liveData: MutableLiveData<Either<Failure, ConversationEntity>>,
                                       liveState: MutableLiveData<State>){

        // Removing the old registration first means only the latest tripId and userUid query posts
        // to liveData. Without it, an earlier query would keep emitting alongside the new one.
        conversationsListener?.remove()
        conversationsListener = firebaseFirestore.collection("groups")
                         .document(tripId)
                         .collection("chats")
                         .whereEqualTo("users.${userUid}", true)
                         .addSnapshotListener { documentSnapshot, firebaseFirestoreException ->

                             if (firebaseFirestoreException == null) {

                                 // The first snapshot reports every matching chat as ADDED, and
                                 // later snapshots carry only what changed. So each posted value
                                 // stands for one changed document, not the whole list.
                                 documentSnapshot?.documentChanges?.forEach { doc ->

                                     val modelWithId = ConversationModel.fromFirebase(doc.document.id, doc.document.data)
                                     // The change type (ADDED, MODIFIED or REMOVED) is copied onto
                                     // the entity so observers know whether to insert, update or
                                     // drop it.
                                     liveData.value = Either.Success(mapper.modelToEntity(modelWithId).also {
                                         entity ->
                                         entity.type = doc.type
                                         Log.d("CONVERSATIONS_IMPL:", "${entity.groupId}, chatGroup: ${entity.isChatGroup()}, ${entity.users.size}, docChange: ${entity.type}")
                                     })

                                 }

                             }else{
                                 // On error no changes are read, and the exception is wrapped for
                                 // the observer.
                                 liveData.value = Either.Error(Failure.FirebaseException(firebaseFirestoreException))
                             }
                         }

    }

    override fun observerSingleConversation(tripId: String, userUid: String, liveData: MutableLiveData<Either<Failure, ConversationEntity>>) {


        // Every call registers a fresh listener, even with the same arguments, so two calls give
        // two registrations that both post to liveData.
        var eventListener = firebaseFirestore.collection("groups")
                         .document(tripId)
                         .collection("chats")
                         .whereEqualTo("users.${userUid}", true)
                         .addSnapshotListener {
                             documentSnapshot, firebaseFirestoreException ->

                             if (firebaseFirestoreException == null) {

                                 documentSnapshot?.documentChanges?.forEach { doc ->

                                     // Only modified conversations are forwarded
                                     if(doc.type == DocumentChange.Type.MODIFIED){

                                         val modelWithId = ConversationModel.fromFirebase(doc.document.id, doc.document.data)
                                         liveData.value = Either.Success(mapper.modelToEntity(modelWithId).also {
                                             entity ->
                                             entity.type = doc.type
                                             Log.d("CONVERSATIONS_IMPL_C:", "${entity.groupId}, chatGroup: ${entity.isChatGroup()}, ${entity.users.size}, docChange: ${entity.type}")
                                         })


                                     }

                                 }

                             }else{
                                 liveData.value = Either.Error(Failure.FirebaseException(firebaseFirestoreException))
                             }
                         }

        // Kept so that stopListeners can detach it later.
        eventListenerList.add(eventListener)
    }

    override fun stopListeners(liveData: MutableLiveData<Either<Failure, Boolean>>) {

        // Each stored registration is removed, and the list is then cleared, so a second call
        // finds nothing to remove.
        for(listener in eventListenerList){
            listener.remove()
        }
        eventListenerList.clear()

    }


}
