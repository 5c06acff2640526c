/*
 * Writes one event to the repository on an IO thread and waits for the write call to return.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

/**
 * Writes the changed event over the activity params.activityId of the trip.
 */
class UpdateEventTripUseCase(private val updateActivityRepository: ActivityRepository) : BaseUseCase<Unit, UpdateEventParams>() {

    private val liveData = MutableLiveData<Either<Failure, Unit>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, Unit>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: UpdateEventParams) {
        // await suspends run until the IO block ends and rethrows any exception. Neither result
        // nor state receives a value, and the repository's return value is dropped.
        doAsync {
            updateActivityRepository.updateEventTrip(params.tripId, params.activityId, params.eventTrip)
        }.await()
    }
}
