/*
 * Backs the menu screen. It resets shared session state for a full log-out or a trip switch and
 * reports which reset ran through logOutAction. It also resolves an incoming deep link into
 * deepLinkData and builds click listeners that open tool and profile screens. Both reset paths
 * start an asynchronous delete of offline map regions. They then clear the singletons in
 * UserHelper, FirebaseHelper, OfflineHelper and the app store before posting to logOutAction, so
 * observers read already-cleared state.
 */
package com.belrizo.belrizo.ui.menu.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.mapbox.mapboxsdk.offline.OfflineManager
import com.mapbox.mapboxsdk.offline.OfflineRegion
import com.belrizo.belrizo.getAppStore
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.ItineraryHelper
import com.belrizo.belrizo.helper.OfflineHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.model.Companies
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.ui.menu.sharelocation.view.ShareLocationActivity
import com.belrizo.belrizo.ui.menu.travelerlist.view.TravelerListActivity
import com.belrizo.belrizo.ui.profile.editprofile.view.EditProfileActivity
import com.belrizo.belrizo.ui.tools.currencycalculator.view.CurrencyCalculatorActivity
import com.belrizo.belrizo.ui.tools.expenses.view.SplitActivity
import com.belrizo.belrizo.ui.tools.timezonecalculator.view.TimezoneCalculatorActivity
import com.belrizo.belrizo.ui.tools.weather.view.AllWeathersActivity
import com.belrizo.belrizo.ui.utils.about.view.AboutActivity
import com.belrizo.belrizo.ui.utils.adminsettings.view.AdminSettingsActivity

class MenuViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built from the application context rather than an activity, so holding it here does not keep
     * a screen alive.
     */
    val offlineManager = OfflineManager.getInstance(getApplication())
    val app = application
    /**
     * Set to true after onLogOut and false after a trip switch, so observers can tell which reset
     * ran.
     */
    val logOutAction = MutableLiveData<Boolean>()

    fun onLogOut(context: Context) {
        // The region delete only starts here and finishes later, so the offline map registry below
        // is replaced while deletion may still be running.
        deleteMaps()
        OfflineHelper.offlineMaps = mutableMapOf()
        FirebaseHelper.getInstance().invalidateUser()
        FirebaseHelper.getInstance().invalidateTrip()
        // Both the Firebase and the Facebook sessions are ended, because clearing only one would
        // leave the other signed in.
        FirebaseAuth.getInstance().signOut()
        LoginManager.getInstance().logOut()
        UserHelper.tripId = ""
        UserHelper.tripData = Trip()
        UserHelper.uid = ""
        UserHelper.fcmToken = ""
        UserHelper.companyData = Companies()
        UserHelper.currentCity = Cities()
        UserHelper.emptyItinerary = true
        ItineraryHelper.removeAllNotifications(context)
        // Cleared so the store's first-load flag starts over for whoever signs in next.
        getAppStore().state.firstDataLoad = false
        // Uses setValue, so onLogOut must run on the main thread.
        logOutAction.value = true
    }

    /**
     * The reset runs only when the view is clicked. Unlike onLogOut, it keeps uid, fcmToken and
     * the signed-in sessions and clears only trip-related state. Notifications are removed using
     * the clicked view's context.
     */
    fun onSwitchLoop() = View.OnClickListener {
        deleteMaps()
        OfflineHelper.offlineMaps = mutableMapOf()
        FirebaseHelper.getInstance().invalidateTrip()
        UserHelper.tripId = ""
        UserHelper.tripData = Trip()
        UserHelper.companyData = Companies()
        UserHelper.currentCity = Cities()
        UserHelper.emptyItinerary = true
        ItineraryHelper.removeAllNotifications(it.context)
        getAppStore().state.firstDataLoad = false
        logOutAction.value = false
    }

    /**
     * Together with clearCurrentTrip this clears the same trip state as onSwitchLoop, but without
     * deleting maps or touching company data.
     */
    fun clearTripItineraryState(context: Context) {
        UserHelper.currentCity = Cities()
        UserHelper.emptyItinerary = true
        ItineraryHelper.removeAllNotifications(context)
        getAppStore().state.firstDataLoad = false
    }

    /**
     * Invalidates the cached trip before blanking the id and data. Neither this nor
     * clearTripItineraryState posts to logOutAction.
     */
    fun clearCurrentTrip(context: Context) {
        FirebaseHelper.getInstance().invalidateTrip()
        UserHelper.tripId = ""
        UserHelper.tripData = Trip()
    }

    /**
     * Lists the stored regions and requests a delete for each one. Both steps are callbacks, so
     * regions can still exist when this returns, and per-region outcomes are not reported.
     */
    private fun deleteMaps() {
        offlineManager.listOfflineRegions(object : OfflineManager.ListOfflineRegionsCallback {
            override fun onList(offlineRegions: Array<OfflineRegion>?) {
                // A null array means nothing is deleted.
                offlineRegions?.forEach {
                    it.delete(object : OfflineRegion.OfflineRegionDeleteCallback {
                        override fun onDelete() { }

                        override fun onError(error: String?) { }
                    })
                }
            }

            // A listing failure is only printed, and no region is deleted.
            override fun onError(error: String?) {
                Exception(error).printStackTrace()
            }
        })
    }

    private var deepLink: String? = null
    val deepLinkData = MutableLiveData<String>()

    /**
     * A null activity does nothing. Both listeners are bound to the activity, so they are dropped
     * when it stops. If Firebase finds no dynamic link, the raw intent data URI is used instead.
     * If that is absent too, deepLinkData is left unchanged.
     */
    fun checkForDeepLinks(activity: FragmentActivity?) {
        activity?.let { a ->
            val intent = a.intent
            FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(a) { pendingDynamicLinkData: PendingDynamicLinkData? ->
                    if (pendingDynamicLinkData == null) {
                        val myIntent = a.intent
                        val data = a.intent.data
                        if (myIntent != null && data != null) {
                            deepLink = data.toString()
                            deepLinkData.value = deepLink
                        }
                    } else {
                        // A dynamic link with a null link posts null to deepLinkData.
                        deepLink = pendingDynamicLinkData.link?.toString()
                        deepLinkData.value = deepLink
                    }
                }
                .addOnFailureListener(a, { e -> e.printStackTrace() })
        }
    }

    /**
     * Each goTo method returns a new listener that starts its screen from the clicked view's
     * context.
     */
    fun goToAbout() = View.OnClickListener {
        it.context.goIntent(AboutActivity::class.java)
    }

    fun goToAdminSettings() = View.OnClickListener {
        it.context.goIntent(AdminSettingsActivity::class.java)
    }

    fun goToAllWeathers() = View.OnClickListener {
        it.context.goIntent(AllWeathersActivity::class.java)
    }

    fun goToCalculator() = View.OnClickListener {
        it.context.goIntent(CurrencyCalculatorActivity::class.java)
    }

    fun goToEditProfile() = View.OnClickListener {
        val intent = Intent(it.context, EditProfileActivity::class.java)
        // Started directly rather than through goIntent so that this flag can open the editor on
        // the user's own profile.
        intent.putExtra("extra_is_my_profile", true)
        ContextCompat.startActivity(it.context, intent, null)
    }

    fun goToExpenses() = View.OnClickListener {
        it.context.goIntent(SplitActivity::class.java)
    }

    fun goToShareLocation() = View.OnClickListener {
        it.context.goIntent(ShareLocationActivity::class.java)
    }

    fun goToTZCalculator() = View.OnClickListener {
        it.context.goIntent(TimezoneCalculatorActivity::class.java)
    }

    fun goToTravelerList() = View.OnClickListener {
        it.context.goIntent(TravelerListActivity::class.java)
    }
}
