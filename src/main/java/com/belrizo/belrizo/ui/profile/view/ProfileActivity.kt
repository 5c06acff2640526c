/*
 * Shows a trip member's profile: header, photo, status and about text, plus a map when the member
 * has an entry in the store's location map. onCreate picks whose profile to show from the intent,
 * wires every button and creates the map only when a location exists. onMapReady then loads the
 * style, the location component, an empty route layer and the camera move, and starts reverse
 * geocoding. generalGetDirections later fills that route layer from a Directions request. Contact
 * buttons lead to a VoIP or phone call, or to an existing chat, and each lifecycle event is
 * forwarded to the MapView.
 */
package com.belrizo.belrizo.ui.profile.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.MapboxDirections
import com.mapbox.api.directions.v5.models.DirectionsResponse
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.geocoding.v5.GeocodingCriteria
import com.mapbox.api.geocoding.v5.MapboxGeocoding
import com.mapbox.api.geocoding.v5.models.GeocodingResponse
import com.mapbox.core.exceptions.ServicesException
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.annotations.MarkerOptions
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.belrizo.domain.entities.ConversationEntity
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.calls.classes.VoiceRegister
import com.belrizo.belrizo.databinding.ActivityProfileBinding
import com.belrizo.belrizo.extension.checkPermissions
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.ChatItem
import com.belrizo.belrizo.model.LocationUser
import com.belrizo.belrizo.redux.actions.InitializeChatList
import com.belrizo.belrizo.redux.states.ChatListState
import com.belrizo.belrizo.store
import com.belrizo.belrizo.ui.calls.view.VoiceActivity
import com.belrizo.belrizo.ui.chat.view.ChatConversationActivity
import com.belrizo.belrizo.ui.profile.editprofile.view.EditProfileActivity
import com.belrizo.belrizo.ui.profile.viewmodel.ProfileVwModel
import com.belrizo.belrizo.ui.sos.view.SOSFragment
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.geothings.rekotlin.StoreSubscriber
import java.io.Serializable
import java.util.Date

/**
 * Intent extra keys for the shown user and for opening one's own profile. onCreate and editProfile
 * read the same strings as literals, so both spellings must stay equal.
 */
const val EXTRA_PROFILE_DATA = "extra_profile_data"
const val EXTRA_IS_MY_PROFILE = "extra_is_my_profile"


class ProfileActivity : AppCompatActivity(), OnMapReadyCallback, PermissionsListener, StoreSubscriber<ChatListState?> {

    companion object {
        fun newInstance() = ProfileActivity()
    }
    lateinit var binding: ActivityProfileBinding
    lateinit var tripUser: TripUser
    /**
     * Built with this activity as listener, so its results arrive in onPermissionResult. This only
     * works because onRequestPermissionsResult forwards to it.
     */
    val permissionsManager: PermissionsManager = PermissionsManager(this)
    private var permissionGranted = false
    /**
     * Reassigned in onCreate before the map exists. onMapReady loads whatever value it holds at
     * that point.
     */
    var mapStyle = "mapbox://styles/mapbox/streets-v11"
    private lateinit var mapboxMap: MapboxMap
    /**
     * Both IDs are shared. initLayers creates the source and layer, and the directions callback
     * looks the source up by this ID to set the route.
     */
    private val ROUTE_SOURCE_ID = "route-source-id"
    private val ROUTE_LAYER_ID = "route-layer-id"
    /**
     * Kept so onDestroy can cancel a pending Directions request. Each new request overwrites it.
     */
    private var client: MapboxDirections? = null
    private var currentRoute: DirectionsRoute? = null
    /**
     * Refreshed from the last known device location by the my-location button, getLocationOwner
     * and onPermissionResult.
     */
    private var actualLocation: LatLng? = null
    private var isMyProfile = false
    /**
     * Created on first access, which is the binding assignment in onCreate.
     */
    private val viewModel: ProfileVwModel by lazy {
        ViewModelProviders.of(this).get(ProfileVwModel::class.java)
    }
    private var chatItemList =
        listOf<ChatItem>()

    /**
     * Keeps the store's chat list after sorting and filtering it. A null state leaves the previous
     * list in place.
     */
    override fun newState(state: ChatListState?) {
        state?.let { chatItemList = getChatListFiltered(it.chatItemList) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        // The Mapbox instance must exist before the layout containing the MapView is inflated on
        // the next line.
        Mapbox.getInstance(applicationContext, getString(R.string.mapbox_access_token))
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_profile
        )
        binding.viewModel = viewModel
        // Lets LiveData bound in the layout update the views while this activity is active.
        binding.lifecycleOwner = this
        // Content is drawn under the translucent status bar. The insets listener below adds
        // spacing for it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarProfile))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        CommonUtils.loadHeader(binding.imageParalaxProfiles)

        // map style follows the app's dark mode setting
        when (CommonUtils.checkIfDarkModeIsEnabled(this)) {
            -1 -> {
                mapStyle = "mapbox://styles/mapbox/streets-v11"
            }
            0 -> {
                // Only a result of 0 switches to the dark style. Every other listed result, and
                // any unlisted one, keeps the streets style set on the field.
                mapStyle = "mapbox://styles/mapbox/dark-v10"
            }
            1 -> {
                mapStyle = "mapbox://styles/mapbox/streets-v11"
            }
            2 -> {
                mapStyle = "mapbox://styles/mapbox/streets-v11"
            }
        }

        // Both spacers take the top system inset in pixels. For example, a 72 px status bar gives
        // 72 px spacers, so header and slider content start below the bar. The insets are returned
        // as they came.
        binding.root.setOnApplyWindowInsetsListener { v, insets ->
            binding.spaceView.layoutParams.height = insets.systemWindowInsetTop
            binding.sliderSpaceP.layoutParams.height = insets.systemWindowInsetTop
            insets
        }
        // With the own-profile flag, the user comes from UserHelper and isMyProfile is set.
        // Otherwise the parcelable extra is used, falling back to an empty TripUser when it is
        // absent.
        tripUser = if (intent.getBooleanExtra("extra_is_my_profile", false)) {
            isMyProfile = true
            UserHelper.getUserData()
        } else {
            intent.getParcelableExtra<TripUser>("extra_profile_data") ?: TripUser()
        }

        CommonUtils.setStatus(tripUser, binding.ivStatus, 1)
        //checking if have to map that user in the user locations
        val user = appStore.state.locationsMap[(tripUser.uid)]
        // Without a location entry, the map panel is hidden and the MapView is never created, so
        // onMapReady and its geocoding never run. With one, getMapAsync calls onMapReady later.
        if (user == null) {
            binding.dragView.visibility = View.GONE
        } else {
            binding.mapViewProfile.onCreate(savedInstanceState)
            binding.mapViewProfile.getMapAsync(this)
        }
        setUpSliderLayout(binding)
        binding.btnBack.setOnClickListener {
            backPressed()
        }
        binding.btnEditProfile.setOnClickListener { editProfile() }
        binding.btnDownload.setOnClickListener {
            // Builds a geo URI centred on the member at zoom 16 with a labelled pin. For example,
            // lat 48.1 and long 11.5 give geo:48.1,11.5?z=16&q=48.1,11.5(name). Any app handling
            // ACTION_VIEW can open it.
            val gmmIntentUri = Uri.parse("geo:${user?.lat},${user?.long}?z=16&q=${user?.lat},${user?.long}(${Uri.encode(tripUser.name)})")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            startActivity(mapIntent)
        }
        binding.btnGetDirections.setOnClickListener {
            // This button always requests the walking profile. The radio group below requests
            // again with the profile the user checks.
            generalGetDirections("walking")
        }
        binding.rbRouteMode.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, i ->
            val rb = group.findViewById<RadioButton>(i)
            // The checked id is mapped back to its RadioButton and compared with the binding's
            // three buttons. Any other id does nothing.
            when (rb) {
                binding.rbDriving -> {
                    generalGetDirections("driving")
                }

                binding.rbWalking -> {
                    generalGetDirections("walking")
                }
                binding.rbCycling -> {
                    generalGetDirections("cycling")
                }

            }

        })

        // Finds the first stored conversation with at most two members that includes both the
        // shown user and the current user. For example, members {me, them} match, while {me, them,
        // x} is skipped by the size check. On one's own profile the two ids are equal, so any such
        // chat containing the current user matches. The match gets the shown user's name.
        val currentChatExist = appStore.state.chatItemsMap.values.find { item ->
            var itExistForTripUser = false
            var itExistForMe = false
            item.users.takeIf { it.size <= 2 }?.let { map ->
                map.keys.forEach { userId ->
                    if (userId == tripUser.uid){
                        itExistForTripUser = true
                    }
                    if (userId == UserHelper.getUid()){
                        itExistForMe = true
                    }
                }
            }

            itExistForTripUser && itExistForMe
        }?.apply { name = tripUser.name }

        // Uses the conversation found once in onCreate; the lookup is not repeated on click. When
        // none was found, a toast points the user to the chat tab.
        binding.btnMessage.setOnClickListener {
            currentChatExist?.let {
                goToConversation(it)
            } ?: Toast.makeText(this, "Chat not available, please create a new one on the chat tab", Toast.LENGTH_SHORT).show()
        }

        binding.btnMyLocation.setOnClickListener {
            // With permission, the camera flies to the last known location over 1000 ms at zoom 15
            // and tilt 20. A missing latitude or longitude shows a toast instead. Without
            // permission, a dialog explains first and then requests through permissionsManager,
            // whose answer arrives in onPermissionResult.
            if (PermissionsManager.areLocationPermissionsGranted(this)) {
                val originLat: Double? = mapboxMap.locationComponent.lastKnownLocation?.latitude
                val originLong: Double? = mapboxMap.locationComponent.lastKnownLocation?.longitude

                originLat?.let { latNonNull ->
                    originLong?.let { longNonNull ->
                        val position = com.mapbox.mapboxsdk.camera.CameraPosition.Builder()
                            .target(
                                com.mapbox.mapboxsdk.geometry.LatLng(
                                    latNonNull,
                                    longNonNull
                                )
                            )
                            .zoom(15.0)
                            .tilt(20.0)
                            .build()

                        mapboxMap.animateCamera(
                            CameraUpdateFactory.newCameraPosition(
                                position
                            ), 1000
                        )
                        actualLocation = LatLng(latNonNull, longNonNull)
                    }
                }
                    ?: kotlin.run { Toast.makeText(this, "Location not enabled", Toast.LENGTH_SHORT).show() }
            } else {
                CommonUtils.locationDialog(this) {
                    permissionsManager.requestLocationPermissions(this)
                }.show()
            }
        }

        binding.btnPhoneCall.setOnClickListener {
            // A company with VoIP gets the choice dialog. Otherwise a blank phone number shows a
            // toast with the user's name, and a real number goes straight to the call
            // confirmation.
            if (UserHelper.getCompanyData().can_voip){
                beforeDialogPhoneCall(tripUser.phone).show()
            } else {
                if (tripUser.phone.isBlank()){
                    val msg = String.format(getString(R.string.no_phone_number_user),tripUser.name)
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                } else {
                    dialogPhoneCall(tripUser.phone).show()
                }
            }
        }

        // Outside the trip's date range, the last-update text is replaced. The end-date check runs
        // second, so its message wins if both conditions hold.
        if (Date().before(UserHelper.getTripData().startDate)){
            binding.tvLastLocationUpdate.text = getString(R.string.trip_not_started_message)
        }

        if (Date().after(UserHelper.getTripData().endDate)){
            binding.tvLastLocationUpdate.text = getString(R.string.trip_ended_message)
        }

    }

    /**
     * Builds, but does not show, a bottom-aligned dialog on a transparent window. It offers a call
     * over the phone network or over the internet, plus cancel.
     */
    fun beforeDialogPhoneCall(phone: String): AlertDialog {
        val context = this
        val builder = AlertDialog.Builder(context)
        val inflate = layoutInflater.inflate(R.layout.dialog_calls, null)
        builder.setView(inflate)
        val create = builder.create()
        create.requestWindowFeature(Window.FEATURE_NO_TITLE)
        create.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        create.window?.attributes?.apply { gravity = Gravity.BOTTOM }

        inflate.findViewById<TextView>(R.id.tvTitle).text =
        String.format(getString(R.string.voice_call_user),tripUser.firstName())
        // Starts fetching the voice access token while the dialog is built, before the user picks
        // the internet option.
        VoiceRegister.retrieveAccessToken(context)
        inflate.findViewById<TextView>(R.id.btnOverPhone).setOnClickListener {
            // The blank check reads the phone argument while the call dialog gets tripUser.phone.
            // The caller in onCreate passes tripUser.phone, so both hold the same number.
            if (phone.isBlank()){
                val msg = String.format(getString(R.string.no_phone_number_user),tripUser.name)
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            } else {
                dialogPhoneCall(tripUser.phone).show()
            }
            create.dismiss()
        }
        inflate.findViewById<TextView>(R.id.btnOverInternet).setOnClickListener {
            // The voice screen receives the callee's uid under call_to, not a phone number. The
            // dialog closes after it starts.
            val i = Intent(it.context, VoiceActivity::class.java)
            i.putExtra("call_to",tripUser.uid)
            it.context.startActivity(i)
            create.dismiss()
        }
        inflate.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            create.dismiss()
        }
        return create
    }

    /**
     * Resolves the theme attribute into typedValue and returns its raw data. With resolveRefs
     * true, a reference to a colour resource is followed, so the result is the packed colour int
     * that initLayers passes to lineColor.
     */
    fun Context.getColorFromAttr(
        @AttrRes attrColor: Int,
        typedValue: TypedValue = TypedValue(),
        resolveRefs: Boolean = true
    ): Int {
        theme.resolveAttribute(attrColor, typedValue, resolveRefs)
        return typedValue.data
    }

    /**
     * Builds a confirmation dialog whose Call button places a direct call to the given number
     * through a tel URI.
     */
    fun dialogPhoneCall(phone: String): AlertDialog {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.phone_call))
            .setMessage(String.format(resources.getString(R.string.phone_will_be_called),phone))
            .setPositiveButton(getString(R.string.call)) { dialog, _ ->

                try {
                    // If CALL_PHONE is missing, validateCallPermissions requests it and returns
                    // false. That click then places no call, and the user has to start the call
                    // again after granting.
                    if (validateCallPermissions(this)) {
                        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))

                        startActivity(intent)
                        dialog.dismiss()
                    }
                } catch (e: SecurityException) {
                    // A SecurityException from startActivity runs the same check and call once
                    // more. A second exception thrown here is not caught.
                    if (validateCallPermissions(this)) {
                        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))

                        startActivity(intent)
                        dialog.dismiss()
                    }
                }

            }
            .setNegativeButton(getString(R.string.label_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
        return builder.create()
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it starts a request with
     * code CALL_PERMISSION_REQUEST and returns false at once, without waiting for the answer.
     */
    private fun validateCallPermissions(activity: AppCompatActivity): Boolean {
        val permissions = arrayOf(Manifest.permission.CALL_PHONE)

        return if (!activity.checkPermissions(permissions)) {

            ActivityCompat.requestPermissions(
                activity, permissions,
                SOSFragment.CALL_PERMISSION_REQUEST
            )

            false
        } else {
            true
        }
    }

    /**
     * Passes the chat's member map, group id and the shown user's uid to the conversation screen,
     * then finishes this profile screen.
     */
    private fun goToConversation(currentChat: ConversationEntity) {
        val bundle = Bundle()
        bundle.putSerializable("extra_user_list", currentChat.users as Serializable)
        bundle.putString("chat_group_id", currentChat.groupId)
        bundle.putString("extra_id_single", tripUser.uid)
        goIntent(ChatConversationActivity::class.java, bundle, true)
        finish()
    }

    /**
     * Sorts newest first by created, then drops items whose groupId equals the trip id or the trip
     * data's contact. For example, items created 1, 3 and 2, where the one created 3 has the trip
     * id, come out in the order 2 then 1.
     */
    private fun getChatListFiltered(chatItemList: List<ChatItem>): List<ChatItem>{
        val list = chatItemList.sortedByDescending { it.created }
        return  list.asSequence().filter { item ->
            item.groupId != UserHelper.getTripId() && item.groupId != UserHelper.getTripData().contact
        }.toList()
    }

    /**
     * Requests a route of the given profile from the device's last known location to the shown
     * user's stored location. It draws the route when the response arrives and meanwhile fits the
     * camera around both points.
     */
    private fun generalGetDirections(type: String){
        try {
            // getLocationOwner shows a toast and returns false when there is no last location. A
            // missing store location makes user!! throw, and the catch at the end only prints it.
            if (getLocationOwner()){
                val originLat: Double? = mapboxMap.locationComponent.lastKnownLocation?.latitude
                val originLong: Double? = mapboxMap.locationComponent.lastKnownLocation?.longitude

                val user = appStore.state.locationsMap[(tripUser.uid)]

                client = MapboxDirections.builder()
                    .origin(
                        com.mapbox.geojson.Point.fromLngLat(
                            originLong!!,
                            originLat!!
                        )
                    )
                    .destination(
                        com.mapbox.geojson.Point.fromLngLat(
                            user!!.long,
                            user.lat
                        )
                    )
                    .overview(DirectionsCriteria.OVERVIEW_FULL)
                    .profile(type)
                    .accessToken(Mapbox.getAccessToken() ?: getString(R.string.mapbox_access_token))
                    .build()

                // The request runs asynchronously. This callback fires later, after the camera
                // move below has already started.
                client!!.enqueueCall(object : Callback<DirectionsResponse> {
                    override fun onResponse(
                        call: Call<DirectionsResponse>,
                        response: Response<DirectionsResponse>
                    ) {

                        // A null body or an empty route list only logs an error, so any route
                        // drawn earlier stays on the map.
                        if (response.body() == null) {
                            Log.e(
                                "Error",
                                "No routes found, make sure you set the right user and access token"
                            )
                            return
                        } else if (response.body()!!.routes().size < 1) {
                            Log.e("Error", "No Routes Found")
                            return
                        }
                        // Only the first route is used, and the mode selector becomes visible once
                        // a route has arrived.
                        currentRoute = response.body()!!.routes()[0]

                        currentRoute?.let {binding.rbRouteMode.visibility = View.VISIBLE}
                        // Retrieve and update the source designated for showing the directions route
                        mapboxMap.getStyle { style ->
                            val source = style.getSourceAs<GeoJsonSource>(ROUTE_SOURCE_ID)

                            // Create a LineString with the directions route's geometry and
                            // reset the GeoJSON source for the route LineLayer source
                            if (source != null) {
                                // The source exists only if initLayers ran on this style. The
                                // geometry is decoded from an encoded polyline with 6 decimal
                                // places into a LineString.
                                source.setGeoJson(
                                    currentRoute?.geometry()?.let {
                                        LineString.fromPolyline(
                                            it,
                                            6
                                        )
                                    }
                                )
                            }
                        }
                    }

                    override fun onFailure(call: Call<DirectionsResponse>, t: Throwable) {
                        Log.e("Error", t.message.toString())
                    }

                })

                // LatLng takes latitude first, unlike Point.fromLngLat above. The camera frames
                // origin and destination before the route is drawn.
                adjustMapCameraBetweenPoints(
                    LatLng(
                        originLat,
                        originLong
                    ), LatLng(user.lat, user.long))

            }
        } catch (exception: java.lang.Exception){
            exception.printStackTrace()
        }
    }

    /**
     * Wraps a two-argument lambda as a Retrofit Callback. A failure passes (throwable, null) and a
     * response passes (null, response), so exactly one argument is non-null.
     */
    fun <T> callback(fn: (Throwable?, Response<T>?) -> Unit): Callback<T> {
        return object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                fn(t, null)
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                fn(null, response)
            }

        }
    }

    /**
     * Animates the camera so both points fit in view with 30 px padding on each side.
     */
    private fun adjustMapCameraBetweenPoints(p1: LatLng, p2: LatLng) {
        // Construct a LatLngBounds object which includes the two points
        val bounds = LatLngBounds.Builder().include(p1).include(p2).build()
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30))
    }

    /**
     * Reads the last known location and, when both coordinates exist, stores it in actualLocation
     * and returns true. Otherwise it shows a toast and returns false. The caller wraps it in a try
     * block.
     */
    @Throws(Exception::class)
    private fun getLocationOwner(): Boolean {
        val originLat: Double? = mapboxMap.locationComponent.lastKnownLocation?.latitude
        val originLong: Double? = mapboxMap.locationComponent.lastKnownLocation?.longitude

        return originLat?.let { latNonNull ->
            originLong?.let { longNonNull ->
                actualLocation = LatLng(latNonNull, longNonNull)
                true
            }
        } ?: run {
            Toast.makeText(this, "Location not enabled", Toast.LENGTH_SHORT).show()
            false
        }
    }

    /**
     * Synchronized on the activity instance. Adds a marker at the given coordinates titled with
     * the shown user's name.
     */
    @Synchronized
    fun addMarkerToLocation(location: LocationUser) {
        mapboxMap.addMarker(
            MarkerOptions()
                .position(LatLng(location.lat, location.long))
                .title(tripUser.name)
        )
    }

    /**
     * Stores the map that the other map methods use once this has run. setStyle loads
     * asynchronously, so layers, location component, camera and geocoding wait for the style,
     * while the marker at the end is added right away.
     */
    override fun onMapReady(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
        val user = appStore.state.locationsMap[(tripUser.uid)]
        mapboxMap.setStyle(mapStyle) {style ->
            style.getLayer("settlement-label")?.setProperties(
                PropertyFactory.textField(CommonUtils.getMapsLanguage())
            )
            // Both steps need the loaded style. initLayers must run before any directions response
            // arrives, or the route source lookup finds nothing.
            enableLocationComponent(style)
            initLayers(style)

            user?.let { location ->
                //moving the map to the user's location
                val position = com.mapbox.mapboxsdk.camera.CameraPosition.Builder()
                    .target(
                        LatLng(
                            location.lat,
                            location.long
                        )
                    )
                    .zoom(15.0)
                    .tilt(20.0)
                    .build()

                // Centres on the member at zoom 15 and tilt 20 over 1000 ms, the same framing as
                // the my-location button.
                mapboxMap.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        position
                    ), 1000)
                try {
                    // Reverse-geocodes the member's coordinates to an address; the Point takes
                    // longitude first. A ServicesException from building the request is swallowed,
                    // and a failed call leaves the address view unchanged.
                    MapboxGeocoding.builder()
                        .accessToken(Mapbox.getAccessToken()!!)
                        .query(Point.fromLngLat(location.long, location.lat))
                        .geocodingTypes(GeocodingCriteria.TYPE_ADDRESS)
                        .build()
                        .enqueueCall(object: Callback<GeocodingResponse>{
                            override fun onFailure(call: Call<GeocodingResponse>, t: Throwable) {

                            }

                            override fun onResponse(
                                call: Call<GeocodingResponse>,
                                response: Response<GeocodingResponse>
                            ) {
                                response.body()?.let {
                                    // With no features, or a null body, noAddress is set. With
                                    // more than one, the first feature's text and place name are
                                    // joined with " No. ". For example, text Main St and place
                                    // name 5 Main St give "Main St No. 5 Main St". With exactly
                                    // one, its text is used alone.
                                    when {
                                        it.features().size == 0 -> {
                                            binding.noAddress = true
                                        }
                                        it.features().size > 1 -> {
                                            val addressFound = it.features()[0].text() +
                                                    " No. " + it.features()[0].placeName()
                                            binding.editUserDirection.text = addressFound
                                            binding.noAddress = false

                                        }
                                        else -> {
                                            binding.editUserDirection.text =  it.features()[0].text()
                                            binding.noAddress = false
                                        }
                                    }
                                } ?: kotlin.run {
                                    binding.noAddress = true
                                }
                            }

                        })
                } catch (servicesException: ServicesException) {

                }
            }
        }
        user?.let { addMarkerToLocation(it) }
    }

    /**
     * Adds an empty GeoJSON source and a round-capped, round-joined 6 px line layer in the theme's
     * primary colour. The directions callback fills the source later.
     */
    private fun initLayers(loadedMapStyle: Style) {
        val routeLayer = LineLayer(ROUTE_LAYER_ID, ROUTE_SOURCE_ID)

        // Add the LineLayer to the map. This layer will display the directions route.
        loadedMapStyle.addSource(GeoJsonSource(ROUTE_SOURCE_ID))
        routeLayer.setProperties(
            PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
            PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
            PropertyFactory.lineWidth(6f),
            PropertyFactory.lineColor(getColorFromAttr(R.attr.colorPrimary))
        )
        loadedMapStyle.addLayer(routeLayer)
    }

    /**
     * Shows the device location with compass rendering and a camera that keeps tracking it. It is
     * called from onMapReady and again after location permission is granted.
     */
    private fun enableLocationComponent(loadedMapStyle: Style) {
        val customLocationComponentOptions = LocationComponentOptions.builder(this)
            .trackingGesturesManagement(true)
            .accuracyColor(ContextCompat.getColor(this, R.color.mapbox_blue))
            .build()

        val locationComponentActivationOptions = LocationComponentActivationOptions.builder(this, loadedMapStyle)
                .locationComponentOptions(customLocationComponentOptions)
                .build()

        // Get an instance of the component
        val locationComponent = mapboxMap.locationComponent
        locationComponent.activateLocationComponent(locationComponentActivationOptions)
        locationComponent.setLocationComponentEnabled(true)
        locationComponent.renderMode = RenderMode.COMPASS
        locationComponent.cameraMode = CameraMode.TRACKING
    }

    /**
     * Location results are forwarded to PermissionsManager. CALL_PERMISSION_REQUEST is the
     * CALL_PHONE request from validateCallPermissions.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Location request results go on to permissionsManager, which then calls
        // onPermissionResult.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == SOSFragment.CALL_PERMISSION_REQUEST) {
            permissionGranted = true
        }
    }

    override fun onExplanationNeeded(permissionsToExplain: List<String>) {}



    /**
     * On grant, re-enables the location component if a style is loaded and centres on the last
     * location the same way as the my-location button. A denial does nothing.
     */
    override fun onPermissionResult(granted: Boolean) {
        if (granted) {
            mapboxMap.style?.let { enableLocationComponent(it) }

            val originLat: Double? = mapboxMap.locationComponent.lastKnownLocation?.latitude
            val originLong: Double? = mapboxMap.locationComponent.lastKnownLocation?.longitude

            originLat?.let { latNonNull ->
                originLong?.let { longNonNull ->
                    val position = com.mapbox.mapboxsdk.camera.CameraPosition.Builder()
                        .target(com.mapbox.mapboxsdk.geometry.LatLng(latNonNull, longNonNull))
                        .zoom(15.0)
                        .tilt(20.0)
                        .build()

                    mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1000)
                    actualLocation = LatLng(latNonNull, longNonNull)
                }
            }
        }
    }



    override fun onResume() {
        super.onResume()
        // Dispatching InitializeChatList refreshes the chat state delivered to newState.
        store.dispatch(InitializeChatList())
        findViewById<MapView>(R.id.mapViewProfile).onResume()
        // Runs on every resume, so profile changes made in the edit screen appear on return.
        setUpProfile(binding)
    }

    override fun onBackPressed() {
        // Back first collapses an expanded or anchored panel and turns dragging back on. In any
        // other panel state, the activity closes as usual.
        if (binding.slidingLayoutProfiles.panelState == SlidingUpPanelLayout.PanelState.EXPANDED
            || binding.slidingLayoutProfiles.panelState == SlidingUpPanelLayout.PanelState.ANCHORED){

            binding.btnArrowOpenClose.setImageResource(R.drawable.ic_arrow_up)
            binding.slidingLayoutProfiles.panelState =
                SlidingUpPanelLayout.PanelState
                    .COLLAPSED
            binding.slidingLayoutProfiles.isTouchEnabled = true
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Fills name and about text from the store's users map rather than from the intent's TripUser.
     * A missing store entry leaves those views as they are.
     */
    private fun setUpProfile(binding: ActivityProfileBinding){
        val user = appStore.state.usersMap[(tripUser.uid)]
        ImageUtils.loadProfileImageLocal(this.tripUser.uid, binding.ivProfilePhoto)


        // User info support
         if (UserHelper.getUid() != tripUser.uid){
            // Another user's profile hides the edit buttons, while one's own profile hides
            // calling, mail and messaging in the else branch.
            binding.btnEditProfile.visibility = View.GONE
            binding.btnEditProfilePhoto.visibility = View.GONE
        } else {
            binding.btnPhoneCall.visibility = View.GONE
            binding.btnMail.visibility = View.GONE
            binding.btnMessage.visibility = View.GONE
        }

        user?.let {
            binding.tvUsernameProfile.text = it.name

            // The about text shows only when both the intent's user and the store's user have
            // non-empty other. The store's value is the one shown.
            if (tripUser.other.isNotEmpty() && user.other.isNotEmpty()) {
                binding.tvAboutProfiles.text = it.other
            } else {
                binding.tvAboutProfiles.visibility = View.GONE
            }

        }

    }

    /**
     * The arrow toggles between collapsed and expanded. While expanded, dragging is off, so the
     * panel closes through the arrow or back, and the status-bar spacer is visible. The listener
     * keeps icon, spacer and touch in step when the state changes by dragging; other states, such
     * as anchored, change nothing.
     */
    private fun setUpSliderLayout(binding: ActivityProfileBinding) {
        val slide = binding.slidingLayoutProfiles

        binding.btnArrowOpenClose.setOnClickListener {
            if (slide.panelState == SlidingUpPanelLayout.PanelState.EXPANDED
                || slide.panelState == SlidingUpPanelLayout.PanelState.ANCHORED){
                binding.btnArrowOpenClose.setImageResource(R.drawable.ic_arrow_up)
                slide.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                findViewById<View>(R.id.sliderSpaceP).visibility = View.GONE
                slide.isTouchEnabled = true
            } else {
                binding.btnArrowOpenClose.setImageResource(R.drawable.ic_arrow_left)
                slide.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
                findViewById<View>(R.id.sliderSpaceP).visibility = View.VISIBLE
                slide.isTouchEnabled = false
            }

        }

        slide.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {}

            override fun onPanelStateChanged(
                panel: View?,
                previousState: SlidingUpPanelLayout.PanelState?,
                newState: SlidingUpPanelLayout.PanelState?
            ) {
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    binding.btnArrowOpenClose.setImageResource(R.drawable.ic_arrow_up)
                    findViewById<View>(R.id.sliderSpaceP).visibility = View.GONE
                    slide.isTouchEnabled = true
                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    binding.btnArrowOpenClose.setImageResource(R.drawable.ic_arrow_left)
                    findViewById<View>(R.id.sliderSpaceP).visibility = View.VISIBLE
                    slide.isTouchEnabled = false
                }
            }
        })
    }

    /**
     * Opens the edit screen as one's own profile with a shared-element transition. The about text,
     * status icon and name are paired with the names desc, icon and user.
     */
    private fun editProfile() {
        val frag1 = Pair.create(findViewById<View>(R.id.tvAboutProfiles), "desc")
        val frag2 = Pair.create(findViewById<View>(R.id.ivStatus), "icon")
        val frag3 = Pair.create(findViewById<View>(R.id.tvUsernameProfile),"user")
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,frag1, frag3,frag2)

        val intent = Intent(applicationContext, EditProfileActivity::class.java)
        intent.putExtra("extra_is_my_profile", true)
        startActivity(intent, options.toBundle())

    }

    /**
     * Calls the base onBackPressed directly, so the on-screen back button skips the panel collapse
     * that the override does.
     */
    private fun backPressed() {
        super.onBackPressed()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending Directions request before the MapView is destroyed.
        client?.cancelCall()
        findViewById<MapView>(R.id.mapViewProfile).onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The MapView needs every lifecycle event forwarded. It is looked up by id each time
        // rather than through the binding.
        findViewById<MapView>(R.id.mapViewProfile).onStart()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapViewProfile).onPause()
    }

    override fun onStop() {
        super.onStop()
        findViewById<MapView>(R.id.mapViewProfile).onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        findViewById<MapView>(R.id.mapViewProfile).onLowMemory()
    }
}
