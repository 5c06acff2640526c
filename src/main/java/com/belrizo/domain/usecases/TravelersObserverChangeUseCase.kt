/*
 * Passes both LiveData objects, the user maps and a Context to the repository, which reports each
 * traveller as a TripUser.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.TripUser
import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

/**
 * Observes the travellers of the trip, one TripUser per emission.
 */
class TravelersObserverChangeUseCase(private val chatRepository: ActivityRepository) : BaseUseCase<TripUser, TravelersObserverParams>() {

    private val liveData = MutableLiveData<Either<Failure, TripUser>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, TripUser>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: TravelersObserverParams) {
        // The users and removedUsers maps and the Context come straight from params and are passed
        // on unchanged. The loading state is left to the repository.
        chatRepository.observerTravelersTrip(getLiveData(), getLiveState(), params.users, params.removedUsers, params.context)
    }
}
