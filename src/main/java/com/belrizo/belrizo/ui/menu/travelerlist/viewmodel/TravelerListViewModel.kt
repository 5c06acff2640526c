/*
 * Exposes the contact-change results of the use case as LiveData, and starts that use case for the
 * trip that is current when initObservers is called.
 */
package com.belrizo.belrizo.ui.menu.travelerlist.viewmodel

import androidx.lifecycle.LiveData
import com.belrizo.domain.entities.ContactTrip
import com.belrizo.domain.usecases.ContactsObserverChangeUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.belrizo.base.BaseViewModel
import com.belrizo.belrizo.helper.UserHelper

class TravelerListViewModel(private val contactsObserverChangeUseCase: ContactsObserverChangeUseCase) : BaseViewModel() {

    val contactsObserverResult: LiveData<out Either<Failure, ContactTrip>> = contactsObserverChangeUseCase.result

    fun initObservers() {
        // The trip id is read when this is called, not when the ViewModel is built, so call it
        // after the trip has been chosen.
        contactsObserverChangeUseCase.invoke(UserHelper.tripId)
    }
}
