package com.belrizo.domain.usecases.settings

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

/**
 * Accepts a user's request to join the trip; the outcome arrives through the state
 * (LOAD_COMPLETE or INITIAL).
 */
class AcceptUserRequestTripUseCase(private val settingsRepository: ActivityRepository) : BaseUseCase<Unit, AcceptUserRequestParams>() {

    private val liveData = MutableLiveData<Either<Failure, Unit>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, Unit>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: AcceptUserRequestParams) {
        // run is on the main thread; setting the value now keeps it ahead of the repository's
        // answer even when that comes back at once.
        liveState.value = State.LOADING_DATA
        settingsRepository.acceptUserRequest(getLiveState(), params.tripId, params.userId)
    }
}
