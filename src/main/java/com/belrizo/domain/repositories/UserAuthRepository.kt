/*
 * Declares suspending login by email and password or by a Facebook token, each returning an
 * AuthUser or a Failure.
 */
package com.belrizo.domain.repositories

import com.belrizo.domain.entities.AuthUser
import com.belrizo.domain.entities.UserLogin
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure

interface UserAuthRepository {
    suspend fun loginUser(userLogin: UserLogin): Either<Failure, AuthUser>
    suspend fun loginFacebook(token: String): Either<Failure, AuthUser>
}
