/*
 * Writes survey fields into one activity through the repository on an IO thread, reusing
 * CreateSurveyParams as its input.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

/**
 * Writes the given survey fields into the activity params.ativityId of the trip.
 */
class UpdateSurveyTripUseCase(private val repository: ActivityRepository) : BaseUseCase<Unit, CreateSurveyParams>() {

    private val liveData = MutableLiveData<Either<Failure, Unit>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, Unit>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: CreateSurveyParams) {
        doAsync {
            // Only tripId, ativityId and dataToUpdate of params are used. await holds run until
            // the write call returns or throws, and no value is posted to result or state.
            repository.updateSurveyTrip(params.tripId, params.ativityId, params.dataToUpdate)
        }.await()
    }
}
