/*
 * Hands a user id to the repository's profile lookup, which answers into this use case's result
 * LiveData.
 */
package com.belrizo.domain.usecases.settings

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

/**
 * Reads the profile of the user whose id is params, who asks to join the trip.
 */
class UserRequestObserverChangeUseCase(private val settingsRepository: ActivityRepository) : BaseUseCase<UserRequestResult, String>() {

    private val liveData = MutableLiveData<Either<Failure, UserRequestResult>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, UserRequestResult>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: String) {
        // params is the user id. liveState is not passed, so state stays unset, and every invoke
        // of one instance reports into the same result.
        settingsRepository.getExternalUser(getLiveData(), params)
    }
}
