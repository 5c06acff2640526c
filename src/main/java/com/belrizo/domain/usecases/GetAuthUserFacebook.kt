/*
 * Logs a user in through a Facebook flow, taking a single String that is passed unchanged to
 * loginFacebook. Like GetAuthLoginUseCase, it posts a loading state, the repository's Either
 * result and then a completion state, all inside an awaited doAsync block.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.AuthUser
import com.belrizo.domain.repositories.UserAuthRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

class GetAuthUserFacebook(private val userAuthRepository: UserAuthRepository): BaseUseCase<AuthUser,String>() {

    private val liveData: MutableLiveData<Either<Failure, AuthUser>> = MutableLiveData()
    private val liveState: MutableLiveData<State> = MutableLiveData()

    /**
     * LOAD_COMPLETE follows the posted Either whether that Either holds an AuthUser or a Failure.
     */
    suspend override fun run(params: String) = doAsync {
        liveState.postValue(State.LOADING_DATA)
        liveData.postValue(userAuthRepository.loginFacebook(params))
        liveState.postValue(State.LOAD_COMPLETE)
    }.await()

    override fun getLiveData(): MutableLiveData<Either<Failure, AuthUser>> {
        return liveData
    }

    override fun getLiveState(): MutableLiveData<State> {
        return liveState
    }

}
