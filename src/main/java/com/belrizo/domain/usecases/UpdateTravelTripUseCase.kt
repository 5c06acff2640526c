/*
 * Writes one travel to the repository on an IO thread and suspends until that call finishes.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

/**
 * Writes the changed travel over the activity params.activityId of the trip.
 */
class UpdateTravelTripUseCase(private val updateActivityRepository: ActivityRepository) : BaseUseCase<Unit, UpdateTravelParams>() {

    private val liveData = MutableLiveData<Either<Failure, Unit>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, Unit>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: UpdateTravelParams) {
        // doAsync moves the repository call off the main thread that invoke starts run on. await
        // rethrows any exception, and this run posts nothing to result or state.
        doAsync {
            updateActivityRepository.updateTravelTrip(params.tripId, params.activityId, params.travelTrip)
        }.await()
    }
}
