/*
 * Joins the signed-in user to a trip by id through JoinTripUseCase. The call runs in
 * viewModelScope, so it is cancelled when the ViewModel is cleared. A separate helper maps a
 * Firestore exception to the string resource for the matching error.
 */
package com.belrizo.belrizo.ui.trip.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.FirebaseFirestoreException
import com.belrizo.domain.entities.JoinTrip
import com.belrizo.domain.usecases.JoinTripUseCase
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.UserHelper
import kotlinx.coroutines.launch

class OnBoardingEnterTripViewModel(private val joinTripUseCase: JoinTripUseCase) : ViewModel() {

    fun validateTripForJoin(tripId: String) {
        viewModelScope.launch {
            // The request carries the trip id typed or scanned, UserHelper.uid and the flag true.
            val param = JoinTrip(tripId, UserHelper.uid, true)
            joinTripUseCase(param)
        }
    }

    /**
     * Expects a FirebaseFirestoreException; the cast throws for null or any other type. The
     * default is error_invalid_qr, and only PERMISSION_DENIED refines it: a message containing
     * "restricted" gives error_restricted_group, the exact max-users text gives error, and
     * anything else gives error_join_private_trip.
     */
    private fun setErrorJoinTrip(exception: Exception?): Int {
        val exceptionMessage = exception?.message ?: ""
        val code = (exception as FirebaseFirestoreException).code
        var textMessage = R.string.error_invalid_qr
        when (code) {
            FirebaseFirestoreException.Code.PERMISSION_DENIED -> {
                textMessage = when {
                    exceptionMessage.contains("restricted") -> R.string.error_restricted_group
                    exceptionMessage == "message_error_trip_max_users_reached" -> R.string.error
                    else -> R.string.error_join_private_trip
                }
            }
            else -> {

            }
        }
        return textMessage
    }
}
