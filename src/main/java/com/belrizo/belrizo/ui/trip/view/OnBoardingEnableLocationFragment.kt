/*
 * Onboarding page that asks for location access. When isVisibleFragment runs, it either advances
 * straight away because location is on, or checks the device location settings through Play
 * services and wires the Enable and Not now buttons. Enable advances if fine location is already
 * granted. Otherwise it asks for the permission with code 99, and onRequestPermissionsResult
 * records the outcome through FirebaseHelper and advances only on a grant. A resolvable settings
 * failure opens the system resolution dialog on the host activity with request code 201.
 */
package com.belrizo.belrizo.ui.trip.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.OnBoardingFragment
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.utils.LocationUtils

/**
 * Links the permission request in isVisibleFragment to its branch in onRequestPermissionsResult;
 * any other code is ignored there.
 */
const val MY_PERMISSIONS_REQUEST_LOCATION = 99

class OnBoardingEnableLocationFragment : OnBoardingFragment() {

    companion object {
        /**
         * A new fragment on every access, so each pager hosts its own.
         */
        val instance get() = OnBoardingEnableLocationFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_enable_location, container, false)
    }

    /**
     * Runs each time the page is shown; setOnClickListener replaces the previous listener, so
     * repeated calls do not stack handlers.
     */
    override fun isVisibleFragment() {
        if (LocationUtils.isEnabled(context)) {
            nextPage()
        } else {
            validateLocation()
            // requireView throws IllegalStateException if the fragment's view has not been created
            // yet.
            requireView().findViewById<Button>(R.id.buttonEnable).setOnClickListener {
                if (checkLocationPermission()) {
                    nextPage()
                } else {
                    // Uses the fragment's requestPermissions so the answer is delivered to this
                    // fragment's onRequestPermissionsResult.
                    requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        MY_PERMISSIONS_REQUEST_LOCATION
                    )
                    FirebaseHelper.getInstance().updateLocationEnable(true)
                }
            }
            requireView().findViewById<TextView>(R.id.labelNotNow).setOnClickListener {
                // Skips without asking for the permission or recording anything.
                nextPage()
            }
        }
    }

    private fun validateLocation() {
        // With no context, for example when the fragment is detached, no settings check is made.
        context?.let { ctx ->
            val builder = LocationSettingsRequest.Builder()
            val client: SettingsClient =
                LocationServices.getSettingsClient(ctx)
            val task: Task<LocationSettingsResponse> =
                client.checkLocationSettings(builder.build())

            task.addOnSuccessListener {
                // All location settings are satisfied. The client can initialize
                // location requests here.
            }
            // Only ResolvableApiException is handled, and only two status codes; any other failure
            // just ends here.
            task.addOnFailureListener { exception ->
                if (exception is ResolvableApiException) {
                    exception.printStackTrace()
                    when (exception.statusCode) {
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                            try {
                                // The dialog's result goes to the host activity with request code
                                // 201, not to this fragment.
                                exception.startResolutionForResult(
                                    activity as Activity,
                                    201
                                )
                            } catch (sendEx: IntentSender.SendIntentException) {
                                // Ignore the error.
                                sendEx.printStackTrace()
                            }
                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                            // Location settings are not satisfied. However, we have no way
                            // to fix the settings so we won't show the dialog.
                            Toast.makeText(
                                ctx.applicationContext,
                                "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false when there is no context, which makes the Enable button request the
     * permission.
     */
    private fun checkLocationPermission(): Boolean {
        return context?.let {
            return if (ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                true
            } else {
                false
            }
        } ?: false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_LOCATION -> {
                // An empty grantResults array means the request was cancelled, so it takes the
                // same path as a denial.
                if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                    val ctx: Context? = context
                    // Checks the permission again against a live context; if the context is gone,
                    // nothing is recorded and the page stays.
                    if (ctx != null && ContextCompat.checkSelfPermission(
                            ctx, Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        FirebaseHelper.getInstance().updateLocationEnable(true)
                        nextPage()
                    }
                } else {
                    // On denial the page stays, and the user can still pick Not now.
                    FirebaseHelper.getInstance().updateLocationEnable(false)
                }
            }
        }
    }

}
