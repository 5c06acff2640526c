/*
 * Starts repository-side observation of one activity trip and exposes the outcome through a fixed
 * pair of LiveData holders.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

class ActivityObserverChangeUseCase(private val repository: ActivityRepository) : BaseUseCase<ActivityTrip, ActivityObserverParams>() {

    private val liveData = MutableLiveData<Either<Failure, ActivityTrip>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, ActivityTrip>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: ActivityObserverParams) {
        // The holders passed here are the same instances the getters return, so anything the
        // repository posts into them reaches existing observers. Note that context comes first
        // here, unlike observeAdminFiles.
        repository.observeActivityTrip(params.context,getLiveData(), getLiveState(), params.tripId)
    }
}
