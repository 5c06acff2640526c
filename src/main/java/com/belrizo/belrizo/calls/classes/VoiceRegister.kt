/*
 * Registers the device for incoming calls in two asynchronous steps. retrieveAccessToken calls the
 * voice-accessToken Firebase callable with the platform and the current trip ID, then stores the
 * returned data in UserHelper.callsAccessToken. Only on success does it call
 * registerForCallInvites, which fetches the Firebase instance token and passes both tokens to
 * Voice.register over FCM. The listener only logs the outcome.
 */
package com.belrizo.belrizo.calls.classes

import android.content.Context
import android.util.Log

import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.iid.FirebaseInstanceId
import com.belrizo.belrizo.helper.UserHelper
import com.twilio.voice.RegistrationException
import com.twilio.voice.RegistrationListener
import com.twilio.voice.Voice

import java.util.Locale

object VoiceRegister {

    private val TAG = "VoiceRegister"

    /**
     * A single Functions client is created when the object is first used.
     */
    private val firebaseFunctions = FirebaseFunctions.getInstance()

    fun retrieveAccessToken(context: Context) {
        val accessData = hashMapOf(
            "platform" to "Android",
            "tripId" to UserHelper.tripId
        )
        firebaseFunctions.getHttpsCallable("voice-accessToken")
            .call(accessData)
            .addOnSuccessListener {
                Log.d(TAG, "Access token: ${it.data}")
                // The token is stored as the string form of the response data before registering,
                // because registerForCallInvites reads it from UserHelper.
                UserHelper.callsAccessToken = it.data.toString()

                registerForCallInvites(context)
            }.addOnFailureListener {
                // On failure the error is only logged; registration is not attempted.
                Log.d(
                    TAG,
                    "Error retrieving access token. Unable to make calls" + "\n " + it.message
                )
            }
    }

    private fun registrationListener(context: Context): RegistrationListener {
        return object : RegistrationListener {
            override fun onRegistered(
                accessToken: String,
                fcmToken: String
            ) {
                Log.d(TAG, "Successfully registered FCM $fcmToken")

            }

            override fun onError(
                registrationException: RegistrationException,
                accessToken: String,
                fcmToken: String
            ) {

                // Locale.US keeps the formatted error code in plain ASCII digits.
                val message = String.format(
                    Locale.US,
                    "Registration Error: %d, %s",
                    registrationException.errorCode,
                    registrationException.message
                )
                Log.e(TAG, message)

            }
        }
    }

    private fun registerForCallInvites(context: Context) {
        // Registration happens only on the success path, once the instance ID arrives.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { instanceIdResult ->
            val fcmToken = instanceIdResult.token

            Log.i(TAG, "Registering with FCM")
            Voice.register(
                UserHelper.callsAccessToken,
                Voice.RegistrationChannel.FCM,
                fcmToken,
                registrationListener(context)
            )
        }
    }

}
