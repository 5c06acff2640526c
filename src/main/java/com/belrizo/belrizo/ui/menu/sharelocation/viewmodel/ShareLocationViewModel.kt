/*
 * Turns the signed-in user's location sharing mode for the current trip into a localized label.
 * The trip user is looked up once, when the view model is built.
 */
package com.belrizo.belrizo.ui.menu.sharelocation.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.belrizo.domain.common.UserTripLocationType
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.R

class ShareLocationViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Requires a signed-in user; !! throws when currentUser is null.
     */
    private var currentUser: FirebaseUser = FirebaseAuth.getInstance().currentUser!!
    /**
     * Falls back to a default TripUser when the uid is missing from usersMap. Later store changes
     * are not picked up.
     */
    private var tripUser: TripUser = appStore.state.usersMap[currentUser.uid] ?: TripUser()

    fun getUserLocationType(context: Context): String {
        // Covers all three enum values, so no else branch is needed.
        return when (tripUser.locationSharing) {
            UserTripLocationType.admins -> context.getString(R.string.admin)
            UserTripLocationType.group -> context.getString(R.string.group)
            UserTripLocationType.incognito -> context.getString(R.string.location_user_incognito)
        }
    }
}
