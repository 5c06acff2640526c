/*
 * Forwards the ids of a chat group to the repository, which reports into this use case's own
 * LiveData.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.repositories.ChatMessageRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

/**
 * Asks the repository for the listeners of a chat group; the answer is posted as a Boolean.
 */
class GetMessagesListeners(private val chatRepository: ChatMessageRepository) : BaseUseCase<Boolean, ChatMessagesParams>() {

    private val liveData = MutableLiveData<Either<Failure, Boolean>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, Boolean>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: ChatMessagesParams) {
        // The repository gets the LiveData itself rather than returning a value, so its answer
        // reaches observers of result. liveState is never handed over and stays unset.
        chatRepository.getListeners(params.chatGroupId, params.tripId, getLiveData())
    }
}
