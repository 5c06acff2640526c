/*
 * Forwards one page request of a chat group to the repository, which answers into this use case's
 * result LiveData.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.repositories.ChatMessageRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

/**
 * Loads one page of messages that ends at params.lastMessageReceived.
 */
class OnGetInitialMessagesUseCase(private val chatRepository: ChatMessageRepository) : BaseUseCase<GetInitialMessagesResult, GetInitialMessagesParams>() {

    private val liveData = MutableLiveData<Either<Failure, GetInitialMessagesResult>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, GetInitialMessagesResult>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: GetInitialMessagesParams) {
        // The argument order differs from the params class: the LiveData comes before limitToLast.
        // Every page from one instance lands in the same LiveData, and state is never written.
        chatRepository.getInitialMessages(params.groupId, params.tripId, params.lastMessageReceived, getLiveData(), params.limitToLast)
    }
}
