/*
 * Turns incoming deep links into a value on deepLinkData, either from Firebase Dynamic Links or,
 * failing that, from the launching intent's data URI, so an observer can act on it. initDeepLink
 * handles a link that is passed in. When that link names a new-trip or join-trip route while a
 * trip is already selected, it first resets the trip state held in UserHelper, appStore and
 * FirebaseHelper. The class also builds the ordered onboarding page list, opens HomeActivity after
 * a join, and returns a logout handler that ends both auth sessions and clears the stored trip id.
 */
package com.belrizo.belrizo.ui.trip.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.facebook.login.LoginManager
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.base.OnBoardingFragment
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.ItineraryHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.ui.home.view.HomeActivity
import com.belrizo.belrizo.ui.login.view.LoginActivity
import com.belrizo.belrizo.ui.trip.view.OnBoardingEnableLocationFragment
import com.belrizo.belrizo.ui.trip.view.OnBoardingEnableOfflineFragment
import com.belrizo.belrizo.ui.trip.view.OnBoardingEnterTripFragment
import com.belrizo.belrizo.ui.trip.view.OnBoardingMyMapsFragment
import com.belrizo.belrizo.ui.trip.view.OnBoardingMyTripsFragment

class NewTripViewModel(application: Application): AndroidViewModel(application) {

    val showMessage = MutableLiveData<Int>()
    /**
     * Gates the Log.e debug lines in this class; it is false by default, so nothing is logged
     * unless a caller turns it on.
     */
    var logs = false

    /**
     * The link last resolved by checkForDeepLinks, kept as a string; deepLinkData is given the
     * same value each time this is assigned.
     */
    private var deepLink: String? = null
    val deepLinkData = MutableLiveData<String>()

    /**
     * Set to true by initDeepLink for any non-null link, whether or not its route matches.
     */
    val visible = MutableLiveData<Boolean>()

    /**
     * A null link does nothing. Only text containing "newtrip", "join_trip" or "join-trip" is
     * published, so a link such as ".../join-trip/abc" is forwarded while any other non-null link
     * only flips visible.
     */
    fun initDeepLink(context: Context, deepLink: String?) {
        if (deepLink != null) {
            if (logs) Log.e("DEEP_LINKS | NTA", "deepLink = $deepLink")
            visible.value = true
            if (deepLink.contains("newtrip") || deepLink.contains("join_trip") || deepLink.contains("join-trip")) {
                // A non-empty tripId means a trip is already selected, so its city, itinerary
                // flag, notifications, load flag and trip data are cleared before the new link is
                // handed on; tripId and tripData are cleared after invalidateTrip runs.
                if (UserHelper.tripId.isNotEmpty()) {
                    UserHelper.currentCity = Cities()
                    UserHelper.emptyItinerary = true
                    ItineraryHelper.removeAllNotifications(context)
                    appStore.state.firstDataLoad = false
                    FirebaseHelper.getInstance().invalidateTrip()
                    UserHelper.tripId = ""
                    UserHelper.tripData = Trip()
                }
                // Published whether or not the reset above ran.
                deepLinkData.value = deepLink
            }
        }
    }

    /**
     * A new list is built on every read, in a fixed order of five pages: enter trip, my trips,
     * enable location, my maps, enable offline. Only the my-maps page gets arguments, a bundle
     * with external_attach set to false, and assigning it replaces any arguments that fragment
     * already had.
     */
    val listOnBoarding: List<OnBoardingFragment>
        get() {
            val onBoardingFragmentTrips = OnBoardingMyMapsFragment.instance
            val bundle = Bundle()
            bundle.putBoolean("external_attach", false)
            onBoardingFragmentTrips.arguments = bundle
            val list = ArrayList<OnBoardingFragment>()
            list.add(OnBoardingEnterTripFragment.getInstance())
            list.add(OnBoardingMyTripsFragment.instance)
            list.add(OnBoardingEnableLocationFragment.instance)
            list.add(onBoardingFragmentTrips)
            list.add(OnBoardingEnableOfflineFragment.instance)
            return list
        }

    /**
     * Passes new_user through and always sets joined to true, then finishes the calling activity
     * so Back does not return to it; no task flags are set, so earlier activities in the task
     * stay.
     */
    fun gotoHomeActivity(activity: Activity, newUser: Boolean) {
        val i = Intent(activity, HomeActivity::class.java)
        i.putExtra("new_user", newUser)
        i.putExtra("joined", true)
        activity.startActivity(i)
        activity.finish()
    }

    fun checkForDeepLinks(activity: AppCompatActivity) {
        // Listeners are registered with the activity, so they are removed when that activity
        // stops; a failure is only printed, and deepLinkData is left unchanged.
        FirebaseDynamicLinks.getInstance().getDynamicLink(activity.intent)
            .addOnSuccessListener(activity, OnSuccessListener { pendingDynamicLinkData ->
                val deepLink: Uri?

                // Get deep link from result (may be null if no link is found)
                if (pendingDynamicLinkData != null) {
                    // A non-null result can still carry a null link, in which case null is stored
                    // and published.
                    deepLink = pendingDynamicLinkData.link
                    this.deepLink = deepLink?.toString()
                    deepLinkData.value = this.deepLink
                    if (logs) Log.e("DEEP_LINKS | NTA", "deepLink EXISTS = ${this.deepLink}")
                } else {
                    // Fallback for a plain URI in the intent's data when Dynamic Links finds
                    // nothing; if there is no data, nothing is published.
                    val intent = activity.intent
                    val data = activity.intent.data
                    if (intent != null) {
                        if (data != null) {
                            this.deepLink = data.toString()
                            deepLinkData.value = this.deepLink
                            if (logs) Log.e("DEEP_LINKS | NTA", "deepLink not exists, getting from intent = ${this.deepLink}" )
                        }
                    }
                }
            })
            .addOnFailureListener(activity) { e -> e.printStackTrace() }
    }


    /**
     * Signs out of Firebase Auth and the Facebook login, clears the trip id, then opens
     * LoginActivity and finishes the current screen through goIntent with finish = true.
     */
    fun onLogoutBtnClicked(): View.OnClickListener {
        return View.OnClickListener { view ->
            FirebaseAuth.getInstance().signOut()
            LoginManager.getInstance().logOut()
            UserHelper.tripId = ""
            view.context.goIntent(LoginActivity::class.java, finish = true)
        }
    }

}
