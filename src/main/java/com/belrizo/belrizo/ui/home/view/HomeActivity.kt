/*
 * Hosts the home screen's bottom-navigation pager, tints the theme from the company's primary
 * color, and routes the HomeViewModel's LiveData streams into tab badges, in-app notifications and
 * shared sub-group and traveler state. onCreate sets up the theme, binding and navigation,
 * schedules a delayed offline setup on a background HandlerThread, then attaches the observers.
 * onStart and onStop subscribe to and unsubscribe from the store's offline-new-data slice, and
 * onResume rechecks location permission to bind or unbind LocationService. Location-settings
 * failures from the bound service open a resolution dialog whose result returns through
 * onActivityResult with GPS_REQUEST. isRegisterService and appStore.state.firstDataLoad are shared
 * flags that stop and destroy reset.
 */
package com.belrizo.belrizo.ui.home.view

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.util.Log
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.firebase.firestore.DocumentChange
import com.belrizo.domain.common.UserTripLocationType
import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.domain.entities.PostTrip
import com.belrizo.domain.usecases.base.State
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.calls.fcm.MessageNotification
import com.belrizo.belrizo.databinding.ActivityHomeBinding
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.ObserveUserListener
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.service.LocationService
import com.belrizo.belrizo.store
import com.belrizo.belrizo.ui.chat.view.ChatFragment
import com.belrizo.belrizo.ui.home.adapter.HomePagesAdapter
import com.belrizo.belrizo.ui.home.viewmodel.HomeViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.widget.NotificationView

import kotlinx.android.synthetic.main.activity_home.*

import org.koin.android.viewmodel.ext.android.getViewModel

import com.belrizo.belrizo.redux.states.OfflineNewDataListState

import tw.geothings.rekotlin.StoreSubscriber

/**
 * Kept apart from LOCATION_PERMISSION_REQUEST_CODE (1) so that onRequestPermissionsResult can tell
 * the offline-mode request from the location-service request.
 */
private const val ACCESS_FINE_LOCATION_REQUEST_CODE = 45681


class HomeActivity : AppCompatActivity(), StoreSubscriber<OfflineNewDataListState> {
    internal lateinit var binding: ActivityHomeBinding

    /**
     * Guards every unbindService call, because unbinding a connection that is not bound throws
     * IllegalArgumentException; it is set as soon as bindService is called.
     */
    private var isRegisterService = false

    /**
     * Bound to the looper of the HandlerThread made in onCreate; onDestroy uses it both to drop
     * the pending offline task and to quit that looper.
     */
    private var offlineHandler: Handler? = null

    /**
     * No synchronization is used; onCreate first touches it for binding.viewModel, so the instance
     * already exists on the main thread before the delayed offline task reads it from the
     * background thread.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<HomeViewModel>()
    }

    /**
     * Built on first use when assigned to viewPagerHome; loadConversation reads its
     * currentFragment to reach the visible page.
     */
    private val adapter by lazy {
        HomePagesAdapter(supportFragmentManager, viewModel.getPagesList())
    }

    companion object {
        /**
         * Request code passed to startResolutionForResult and matched again in onActivityResult.
         */
        const val GPS_REQUEST = 201
        private const val LOCATION_PERMISSION_REQUEST_CODE: Int = 1
    }

    private var firstDataLoaded = false

    /**
     * Called by the store on each change to the selected slice while subscribed; the view model is
     * told only when notifyOfflineNewData is true.
     */
    override fun newState(state: OfflineNewDataListState) {
        if (state != null) {
            if (state.notifyOfflineNewData) viewModel.letKnowNewData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A non-blank company color must be a string that Color.parseColor accepts, such as
        // "#RRGGBB", since parseColor throws IllegalArgumentException otherwise.
        val primaryColor =
            if (UserHelper.companyData.primaryColor.isNotBlank())
                Color.parseColor(UserHelper.companyData.primaryColor)
            else ContextCompat.getColor(this, R.color.colorPrimary)
        // For example "#3366CC" splits into red 0x33 = 51, green 0x66 = 102 and blue 0xCC = 204,
        // and those three values are what gets saved.
        val red = Color.red(primaryColor)
        val green = Color.green(primaryColor)
        val blue = Color.blue(primaryColor)
        CommonUtils.saveNewTheme(this, red, green, blue)
        //To update theme
        ThemeColors(this)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        binding.viewModel = viewModel
        // Setting the lifecycle owner lets LiveData used in the layout's binding expressions
        // update the views while the activity is active.
        binding.lifecycleOwner = this

        this.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        this.window.navigationBarColor =
            ContextCompat.getColor(this, R.color.backgroundPrimary)

        val navMenu = navigation.menu
        val chatItem = navMenu.findItem(R.id.navigation_chat)
        // The chat tab is hidden for wilderness trips.
        chatItem.isVisible = !UserHelper.tripData.wilderness

        val sosItem = navMenu.findItem(R.id.navigation_sos)
        // For admins only the icon and title change; the item keeps the id navigation_sos, so
        // selection handling still sees that id.
        if(CommonUtils.userIsAdmin()){
            sosItem.icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_settings_icon, null)
            sosItem.title = getString(R.string.admin)
        }

        // The selection is made before the listener is attached, so setFragment is called once
        // here by hand for the initial itinerary tab.
        navigation.selectedItemId = R.id.navigation_itinerary
        viewModel.setFragment(
            navigation.menu.findItem(R.id.navigation_itinerary),
            findViewById(R.id.viewPagerHome)
        )

        // Returning true tells the bottom bar to show the tapped item as selected.
        navigation.setOnNavigationItemSelectedListener {
            viewModel.setFragment(it, findViewById(R.id.viewPagerHome))
            return@setOnNavigationItemSelectedListener true
        }

        val thread = HandlerThread("bridgefy-thread")
        thread.start()

        // Runs on its own HandlerThread 8000 ms after onCreate, so offline setup happens off the
        // main thread and after the first online load has had time to start; the thread is quit
        // once the single task has run, or when the screen is destroyed.
        offlineHandler = Handler(thread.looper)
        offlineHandler?.postDelayed({
            initOfflineHome()
            firstDataLoaded = true
            thread.quitSafely()
        }, 8000)


        // Each emission rereads newMessagesCount rather than the emitted value; any count of zero
        // or less removes the chat badge.
        UserHelper.badgesObservable.observe(this, Observer {
            if (UserHelper.newMessagesCount > 0) {
                navigation.getOrCreateBadge(R.id.navigation_chat).also {
                    it.number = UserHelper.newMessagesCount
                    it.isVisible = true
                }
            } else {
                navigation.removeBadge(R.id.navigation_chat)
            }

        })
        viewPagerHome.adapter = adapter
        // Uses the view model's tab count, or 5 while tabsNumber holds no value yet, so that many
        // neighboring pages stay attached when switching tabs.
        viewPagerHome.offscreenPageLimit = viewModel.tabsNumber.value ?: 5
        initObservers()
    }

    /**
     * Handles the launching intent and permissions first, then starts the data observers whose
     * results initChangeDataObserver subscribes to.
     */
    private fun initObservers() {
        viewModel.validateNotification(intent, this)
        viewModel.validatePermissions(this)
        viewModel.initDataChangeObserver(this)
        initChangeDataObserver()
    }

    private fun initChangeDataObserver() {
        viewModel.getActivityObserverResult.observe(this, Observer {
            // Errors are ignored; results are validated only while appStore.state.firstDataLoad is
            // true, which onStop and onDestroy set back to false.
            it.either({
            }, {
                if (appStore.state.firstDataLoad)
                    viewModel.validateActivityData(it)
            })
        })


        viewModel.getFeedObserverResult.observe(this, Observer {
            it.either({
            }, {
                if (appStore.state.firstDataLoad)
                    viewModel.validateFeedData(it)
            })
        })

        // A tapped notification picks a page by data type: a PostTrip goes to page 1 (feed), a
        // ChatMessageEntity or MessageNotification to page 3 (chat), and anything else to page 0
        // (itinerary); these indices must match the adapter's page order.
        viewModel.showNotification.observe(this, Observer {
            NotificationView.make(binding.viewPagerHome, it.data, it.type) { data ->
                var indexPage = 0
                var bottomBarItem = R.id.navigation_itinerary
                if (data is PostTrip) {
                    indexPage = 1
                    bottomBarItem = R.id.navigation_feed
                } else if (data is ChatMessageEntity || data is MessageNotification) {
                    indexPage = 3
                    bottomBarItem = R.id.navigation_chat
                }
                binding.viewPagerHome.setCurrentItem(indexPage, false)
                // Setting selectedItemId fires the navigation listener, so setFragment runs for
                // the chosen tab as well.
                navigation.selectedItemId = bottomBarItem
                // loadConversation works only if the adapter's current fragment is a ChatFragment
                // by now; otherwise the safe cast yields null and no chat opens.
                when (data) {
                    is ChatMessageEntity -> {
                        loadConversation(data.groupId)
                    }
                    is MessageNotification -> {
                        loadConversation(data.id)
                    }
                }
            }.show()
        })

        UserHelper.externalNotification.observe(this, Observer {
            viewModel.externalNotification(it)
        })


        // Added and modified sub-groups are stored by id, so a repeated id replaces the earlier
        // entry; only modifications raise subGroupItemChanged.
        viewModel.subGroupsObserverResult.observe(this, Observer {
            it.either({ }, { subGroupTrip ->
                when(subGroupTrip.documentTypeChange) {

                    DocumentChange.Type.ADDED -> {
                        Log.d("HOME", "Added subgroup")
                        appStore.state.subGroupsMap[subGroupTrip.id] = subGroupTrip
                    }
                    DocumentChange.Type.MODIFIED -> {
                        appStore.state.subGroupsMap[subGroupTrip.id] = subGroupTrip
                        UserHelper.subGroupItemChanged.value = true
                    }
                    DocumentChange.Type.REMOVED -> {

                    }
                }
            })
        })

        viewModel.subGroupsObserverState.observe(this, Observer {
            Log.d("HOME", "State: $it")
            // Only LOAD_COMPLETE marks sub-groups as loaded; every other state is only logged.
            if(it == State.LOAD_COMPLETE) {
                UserHelper.subGroupsLoaded.value = true
                Log.d("HOME", "SubGroupsLoaded set to True")
            }
        })

        viewModel.travelersObserverResult.observe(this, Observer {
            it.either({}, { ObserveUserListener.storeTraveller(it) })
        })
    }

    /**
     * Does nothing when the visible page is not a ChatFragment.
     */
    internal fun loadConversation(groupId: String) {
        (adapter.currentFragment as? ChatFragment)?.openChatByNotification(groupId)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from system settings or a permission dialog
        // re-evaluates whether LocationService is bound.
        initLocationService()
    }

    /**
     * Runs on the offline HandlerThread about 8000 ms after onCreate and does nothing unless
     * offlineMode is set. Without fine location it only asks for the permission, and
     * onRequestPermissionsResult finishes the setup.
     */
    fun initOfflineHome() {
        if (UserHelper.offlineMode) {
            if (ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                viewModel.initOfflineMode(this)
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    ACCESS_FINE_LOCATION_REQUEST_CODE
                )
            }
        }
    }


    /**
     * Pairs with onStart: the badge count and the first-load flag are reset and the store
     * subscription is dropped while the screen is not visible.
     */
    override fun onStop() {
        super.onStop()
        UserHelper.newMessagesCount = 0
        appStore.state.firstDataLoad = false
        store.unsubscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the 8000 ms task if it has not run yet, so initOfflineHome never runs after the
        // activity is destroyed; quitting an already quit looper has no further effect.
        offlineHandler?.removeCallbacksAndMessages(null)
        offlineHandler?.looper?.quitSafely()
        UserHelper.newMessagesCount = 0
        viewModel.stopOffline()
        appStore.state.firstDataLoad = false
        if (isRegisterService) {
            unbindService(serviceConnection)
        }
    }

    override fun onStart() {
        super.onStart()
        // The selector narrows the subscription so that newState receives only
        // offlineNewDataListState.
        store.subscribe(this) { it.select { offlineNewDataListState } }
    }


    /**
     * Without fine location it reports location as disabled and returns, leaving any existing
     * binding as it is. With permission, an incognito user is unbound unless the trip sets
     * forceLocation; in every other case the service is bound.
     */
    private fun initLocationService() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            FirebaseHelper.instance.updateLocationEnable(false)
            return
        } else {
            FirebaseHelper.instance.updateLocationEnable(true)
        }
        if (UserHelper.userData.locationSharing == UserTripLocationType.incognito && !UserHelper.tripData.forceLocation) {
            if (isRegisterService) {
                unbindService(serviceConnection)
                // onServiceDisconnected is not called on unbind, so clear the flag here
                isRegisterService = false
            }
        } else {
            bindService(
                Intent(this@HomeActivity, LocationService::class.java),
                serviceConnection,
                Context.BIND_AUTO_CREATE
            )
            isRegisterService = true
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(
            name: ComponentName,
            boundService: IBinder
        ) {
            // The cast expects LocationService to return its LocalBinder, so the service must run
            // in the same process.
            val serviceBinder = boundService as LocationService.LocalBinder
            serviceBinder.getService().let { service ->
                service.onActivityResultListener = object : LocationService.OnActivityResultListener {
                    override fun onActivityResult(e: Exception) {
                        // The failure is cast to ApiException, so any other exception type throws
                        // here; status codes other than the two below are ignored.
                        when ((e as ApiException).statusCode) {
                            LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->                                // Location settings are not satisfied, but this can be fixed
                                // by showing the user a dialog.
                                try {
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    val resolvable = e as ResolvableApiException
                                    // The dialog's outcome returns to onActivityResult under
                                    // GPS_REQUEST.
                                    resolvable.startResolutionForResult(
                                        this@HomeActivity,
                                        GPS_REQUEST
                                    )
                                } catch (sendEx: IntentSender.SendIntentException) {
                                    sendEx.printStackTrace()
                                }
                            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                                // Location settings are not satisfied. However, we have no way
                                // to fix the settings so we won't show the dialog.
                                Toast.makeText(
                                    applicationContext,
                                    "Location settings are inadequate, and cannot be " +
                                            "fixed here. Fix in Settings.",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }

                // The listener is set before initLocation so that settings failures reported
                // during location setup can reach it.
                service.initLocation()
            }
            // The flag is set when binding starts and again once the service connects, and
            // onDestroy unbinds only when it is true.
            isRegisterService = true
        }

        // Called only when the service is lost unexpectedly, such as when its process dies; it is
        // not called after unbindService.
        override fun onServiceDisconnected(name: ComponentName) {
            isRegisterService = false
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: kotlin.Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs whether or not the permission was granted, because initLocationService checks the
        // current permission itself.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            initLocationService()
        }
        // ACCESS_FINE_LOCATION_REQUEST_CODE is the request code used by initOfflineHome; offline mode
        // is started again only if the user is still in offline mode and the permission was granted.
        if (requestCode == ACCESS_FINE_LOCATION_REQUEST_CODE) {
            if (UserHelper.offlineMode && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) viewModel.initOfflineMode(this)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only GPS_REQUEST is handled. RESULT_OK reports location as enabled and re-runs the
        // binding, while any other result, such as a cancelled dialog, only reports it as disabled
        // and leaves the binding as it is.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                GPS_REQUEST -> {
                    FirebaseHelper.instance.updateLocationEnable(true)
                    initLocationService()
                }
            }
            else -> when (requestCode) {
                GPS_REQUEST -> {
                    FirebaseHelper.instance.updateLocationEnable(false)
                }
            }
        }
    }
}
