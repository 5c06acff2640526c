/*
 * Creates a travel entry for a trip by passing the trip id and the TravelTrip from
 * CreateTravelParams to the activity repository. The call runs inside doAsync and is awaited
 * before run returns.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

class CreateTravelTripUseCase(private val repository: ActivityRepository): BaseUseCase<Unit,CreateTravelParams>() {

    private val liveData: MutableLiveData<Either<Failure, Unit>> = MutableLiveData()
    private val liveState: MutableLiveData<State> = MutableLiveData()

    /**
     * The result is the awaited block's value. Neither the liveData nor the liveState holder is
     * touched here.
     */
    suspend override fun run(params: CreateTravelParams) = doAsync {
        repository.createTravelTrip(params.tripId,params.travelToCreate)
    }.await()

    override fun getLiveData(): MutableLiveData<Either<Failure, Unit>> {
        return liveData
    }

    override fun getLiveState(): MutableLiveData<State> {
        return liveState
    }


}
