/*
 * Passes the user id, the seen-messages map and the group and trip ids to the repository, which
 * posts the matching messages into this use case's LiveData.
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
 * Fetches the messages named in the seen-messages map of a chat group.
 */
class OnGetSeenMessagesQueryUseCase(private val chatRepository: ChatMessageRepository) : BaseUseCase<ChatMessageEntity, ChatMessagesParamsForQuery>() {

    private val liveData = MutableLiveData<Either<Failure, ChatMessageEntity>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, ChatMessageEntity>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: ChatMessagesParamsForQuery) {
        // The result type is a single ChatMessageEntity, so several messages from one map can only
        // arrive as separate values of result. liveState is not passed and stays unset.
        chatRepository.getLastSeensQuery(params.userId, params.seenMessagesMap, params.chatGroupId, params.tripId, getLiveData())
    }
}
