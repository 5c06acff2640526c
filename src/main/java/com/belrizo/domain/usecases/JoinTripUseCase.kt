/*
 * Runs the join as a flow on the caller's main-thread coroutine, and marks loading before the flow
 * and completion after it.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.JoinTrip
import com.belrizo.domain.repositories.OnBoardingTripRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State
import kotlinx.coroutines.flow.collect

/**
 * Joins the user to the trip; the repository streams the outcome, and the state turns to
 * LOAD_COMPLETE when that stream ends.
 */
class JoinTripUseCase(private val repository: OnBoardingTripRepository) : BaseUseCase<String, JoinTrip>() {

    private val liveData = MutableLiveData<Either<Failure, String>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, String>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: JoinTrip) {
        // Setting value directly is allowed because invoke launches run on Dispatchers.Main.
        liveState.value = State.LOADING_DATA
        // The empty collect only drives the flow to its end and drops each emission. If the flow
        // throws, LOAD_COMPLETE is never set.
        repository.joinTripById(params.tripId, params.userId, params.retry).collect { }
        liveState.value = State.LOAD_COMPLETE
    }
}
