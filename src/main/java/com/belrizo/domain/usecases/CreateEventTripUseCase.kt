/*
 * Creates an event in a trip through the repository and suspends the caller until that creation
 * finishes.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

class CreateEventTripUseCase(private val repository: ActivityRepository): BaseUseCase<Unit, CreateEventParams>() {

    private val liveData = MutableLiveData<Either<Failure, Unit>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, Unit>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: CreateEventParams) {
        // doAsync wraps the repository call, and the result is awaited immediately, so run returns
        // only after createEventTrip completes.
        val deferred =
            doAsync {
                repository.createEventTrip(params.tripId,params.eventToCreate)
            }
        deferred.await()
    }
}
