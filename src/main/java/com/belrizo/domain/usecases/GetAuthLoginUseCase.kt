/*
 * Logs a user in from UserLogin credentials. Inside doAsync it posts a loading state, then the
 * repository's Either result, then a completion state. run awaits that block. Observers of
 * liveState see the loading and completion markers, while liveData carries the AuthUser or
 * Failure.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.AuthUser
import com.belrizo.domain.entities.UserLogin
import com.belrizo.domain.repositories.UserAuthRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

class GetAuthLoginUseCase(private val userAuthRepository: UserAuthRepository): BaseUseCase<AuthUser,UserLogin>() {

    private val liveData: MutableLiveData<Either<Failure, AuthUser>> = MutableLiveData()
    private val liveState: MutableLiveData<State> = MutableLiveData()

    /**
     * The posting order is LOADING_DATA, then the Either, then LOAD_COMPLETE. A Failure inside the
     * Either still ends with LOAD_COMPLETE, so success versus failure is told only by the Either.
     */
    suspend override fun run(params: UserLogin) = doAsync {
        liveState.postValue(State.LOADING_DATA)
        liveData.postValue(userAuthRepository.loginUser(params))
        liveState.postValue(State.LOAD_COMPLETE)
    }.await()

    override fun getLiveData(): MutableLiveData<Either<Failure, AuthUser>> {
        return liveData
    }

    override fun getLiveState(): MutableLiveData<State> {
        return liveState
    }


}
