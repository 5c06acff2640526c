/*
 * Declares trip onboarding: checking that a trip exists and joining one, both as Flows, plus
 * getTripsByUser, which returns nothing.
 */
package com.belrizo.domain.repositories

import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.TypeResult
import kotlinx.coroutines.flow.Flow

interface OnBoardingTripRepository {
    fun validateTripExists(): Flow<String>
    fun joinTripById(
        tripId: String,
        userId: String,
        retry: Boolean
    ): Flow<TypeResult<String, Failure>>

    fun getTripsByUser()
}
