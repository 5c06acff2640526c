/*
 * Declares how a user's conversations within a trip are watched, posting each ConversationEntity
 * or a Failure into the caller's LiveData. Only observerConversations also reports progress
 * through State.
 */
package com.belrizo.domain.repositories

import androidx.lifecycle.MutableLiveData
import com.belrizo.domain.entities.ConversationEntity
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

interface ConversationRepository {
    fun observerConversations(
        tripId: String,
        userUid: String,
        liveData: MutableLiveData<Either<Failure, ConversationEntity>>,
        liveState: MutableLiveData<State>,
    )

    fun observerSingleConversation(
        tripId: String,
        userUid: String,
        liveData: MutableLiveData<Either<Failure, ConversationEntity>>
    )

    /**
     * Its result comes back as a Boolean in the given LiveData.
     */
    fun stopListeners(liveData: MutableLiveData<Either<Failure, Boolean>>)
}
