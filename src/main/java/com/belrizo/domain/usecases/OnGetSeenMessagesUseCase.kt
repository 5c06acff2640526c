/*
 * Hands a chat group's ids and both LiveData objects to the repository, which fills in the seen
 * messages and the loading state.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.repositories.ChatMessageRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

/**
 * Reads the last seen message of each member of a chat group.
 */
class OnGetSeenMessagesUseCase(private val chatRepository: ChatMessageRepository) : BaseUseCase<ChatMessagesResult, ChatMessagesParams>() {

    private val liveData = MutableLiveData<Either<Failure, ChatMessagesResult>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, ChatMessagesResult>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: ChatMessagesParams) {
        // Only chatGroupId and tripId of params are used. The answer arrives as one
        // ChatMessagesResult in result, not as separate messages.
        chatRepository.getLastSeens(params.chatGroupId, params.tripId, getLiveData(), getLiveState())
    }
}
