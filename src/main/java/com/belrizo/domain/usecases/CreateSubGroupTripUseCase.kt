/*
 * Creates a sub-group under a trip by passing the trip id and the sub-group data from
 * CreateSubGroupParams to the activity repository. The call runs inside doAsync and is awaited, so
 * run finishes only after the repository call does.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

class CreateSubGroupTripUseCase(private val repository: ActivityRepository): BaseUseCase<Unit,CreateSubGroupParams>() {

    private val liveData: MutableLiveData<Either<Failure, Unit>> = MutableLiveData()
    private val liveState: MutableLiveData<State> = MutableLiveData()

    /**
     * The return value is whatever the awaited block yields. This method posts nothing to liveData
     * or liveState.
     */
    suspend override fun run(params: CreateSubGroupParams) = doAsync {
        repository.createSubGroup(params.tripId, params.subGroupTrip)
    }.await()

    override fun getLiveData(): MutableLiveData<Either<Failure, Unit>> {
        return liveData
    }

    override fun getLiveState(): MutableLiveData<State> {
        return liveState
    }


}
