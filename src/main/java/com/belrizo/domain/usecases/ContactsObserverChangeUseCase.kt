/*
 * Starts repository-side observation of a trip's contacts and reports each ContactTrip through
 * this use case's own LiveData pair.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.ContactTrip
import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

class ContactsObserverChangeUseCase(private val repository: ActivityRepository) : BaseUseCase<ContactTrip, String>() {

    private val liveData = MutableLiveData<Either<Failure, ContactTrip>>()
    private val liveState = MutableLiveData<State>()

    override fun getLiveData(): MutableLiveData<Either<Failure, ContactTrip>> = liveData

    override fun getLiveState(): MutableLiveData<State> = liveState

    /**
     * The String parameter is passed unchanged as the repository's last argument, and an empty
     * string is not rejected here.
     */
    override suspend fun run(params: String) {
        repository.observerContactsTrip(getLiveData(), getLiveState(), params)
    }
}
