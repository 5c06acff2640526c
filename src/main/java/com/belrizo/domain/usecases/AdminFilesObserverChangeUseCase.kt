/*
 * Starts repository-side observation of a trip's admin files and reports each AdminFilesResult
 * through this use case's own LiveData pair.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

class AdminFilesObserverChangeUseCase(private val repository: ActivityRepository): BaseUseCase<AdminFilesResult, AdminFilesParams>() {

    private val liveData = MutableLiveData<Either<Failure, AdminFilesResult>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, AdminFilesResult>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    override suspend fun run(params: AdminFilesParams) {
        // Context goes last here, unlike observeActivityTrip. Both holders are the getter-returned
        // instances, so observers registered before run still get updates.
        repository.observeAdminFiles(getLiveData(), getLiveState(), params.tripId, params.context )
    }
}
