/*
 * Hands one message's group, trip and message ids to the repository, together with this use case's
 * result LiveData.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.domain.repositories.ChatMessageRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

/**
 * Observes changes of one already loaded message.
 */
class OnChatMessagesChangeUseCase(private val chatRepository: ChatMessageRepository) : BaseUseCase<ChatMessageEntity, ChatMessageChangeParams>() {

    /**
     * This LiveData is kept per instance, so every invoke of one instance reports into the same
     * stream, even for different messages.
     */
    private val liveData = MutableLiveData<Either<Failure, ChatMessageEntity>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, ChatMessageEntity>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: ChatMessageChangeParams) {
        // Only the result LiveData is passed, so liveState is never written by this run.
        chatRepository.observerChatMessage(params.chatGroupId, params.tripId, params.messageId, getLiveData())
    }
}
