package com.belrizo.domain.usecases.audioguides

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.repositories.GuidesRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

/**
 * Reads the audio guides once and posts them as a JSON string.
 */
class AudioGuidesObserverUseCase(private val audioGuidesRepository: GuidesRepository) : BaseUseCase<String, String>() {

    private val liveData = MutableLiveData<Either<Failure, String>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, String>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: String) {
        // params is not used: the guides are read from one fixed node.
        audioGuidesRepository.observeAudioGuides(getLiveData(), getLiveState())
    }
}
