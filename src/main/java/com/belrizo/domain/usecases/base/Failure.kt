package com.belrizo.domain.usecases.base

/**
 * Why a use case failed: an exception from Firebase, or a message given as a string resource.
 */
sealed class Failure {

    data class FirebaseException(val e: Exception) : Failure()

    data class FirebaseErrorMessage(val resId: Int) : Failure()
}
