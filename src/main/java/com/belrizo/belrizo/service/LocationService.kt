/*
 * Bound service that tracks the device location through the fused location provider and publishes
 * it. A client binds, gets the instance through LocalBinder.getService, and calls initLocation.
 * That call builds the callback and request, then checks the location settings. On success,
 * updates start. On a resolvable failure, the exception goes to onActivityResultListener so the
 * caller can prompt the user. Each fix is stored in UserHelper.userData, and only throttled fixes
 * during a trip are sent to Firebase. onDestroy removes the updates.
 */
package com.belrizo.belrizo.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.location.Location
import android.os.Binder
import android.os.IBinder
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.LocationUser

class LocationService: Service() {

    interface OnActivityResultListener {
        fun onActivityResult(e: Exception)
    }

    private val binder = LocalBinder()
    private var lastSavedLocation: Location? = null
    /**
     * Set only after the settings check succeeds. onDestroy reads it, so the lateinit fields are
     * not touched when updates never started.
     */
    private var locationUpdateState = false

    private lateinit var locationCallback: LocationCallback
    private lateinit var locationRequest: LocationRequest
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Read only when the settings check fails, so a listener set after that failure never receives
     * it.
     */
    var onActivityResultListener: OnActivityResultListener? = null

    inner class LocalBinder : Binder() {
        fun getService(): LocationService = this@LocationService
    }

    /**
     * START_STICKY asks the system to recreate the service if it is killed.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int) = START_STICKY

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    /**
     * Home unbinds on destroy or when the user goes incognito; the updates stop with the service.
     */
    override fun onDestroy() {
        if (locationUpdateState) fusedLocationClient.removeLocationUpdates(locationCallback)
        super.onDestroy()
    }

    /**
     * Must run before any update can arrive; it assigns every lateinit field that onDestroy and
     * startLocationUpdates use.
     */
    fun initLocation() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                updateLocation(locationResult.lastLocation)
            }
        }

        createLocationRequest()
    }

    private fun createLocationRequest() {

        locationRequest = LocationRequest().apply {
            // Sets the desired interval for active location updates.
            interval = (10 * 1000).toLong()

            // Sets the fastest rate for active location updates.
            fastestInterval = (5 * 1000).toLong()

            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

        val client: SettingsClient = LocationServices.getSettingsClient(this)
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

        task.addOnSuccessListener {
            locationUpdateState = true
            startLocationUpdates()
        }

        // Failures that are not resolvable are ignored: updates never start and
        // locationUpdateState stays false.
        task.addOnFailureListener { e ->
            if (e is ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                e.printStackTrace()
                onActivityResultListener?.onActivityResult(e)
            }
        }

    }

    // Trigger new location updates at interval
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // A null Looper delivers callbacks on the calling thread's looper, here the thread running
        // the settings task listener.
        fusedLocationClient.requestLocationUpdates(locationRequest,
            locationCallback,
            /* Looper */ null)
    }


    private fun updateLocation(location: Location) {

        // On the first fix there is no saved location, so the time base is 0 and the distance is
        // 0. The null check below decides that case.
        val lastLocationTime = lastSavedLocation?.time ?: 0
        val distanceFromLastSavedLocation = lastSavedLocation?.distanceTo(location) ?: 0f

        val lastLocationTimeDiff = location.time - lastLocationTime

        // Every fix is written to the user data, whether or not it passes the throttle below.
        val userData = UserHelper.userData
        userData.location.timestamp = location.time.toDouble()
        userData.location.lat = location.latitude
        userData.location.long = location.longitude

        UserHelper.userData = userData

        // A fix is saved if it is the first, is over 40 s after the last saved one, or is over 30
        // m away. For example, a fix 20 s and 10 m from the last is skipped, while one 20 s and 35
        // m away is saved.
        if (lastSavedLocation == null ||
                lastLocationTimeDiff > 40000 ||
                distanceFromLastSavedLocation > 30) {

            // This is updated even when nothing is sent, so the throttle is measured from the last
            // saved fix, not the last one sent.
            lastSavedLocation = location

            // Sent only while a trip id is set and the fix time is above 10000 ms.
            if (UserHelper.tripId.isNotEmpty() && location.time > 10000) {
                FirebaseHelper.getInstance().updateLocation(LocationUser(location))
            }
        }
    }

}
