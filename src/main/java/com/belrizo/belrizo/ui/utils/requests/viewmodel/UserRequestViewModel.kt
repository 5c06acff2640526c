/*
 * Holds a user id map set by the UI and passes accept and observe requests to two use cases. The
 * LiveData of those use cases is exposed unchanged, so the UI sees their results and state
 * directly. The trip id for accepting comes from UserHelper.
 */
package com.belrizo.belrizo.ui.utils.requests.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belrizo.domain.usecases.base.State
import com.belrizo.domain.usecases.settings.AcceptUserRequestParams
import com.belrizo.domain.usecases.settings.AcceptUserRequestTripUseCase
import com.belrizo.domain.usecases.settings.UserRequestObserverChangeUseCase
import com.belrizo.belrizo.base.BaseViewModel
import com.belrizo.belrizo.helper.UserHelper

class UserRequestViewModel (private val acceptUserRequestTripUseCase: AcceptUserRequestTripUseCase,
                            private val userRequestObserverChangeUseCase: UserRequestObserverChangeUseCase
):BaseViewModel() {
    val usersIdList = MutableLiveData<HashMap<String,Boolean>>()

    val externalUserObserver =  userRequestObserverChangeUseCase.result

    val acceptUserState: LiveData<State> = acceptUserRequestTripUseCase.state

    fun setUsersIdList(usersList: HashMap<String,Boolean>) {
        usersIdList.value = usersList
    }

    fun acceptUser(userId:String){
        // The trip id is read when acceptUser is called, so it is whatever UserHelper holds at
        // that moment.
        val params = AcceptUserRequestParams(UserHelper.getTripId(),userId)
        acceptUserRequestTripUseCase(params)
    }

    fun getExternalUser(userId:String){
        userRequestObserverChangeUseCase(userId)
    }
}
