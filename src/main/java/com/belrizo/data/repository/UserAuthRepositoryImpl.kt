/*
 * Signs a user into Firebase Authentication, either with email and password or with a Facebook
 * access token, and returns the outcome as Either. Both methods suspend on the sign-in task
 * through await. A result that has a user becomes AuthUser. A missing result or user becomes
 * error_no_result_found. Any thrown exception becomes Failure.FirebaseException.
 */
package com.belrizo.data.repository

import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.belrizo.data.R
import com.belrizo.domain.entities.AuthUser
import com.belrizo.domain.entities.UserLogin
import com.belrizo.domain.repositories.UserAuthRepository
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.await

class UserAuthRepositoryImpl : UserAuthRepository {

    override suspend fun loginUser(userLogin: UserLogin): Either<Failure, AuthUser> {
        val firebaseAuth = FirebaseAuth.getInstance()
        return try {
            // Any exception raised while awaiting the sign-in is caught below and wrapped, so the
            // method returns an Error instead of throwing.
            val resultLogin = await(
                firebaseAuth.signInWithEmailAndPassword(userLogin.email, userLogin.password)
            )
            // run makes the signed-in user the receiver, so displayName is read from it and may be
            // null. A null result or a null user falls through to the elvis branch.
            resultLogin?.user?.run {
                Either.Success(AuthUser(this.uid, displayName))
            } ?: Either.Error(Failure.FirebaseErrorMessage(R.string.error_no_result_found))
        } catch (e: Exception) {
            Either.Error(Failure.FirebaseException(e))
        }
    }

    override suspend fun loginFacebook(token: String): Either<Failure, AuthUser> {
        val firebaseAuth = FirebaseAuth.getInstance()
        // getCredential wraps the Facebook access token as a Firebase credential for
        // signInWithCredential.
        val loginGateway = FacebookAuthProvider.getCredential(token)
        return try {
            val resultLogin = await(firebaseAuth.signInWithCredential(loginGateway))
            resultLogin?.user?.run {
                // Unlike email login, this keeps the Facebook token as AuthUser's third argument.
                Either.Success(AuthUser(this.uid, this.displayName, token))
            } ?: Either.Error(Failure.FirebaseErrorMessage(R.string.error_no_result_found))
        } catch (e: Exception) {
            Either.Error(Failure.FirebaseException(e))
        }
    }
}
