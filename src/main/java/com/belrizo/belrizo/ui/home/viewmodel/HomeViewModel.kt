/*
 * Backs the home screen: it maps bottom-navigation items to pager positions, builds the tab
 * fragments, starts the trip data observers and turns activity, feed, chat and external changes
 * into notification events on showNotification. initDataChangeObserver reads the trip id and trip
 * data from UserHelper, so those must be set before it runs. The use cases' result and state
 * streams are re-exposed as fields for the view to observe. validateNotification handles an
 * attendance push by finding the itinerary in the app store and checking in through
 * FirebaseHelper.
 */
package com.belrizo.belrizo.ui.home.viewmodel

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.DocumentChange
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.domain.entities.FeedTrip
import com.belrizo.domain.usecases.ActivityObserverChangeUseCase
import com.belrizo.domain.usecases.ActivityObserverParams
import com.belrizo.domain.usecases.FeedObserverChangeUseCase
import com.belrizo.domain.usecases.FeedObserverParams
import com.belrizo.domain.usecases.OnConversationsChangeUseCase
import com.belrizo.domain.usecases.SubGroupsObserverChangeUseCase
import com.belrizo.domain.usecases.TravelersObserverChangeUseCase
import com.belrizo.domain.usecases.TravelersObserverParams
import com.belrizo.belrizo.getAppStore
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseViewModel
import com.belrizo.belrizo.base.NotificationData
import com.belrizo.belrizo.extension.checkPermissions
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.ItineraryHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Event
import com.belrizo.belrizo.model.Itinerary
import com.belrizo.belrizo.model.ItineraryNotification
import com.belrizo.belrizo.offline.OfflineCommunication
import com.belrizo.belrizo.ui.chat.view.ChatFragment
import com.belrizo.belrizo.ui.feed.view.FeedFragment
import com.belrizo.belrizo.ui.itinerary.view.ItineraryFragment
import com.belrizo.belrizo.ui.menu.MenuFragment
import com.belrizo.belrizo.ui.sos.view.SOSFragment
import com.belrizo.belrizo.ui.utils.adminsettings.view.AdminSettingsFragment
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.widget.CustomViewPager

class HomeViewModel(
    private val observerChangeUseCase: ActivityObserverChangeUseCase,
    private val feedObserverChangeUseCase: FeedObserverChangeUseCase,
    private val onConversationsChangeUseCase : OnConversationsChangeUseCase,
    private val subGroupsObserverChangeUseCase: SubGroupsObserverChangeUseCase,
    private val travelersObserverChangeUseCase: TravelersObserverChangeUseCase
) : BaseViewModel() {

    private var offlineCommunication : OfflineCommunication? = null
    val getActivityObserverResult = observerChangeUseCase.result
    val getFeedObserverResult = feedObserverChangeUseCase.result
    val subGroupsObserverResult = subGroupsObserverChangeUseCase.result
    val subGroupsObserverState = subGroupsObserverChangeUseCase.state
    val travelersObserverResult = travelersObserverChangeUseCase.result
    val visible = MutableLiveData<Int>()
    val tabsNumber = MutableLiveData<Int>()

    /**
     * The positions follow the page order built in getPagesList: itinerary 0, feed 1, admin
     * settings or SOS 2, chat 3, menu 4. Any other item id gives 5, one past the last of those
     * five pages.
     */
    fun setFragment(menuItem: MenuItem, viewPager: CustomViewPager) {
        val position = when(menuItem.itemId) {
            R.id.navigation_chat->3
            R.id.navigation_feed ->1
            R.id.navigation_itinerary ->0
            R.id.navigation_menu ->4
            R.id.navigation_sos ->2

            else -> 5
        }
        viewPager.setCurrentItem(position,false)
    }

    fun initDataChangeObserver(context: Context){
        observerChangeUseCase(
                ActivityObserverParams(tripId = UserHelper.tripId, context = context))
        feedObserverChangeUseCase(
                FeedObserverParams(tripId = UserHelper.tripId, context = context))
        subGroupsObserverChangeUseCase(UserHelper.tripId)
        // Unlike the other observers, this one is keyed by the trip's user ids and removed users,
        // not by the trip id.
        travelersObserverChangeUseCase(TravelersObserverParams(
                users = UserHelper.tripData.user_ids, removedUsers =  UserHelper.tripData.removed_users, context = context))
    }

    /**
     * The add order fixes each tab's index, so it must stay in step with the positions in
     * setFragment. Exactly one fragment is added in slot 2, so tabsNumber is always set to 5.
     */
    fun getPagesList(): MutableList<Fragment> {
        val list = mutableListOf<Fragment>()
            list.add(ItineraryFragment.newInstance())
            list.add(FeedFragment.newInstance())
            // Admins get the admin settings tab in slot 2 and everyone else gets SOS; both sit
            // behind the same navigation_sos position.
            if(CommonUtils.userIsAdmin()) list.add(AdminSettingsFragment.newInstance()) else list.add(SOSFragment.newInstance())
            list.add(ChatFragment.newInstance())
            list.add(MenuFragment.newInstance())
        tabsNumber.value = list.size
        return list
    }

    /**
     * True on devices that report the embedded system feature, such as Android Things hardware.
     */
    fun isThingsDevice(context: Context): Boolean {
        val pm: PackageManager = context.packageManager
        return pm.hasSystemFeature(PackageManager.FEATURE_EMBEDDED)
    }

    /**
     * Only GONE flips to VISIBLE; VISIBLE and INVISIBLE both give GONE.
     */
    fun setReversedVisibility(visibility: Int) : Int{
        return when(visibility){
            View.GONE -> View.VISIBLE
            else -> View.GONE
        }
    }

    /**
     * Only drops the reference; no method is called on the object first.
     */
    fun stopOffline()
    {
        if(offlineCommunication != null)
        {
            offlineCommunication = null
        }

    }

    fun validateNotification(intent: Intent, context: Context) {
        // A missing extra is treated like an empty id, so the intent is ignored.
        val notificationData = intent.getStringExtra("itinerary_id") ?: ""
        if(notificationData.isNotEmpty()){
            if(intent.getStringExtra("notification_type") == ItineraryNotification.ATTENDANCE_NOTIF){
                // Map.plus lets an entry from eventsMap replace one from travelsMap with the same
                // id. An id found in neither map gives null, and no check-in happens.
                val travel = getAppStore().state.travelsMap.plus(getAppStore().state.eventsMap)[notificationData]
                travel?.let { checkInFirebase(context,it) }
            }
        }
    }

    private fun checkInFirebase(context: Context,itinerary: Itinerary) {
        // The Event flag, the itinerary id and the user's location go to the check-in. The lambda
        // passed here removes the push notification for that itinerary.
        FirebaseHelper.getInstance().checkInTrip(itinerary is Event,
                itinerary.id, UserHelper.userData.location){
            ItineraryHelper.removePushNotification(context,itinerary.id)
        }

    }

    fun letKnowNewData() {
    }

    fun validatePermissions(activity: AppCompatActivity) {
        activity.apply {
            val PERMISSIONS = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            )
            // Both storage permissions are requested together, with request code 201, only when
            // checkPermissions returns false. The activity receives the answer under that code.
            if (!activity.checkPermissions(PERMISSIONS)) ActivityCompat.requestPermissions(this, PERMISSIONS, 201)
        }

    }


    fun initOfflineMode(context : Context)
    {
    }


    fun validateActivityData(activityTrip: ActivityTrip) {
        // Every activity change is forwarded whatever its change type.
        showNotification.value = NotificationData(activityTrip.documentTypeChange,activityTrip)
    }

    fun validateFeedData(feed: FeedTrip) {
        // Only newly added feed items notify; modified and removed ones are silent.
        if(feed.documentTypeChange == DocumentChange.Type.ADDED){
            showNotification.value = NotificationData(feed.documentTypeChange,feed)
        }
    }

    fun onChatMessageChange(chatMessage: ChatMessageEntity) {
        // Messages sent by the current user are skipped; others are reported as ADDED whatever
        // actually changed.
        if (chatMessage.sender != UserHelper.uid) {
            showNotification.value = NotificationData(DocumentChange.Type.ADDED, chatMessage)
        }
    }

    fun externalNotification(notificationData: NotificationData) {
        showNotification.value = notificationData
    }

}
