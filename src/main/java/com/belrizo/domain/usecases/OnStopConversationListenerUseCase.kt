package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.repositories.ConversationRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

/**
 * Detaches the conversation listeners; the outcome is posted as a Boolean.
 */
class OnStopConversationListenerUseCase(private val chatRepository: ConversationRepository) : BaseUseCase<Boolean, String>() {

    private val liveData = MutableLiveData<Either<Failure, Boolean>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, Boolean>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: String) {
        // params is not used: the repository stops all of its conversation listeners.
        chatRepository.stopListeners(getLiveData())
    }
}
