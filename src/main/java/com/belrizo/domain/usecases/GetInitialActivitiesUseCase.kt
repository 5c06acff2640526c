/*
 * Loads a trip's activities on an IO thread through the base class's doAsync, and publishes the
 * repository's Either with loading states posted around it.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

/**
 * Loads every activity of the trip whose id is params once, and posts the list or the Failure.
 */
class GetInitialActivitiesUseCase(private val activityRepository: ActivityRepository) : BaseUseCase<List<ActivityTrip>, String>() {

    /**
     * These fields are created once per instance, so repeated invokes post into the same LiveData
     * that result exposes.
     */
    private val liveData = MutableLiveData<Either<Failure, List<ActivityTrip>>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, List<ActivityTrip>>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: String) {
        // The block runs on an IO thread, so postValue is used. await keeps run suspended until
        // the block ends and rethrows any exception, in which case LOAD_COMPLETE is never posted.
        doAsync {
            liveState.postValue(State.LOADING_DATA)
            liveData.postValue(activityRepository.getInitialActivities(params))
            liveState.postValue(State.LOAD_COMPLETE)
        }.await()
    }
}
