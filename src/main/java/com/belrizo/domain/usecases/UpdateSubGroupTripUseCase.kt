package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

/**
 * Writes every sub-group of the list back to the trip.
 */
class UpdateSubGroupTripUseCase(private val adminRepository: ActivityRepository) : BaseUseCase<Unit, UpdateSubGroupParams>() {

    private val liveData = MutableLiveData<Either<Failure, Unit>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, Unit>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: UpdateSubGroupParams) {
        // Each sub-group of the list is written under its own id, so no single id is passed.
        doAsync {
            adminRepository.updateSubGroup(params.tripId, "", params.subGroupTripList)
        }.await()
    }
}
