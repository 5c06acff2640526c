/*
 * Hands a trip id and both LiveData objects to the repository, which reports sub-group changes and
 * the loading state into them.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.SubGroupTrip
import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

/**
 * Observes the sub-groups of the trip whose id is params; each change arrives as one SubGroupTrip.
 */
class SubGroupsObserverChangeUseCase(private val adminRepository: ActivityRepository) : BaseUseCase<SubGroupTrip, String>() {

    private val liveData = MutableLiveData<Either<Failure, SubGroupTrip>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, SubGroupTrip>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: String) {
        // Here the LiveData comes first and the trip id second, unlike the chat use cases. params
        // is the trip id itself, not a params object.
        adminRepository.observeSubGroups(getLiveData(), params, getLiveState())
    }
}
