/*
 * Exposes the result and state streams of an admin-files observer use case and starts that
 * observer for the current trip. A screen observes observerResult and observerState, then calls
 * initObserver to begin the subscription.
 */
package com.belrizo.belrizo.ui.feed.files.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData

import com.belrizo.domain.usecases.AdminFilesObserverChangeUseCase
import com.belrizo.domain.usecases.AdminFilesParams
import com.belrizo.domain.usecases.AdminFilesResult
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State
import com.belrizo.belrizo.base.BaseViewModel
import com.belrizo.belrizo.helper.UserHelper

class AdminFilesViewModel(private val adminFilesObserverChangeUseCase: AdminFilesObserverChangeUseCase) : BaseViewModel() {

    val observerResult: LiveData<out Either<Failure, AdminFilesResult>> =
        adminFilesObserverChangeUseCase.result

    val observerState: LiveData<State> = adminFilesObserverChangeUseCase.state

    /**
     * Each call invokes the use case again with UserHelper.tripId and the given context, and
     * nothing here prevents repeated calls.
     */
    fun initObserver(context: Context) {
        adminFilesObserverChangeUseCase.invoke(
            AdminFilesParams(
                UserHelper.tripId,
                context
            )
        )
    }

}
