/*
 * Passes the trip and user ids to the repository along with both LiveData objects, so the loading
 * state and the conversations both come from the repository.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.ConversationEntity
import com.belrizo.domain.repositories.ConversationRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

/**
 * Observes the conversations of the user in the trip, one entity per emission.
 */
class OnConversationsChangeUseCase(private val chatRepository: ConversationRepository) : BaseUseCase<ConversationEntity, ConversationsChangeParams>() {

    private val liveData = MutableLiveData<Either<Failure, ConversationEntity>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, ConversationEntity>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: ConversationsChangeParams) {
        // Unlike OnSingleConversationChangeUseCase, this call also hands over getLiveState(). Any
        // state that observers see is set by the repository, not by this class.
        chatRepository.observerConversations(params.tripId, params.userId, getLiveData(), getLiveState())
    }
}
