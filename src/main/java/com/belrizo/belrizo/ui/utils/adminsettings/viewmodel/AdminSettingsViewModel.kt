/*
 * Holds display state for an admin settings screen as LiveData that a view observes. The state
 * covers labels for emergency location status, safety contact name and trip name, plus an
 * itinerary notification flag. Every update method assigns value directly, so each must be called
 * on the main thread. Labels come from string resources through a getString extension.
 * goToDestinationsActivity returns a click listener instead of navigating right away.
 */
package com.belrizo.belrizo.ui.utils.adminsettings.viewmodel

import android.app.Application
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belrizo.belrizo.R
import com.belrizo.belrizo.extension.getString
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.utils.destinations.view.DestinationsActivity

class AdminSettingsViewModel(application: Application): AndroidViewModel(application) {

    val labelEmergencyLocation = MutableLiveData<String>()
    val labelSafetyContact = MutableLiveData<String>()
    val labelTripName = MutableLiveData<String>()
    val itineraryNotifications = MutableLiveData<Boolean>()

    /**
     * Maps the flag to the enabled or disabled resource label, and logs each call for tracing.
     */
    fun safetyModeStatus(forceLocation: Boolean) {
        Log.d("ADMIN_SETTINGS", "ViewModel Force Location: $forceLocation")
        if (forceLocation)
            labelEmergencyLocation.value = getString(R.string.label_enabled)
        else
            labelEmergencyLocation.value = getString(R.string.label_disabled)
    }

    fun updateTripName(tripName: String) {
        labelTripName.value = tripName
    }

    /**
     * Publishes only the name of the user that UserHelper returns for this key.
     */
    fun loadUpdateSafetyContact(leadUserId: String) {
        val user = UserHelper.tripUserByKey(leadUserId)
        labelSafetyContact.value = user.name
    }

    fun setItineraryNotifications(itinNotifications: Boolean) {
        itineraryNotifications.value = itinNotifications
    }

    fun goToDestinationsActivity(): View.OnClickListener {
        // Takes the context from the clicked view, so the ViewModel holds no activity reference.
        return View.OnClickListener {
            val intent = Intent(it.context, DestinationsActivity::class.java)
            ContextCompat.startActivity(it.context, intent,null)
        }
    }

}
