/*
 * Shows one itinerary item, an EventTrip or a TravelTrip taken from the app store by id. The
 * screen holds its dates, header image, description, attendance counts, join or check-in button
 * and a map. onCreate fills the views and creates the MapView only when usable coordinates exist.
 * onMapReady then sets the style, the user location puck, an empty route source with its layer,
 * and the markers. Direction requests go through one MapboxDirections client at a time and write
 * the first route's geometry into that source. Events use location, travel items use
 * locationOrigin and locationDestin, chosen by isTravel.
 */
package com.belrizo.belrizo.ui.itinerary.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.AttrRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil

import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.MapboxDirections
import com.mapbox.api.directions.v5.models.DirectionsResponse
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.annotations.IconFactory
import com.mapbox.mapboxsdk.annotations.Marker
import com.mapbox.mapboxsdk.annotations.MarkerOptions
import com.mapbox.mapboxsdk.annotations.Polyline
import com.mapbox.mapboxsdk.annotations.PolylineOptions
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.belrizo.domain.entities.ActivityLocation
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.AttenderLocationTrip
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.entities.TravelTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.base.BaseToolbarAppCompatActivity
import com.belrizo.belrizo.databinding.ActivityItineraryDetailBinding
import com.belrizo.belrizo.dialog.SweetAlertDialogFragment
import com.belrizo.belrizo.extension.addFragment
import com.belrizo.belrizo.extension.addMinutes
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Event
import com.belrizo.belrizo.model.Feedback
import com.belrizo.belrizo.model.ItineraryPrivacy
import com.belrizo.belrizo.model.NewActivityHeaders
import com.belrizo.belrizo.ui.itinerary.adapter.FeedbackListAdapter
import com.belrizo.belrizo.ui.itinerary.viewmodel.ItineraryDetailViewModel
import com.belrizo.belrizo.ui.newactivity.newevent.view.NewEventActivity
import com.belrizo.belrizo.ui.newactivity.newtravel.view.NewTravelActivity
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.showimages.view.ShowImageActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.DateUtils
import com.belrizo.belrizo.utils.FileUtils
import com.belrizo.belrizo.utils.ImageUtils

import java.io.File
import java.io.Serializable
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.math.abs

import kotlinx.android.synthetic.main.activity_itinerary_detail.*

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Intent extra key for the itinerary id. FlightDetailActivity reads it, and this file also uses
 * the same literal 'activity_id' directly.
 */
const val ACTIVITY_ID = "activity_id"


class ItineraryDetailActivity : BaseToolbarAppCompatActivity(), OnMapReadyCallback,
    PermissionsListener {

    /**
     * Hands the base class the toolbar view from the synthetic layout accessors.
     */
    override fun toolbar(): Toolbar = toolbarItinerary

    /**
     * Ids shared by two places. initLayers creates the empty source and the line layer that draws
     * it; every directions response looks the source up again by this id to fill it.
     */
    private val ROUTE_SOURCE_ID = "route-source-id"
    private val ROUTE_LAYER_ID = "route-layer-id"
    /**
     * Only one directions request is kept. Each new request cancels the previous call before
     * replacing it, and onDestroy cancels the last one.
     */
    private var client: MapboxDirections? = null
    /**
     * The straight polyline that drawLine adds between travel pins. addMarkerOnMap and every
     * successful route reply in the route helpers remove it.
     */
    private var line: Polyline? = null
    lateinit var binding: ActivityItineraryDetailBinding
    private var itinerary: ActivityTrip? = null
    private var locationOrigin: ActivityLocation? = null
    private var locationDestin: ActivityLocation? = null
    /**
     * Endpoints of the last successful route from getRouteBetween, getRouteToOrigin or
     * getRouteToDestin. Switching the travel profile reuses them; while they are null, that switch
     * requests nothing.
     */
    private var originDialogPos: LatLng? = null
    private var destinDialogPos: LatLng? = null
    private var currentRoute: DirectionsRoute? = null
    /**
     * Set only in the TravelTrip branch. onMapReady and generalGetDirections use it to choose
     * between the single event marker and the origin/destination pair.
     */
    private var isTravel: Boolean = false
    /**
     * Last user position read from the map's location component; written by getLocationOwner and
     * by the my-location button.
     */
    private var actualLocation: LatLng? = null
    private var statusSize: Int = 0
    private var eventFromEdit: Event? = null
    /**
     * Null until onMapReady runs, and stays null when no map is created. Map calls use safe calls,
     * so they do nothing then; the exception is the !! in addMarkerOnMap.
     */
    private var mapboxMap: MapboxMap? = null
    /**
     * Event location, set only for EventTrip. Travel items leave it null, so the open-in-maps
     * button does nothing for them and the event route branch has no destination.
     */
    private var location: ActivityLocation? = null

    /**
     * Default style. onCreate replaces it with the dark style only when
     * CommonUtils.checkIfDarkModeIsEnabled returns 0; any value outside -1 to 2 keeps this one.
     */
    var mapStyle = "mapbox://styles/mapbox/streets-v11"


    /**
     * Opens the itinerary's PDF in an outside viewer. A null result from FileUtils.getFilePDFPath
     * throws at the !!. The FileProvider authority is the package name plus '.provider';
     * getUriForFile throws unless a provider with that authority is declared. Read permission on
     * the URI goes to the receiving app. If starting the view intent fails, a chooser is tried,
     * and any failure there is swallowed by runCatching.
     */
    private fun openPdfFile(context: Context, path: String) {
        val file: File? = FileUtils.getFilePDFPath(path)
        val target = Intent(Intent.ACTION_VIEW)
        val apkURI = FileProvider.getUriForFile(
            context,
            context.applicationContext.packageName + ".provider", file!!
        )
        target.setDataAndType(apkURI, "application/pdf")
        target.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(target)
        } catch (e: Exception) {
            Log.d("FILE__", "Unable to open pdf")
            runCatching { startActivity(Intent.createChooser(target, null)) }
        }

    }

    /**
     * The layout is inflated before super.onCreate, so the views behind toolbar() and the
     * synthetic accessors already exist while the base class runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_itinerary_detail)
        super.onCreate(savedInstanceState)
        ThemeColors(this)

        // Same key as ACTIVITY_ID.
        val itineraryId = intent?.extras?.getString("activity_id")

        // First item whose id matches, or null. With null, all itinerary-dependent setup below is
        // skipped, but the listeners are still attached.
        itinerary = appStore.state.itineraryListSorted.firstOrNull { it.id == itineraryId }
        binding.viewModel = viewModel
        binding.setLifecycleOwner(this)

        // With a translucent status bar the layout draws beneath it; the inset listener below
        // makes room for it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        when (CommonUtils.checkIfDarkModeIsEnabled(this)) {
            -1 -> mapStyle = "mapbox://styles/mapbox/streets-v11"
            0 -> mapStyle = "mapbox://styles/mapbox/dark-v10"
            1 -> mapStyle = "mapbox://styles/mapbox/streets-v11"
            2 -> mapStyle = "mapbox://styles/mapbox/streets-v11"
        }

        // Each time insets arrive, the top system inset is stored in statusSize and applied as the
        // height of spaceView and sliderSpace. The insets are returned unchanged, so child views
        // still receive them.
        binding.root.setOnApplyWindowInsetsListener { view, insets ->
            statusSize = insets.systemWindowInsetTop
            binding.spaceView.layoutParams.height = statusSize
            binding.sliderSpace.layoutParams.height = statusSize
            insets
        }
        // adapterFeedback is a lazy property and is built here on first access.
        binding.rvLastFeedback.adapter = adapterFeedback
        setComponentsColor()
        itinerary?.let { itinerary ->
            binding.itinerary = itinerary

            if(itinerary.containsPdf){
                btnPdf.visibility = View.VISIBLE
                // The shown name drops the folders and everything up to the first '-'. Example:
                // 'a/b/123-my-ticket.pdf' gives 'my-ticket.pdf', and the button then passes
                // 'my-ticket' to openPdfFile. A name without '-' is kept whole; a missing entry
                // gives an empty name.
                val fileName =  (itinerary.files["pdf"] ?: "")
                    .split("/")
                    .last()
                    .split("-", limit = 2)
                    .last()
                tvPdfName.text = fileName
                btnPdf.setOnClickListener {
                    val nameFormated = fileName.replace(".pdf", "")
                    openPdfFile(this,nameFormated)
                }
            }

            when (itinerary) {
                is EventTrip -> {
                    // The date text is parsed back below with DateFormat MEDIUM in the default
                    // locale. If DateUtils produces text that format can't read, parse throws
                    // ParseException.
                    val date = DateUtils.getDateByDate(itinerary.startDate)

                    val time = DateUtils.getHourByDate(itinerary.startDate)
                    location = itinerary.location
                    Calendar.getInstance().timeInMillis =
                        (itinerary.location.date.time / 60000L + itinerary.duration) * 60000L

                    val endTime = DateUtils.getHourByDate(itinerary.endDate)
                    val eventEndDate = DateUtils.getDateByDate(itinerary.endDate)
                    val sdf = DateFormat.getDateInstance(DateFormat.MEDIUM)

                    val endDate = sdf.parse(eventEndDate)
                    val startDate = sdf.parse(date)

                    // Whole days between the start and end dates, rounded; both were parsed from
                    // date-only text, so hours don't count. Example: consecutive days differ by
                    // 86,400,000 ms, which gives 1, shown as '+1'. Rounding keeps a 23- or 25-hour
                    // day across a clock change at 1. The same day gives 0, and tvPlus stays
                    // hidden.
                    val diff = endDate.time - startDate.time

                    val days = Math.round(diff / (1000.0 * 60 * 60 * 24)) // in milis to days
                    if(days >= 1){
                        tvPlus.visibility = View.VISIBLE
                        tvPlus.text = "+${days}"
                    }

                    // Hotels take their end from startDate plus duration minutes rather than
                    // endDate. Start and end each show on their own line, and the '+N' badge is
                    // recomputed from that end. Example: a start at 20:00 with a duration of 900
                    // minutes ends at 11:00 the next day, giving '+1'.
                    if (itinerary.isHotel) {
                        val timeEnd = DateUtils.getHourByDate(itinerary.startDate.addMinutes(itinerary.duration))
                        val dateEnd = DateUtils.getDateByDate(itinerary.startDate.addMinutes(itinerary.duration))
                        val days = Math.round((sdf.parse(dateEnd).time - startDate.time) / (1000.0 * 60 * 60 * 24)) // in milis to days
                        if(days >= 1){
                            tvPlus.visibility = View.VISIBLE
                            tvPlus.text = "+${days}"
                        }
                        labelEventDate.text = "$date\n$dateEnd"
                        labelEventHour.text = "$time\n$timeEnd"
                    } else {
                        labelEventDate.text = date
                        // With a positive duration the hours show as a range, collapsed to one
                        // value when the start and end hour texts match. A zero or negative
                        // duration shows only the start hour.
                        if (itinerary.duration > 0) {
                            labelEventHour.text = if (time == endTime) time else
                                ("$time - $endTime")
                        } else {
                            labelEventHour.text = time
                        }
                    }
                    // A local copy lets the null check smart-cast the mutable property.
                    val location = location
                    if (location != null) {
                        // Only a non-empty address opens the origin row, which then shows the
                        // address and the short location name.
                        if (location.address.isNotEmpty()) {
                            binding.layoutLocationOrigin.visibility = View.VISIBLE
                            viewModel.setOriginLocation(location.address)
                            viewModel.setShortLocation(location.name)
                        }
                    }

                    this.location = itinerary.location


                    // Coordinates of exactly 0.0, 0.0 mean no place was set: the map panel is
                    // hidden and no MapView is created. The 'location not' text appears only when
                    // remoteTz is also null. Otherwise the MapView gets the saved state and
                    // getMapAsync, which later calls onMapReady.
                    if(this.location?.coordinates?.latitude == 0.0 && this.location?.coordinates?.longitude ==0.0){
                        this.binding.dragView.visibility = View.GONE
                        if(itinerary.remoteTz == null){
                            binding.layoutLocationOrigin.visibility = View.VISIBLE
                            viewModel.setShortLocation(getString(R.string.location_not))
                        }
                    }else{
                        mapViewID.onCreate(savedInstanceState)
                        mapViewID.getMapAsync(this)
                    }
                }
                is TravelTrip -> {
                    isTravel = true
                    val date = DateUtils.getDateByDate(itinerary.startDate)
                    val time = DateUtils.getHourByDate(itinerary.startDate)
                    DateUtils.getDetailDateByTimeZone(itinerary.timeZone, itinerary.arrival.date)
                    val timeEnd = DateUtils.getHourByDate(itinerary.endDate)

                    labelEventDate.text = date
                    // Travel shows one date, with a start-end hour range taken from startDate and
                    // endDate.
                    labelEventHour.text = "$time - $timeEnd"

                    // A non-empty arrival name fills the destination row. A non-empty departure
                    // name fills both the origin row and the short location.
                    if (itinerary.arrival.name.isNotEmpty()) {
                        val name = itinerary.arrival.name
                        binding.layoutLocation.visibility = View.VISIBLE
                        viewModel.setLocation(name)
                    }

                    if (itinerary.departure.name.isNotEmpty()) {
                        val name = itinerary.departure.name
                        binding.layoutLocationOrigin.visibility = View.VISIBLE
                        viewModel.setOriginLocation(name)
                        viewModel.setShortLocation(name)
                    }

                    locationOrigin = itinerary.departure
                    locationDestin = itinerary.arrival


                    // The map is created when the departure's latitude and longitude are both
                    // non-zero, or else when the arrival's are. If neither pair passes, the map
                    // panel is hidden. The short location and destination texts are then replaced
                    // by the 'location not' text, even if names were set above.
                    if (locationOrigin?.coordinates?.latitude != 0.0 && locationOrigin?.coordinates?.longitude != 0.0) {
                        mapViewID.onCreate(savedInstanceState)
                        mapViewID.getMapAsync(this)
                    }
                    else if (locationDestin?.coordinates?.latitude != 0.0 && locationDestin?.coordinates?.longitude != 0.0) {
                        mapViewID.onCreate(savedInstanceState)
                        mapViewID.getMapAsync(this)
                    }
                    else{
                        this.binding.dragView.visibility = View.GONE
                        binding.layoutLocationOrigin.visibility = View.VISIBLE
                        viewModel.setShortLocation(getString(R.string.location_not))

                        binding.layoutLocation.visibility = View.VISIBLE
                        viewModel.setLocation(getString(R.string.location_not))

                    }

                }
            }

            // getHeaderType maps the header entry to a drawable resource, or to -1 when it is not
            // a built-in header. A missing entry uses the 'other' built-in header.
            val headerType = if(itinerary.files["header"] != null){
                CommonUtils.getHeaderType(itinerary.files["header"]!!)
            }else{
                NewActivityHeaders.other.value
            }
            if (headerType != -1) {
                imageEvent.setImageResource(headerType)
            } else {

                // A custom header is named by its file name without folders and without '.jpg' or
                // '.png'. Example: 'x/y/abc.jpg' gives 'abc'. A cached copy in the 'itineraryPics'
                // folder is loaded directly. Otherwise FirebaseHelper.getItineraryPictures is
                // given the header path, the name, the image view and that folder.
                val header = itinerary.files["header"] ?: ""
                val file = header
                    .split("/")
                    .last()
                    .replace(".jpg", "")
                    .replace(".png", "")

                if (!ImageUtils.getItineraryImageExistence(this, file)) {
                    val root = File(filesDir, "itineraryPics")
                    FirebaseHelper.getInstance().getItineraryPictures(
                        header,
                        file,
                        imageEvent,
                        root,
                        "itineraryPics"
                    )
                } else {
                    ImageUtils.loadImageByDirLocal("itineraryPics", file, imageEvent)
                }
                // Tapping opens ShowImageActivity with a one-item list holding that name, and the
                // folder under 'file_route'. Only custom headers get this click.
                binding.imageEvent.setOnClickListener {
                    val images = ArrayList<String>()
                    images.add(file)
                    val intent = Intent(this, ShowImageActivity::class.java)
                    intent.putExtra("images_id", images as Serializable)
                    intent.putExtra("file_route", "itineraryPics")
                    startActivity(intent)
                }

            }
            // executePendingBindings applies the pending binding changes now rather than on the
            // next frame.
            viewModel.setReminder(itinerary)
            binding.executePendingBindings()

            // Feedback is shown only to admins, and only when feedback is enabled and ratings
            // exist. The ratings map is split in one pass into user ids and converted Feedback
            // entries, so position i in both lists belongs to the same rating.
            if (CommonUtils.userIsAdmin() && itinerary.feedback && itinerary.ratings.isNotEmpty()) {
                binding.layoutLastFeedback.visibility = View.VISIBLE

                val adminAvatars = mutableListOf<String>()
                val feedback = mutableListOf<Feedback>()

                itinerary.ratings.forEach {
                    val userId = it.key
                    val rating = Feedback.fromEntity(it.value)
                    adminAvatars.add(userId)
                    feedback.add(rating)
                }

                adapterFeedback.setList(adminAvatars, feedback, false)
            }
        }

        setUpSliderLayout()

        // Opens a geo: URI at the event coordinates with zoom 16 and a pin labelled with the
        // encoded location name. Travel items have no location, so nothing happens for them.
        btnDownload.setOnClickListener {
            location?.coordinates?.let { location ->
                val gmmIntentUri = Uri.parse(
                    "geo:${location.latitude},${location.longitude}" + "?z=16&q=${location.latitude},${location.longitude}(${Uri.encode(this.location?.name)})"
                )
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                startActivity(mapIntent)
            }
        }
        // Wilderness trips hide the attendees section, whatever counts are set below.
        if (UserHelper.tripData.wilderness) {
            layoutAttenders.visibility = View.GONE
        }
        itinerary?.let { activityTrip ->
            if (activityTrip.description.length >= 135) btnReadMoreId.visibility =
                View.VISIBLE
            if (activityTrip.quillDescription.isNotEmpty()) {
                btnReadMoreId.visibility = View.GONE
                webView.visibility = View.VISIBLE
            }
            // The web view is used when the plain description is blank or a rich one exists, and
            // the plain label is hidden then. The page is loaded from app assets with JavaScript
            // enabled, and its cache and history are cleared.
            if (activityTrip.description.isBlank() || activityTrip.quillDescription.isNotEmpty()) {
                labelDescription.visibility = View.GONE
                webView.loadUrl("file:///android_asset/visor.html")
                webView.webChromeClient = WebChromeClient()
                webView.clearCache(true)
                webView.clearHistory()
                webView.settings.javaScriptEnabled = true
                webView.settings.javaScriptCanOpenWindowsAutomatically = true
                webView.webViewClient = object : WebViewClient() {
                    @Suppress("OverridingDeprecatedMember")
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(viewIntent)
                        return true
                    }

                    // Runs only after the asset page has loaded, because the script calls a quill
                    // object that page provides. The rich description is parsed as a delta, and
                    // its ops are applied.
                    override fun onPageFinished(view: WebView, url: String) {
                        // The description is handed over as a JS string literal and parsed, so it cannot run as script
                        webView.evaluateJavascript("quill.setContents(JSON.parse(${JSONObject.quote(activityTrip.quillDescription)}).ops)") {

                        }
                    }
                }
            }
            setButtonJoin(activityTrip)
            // allUsers holds every user id in the store and serves as the total in the 'x/y'
            // counts.
            val allUsers = HashMap<String, Boolean>()
            appStore.state.usersMap.forEach { (key, _) ->
                allUsers[key] = true
            }
            // attendeesList is a field, and ids are appended to it here. Attendees are users with
            // a check-in, the same map setButtonJoin checks.
            for (key in activityTrip.attendees.keys)
                attendeesList.add(key)

            // eventUsers starts with the item's users and adds every member of each linked
            // sub-group found in the store. Group ids unknown to the store add nobody.
            val eventUsers = mutableMapOf<String, Boolean>()
            eventUsers.putAll(activityTrip.users)

            if (activityTrip.groups.isNotEmpty()) {
                activityTrip.groups.keys.forEach { groupId ->
                    appStore.state.subGroupsMap[groupId]?.let { group ->
                        group.user_ids.keys.forEach { userId ->
                            eventUsers.put(userId, true)
                        }
                    }
                }
            }
            // Group items count every user in the store. Public items count only their own users,
            // dropping the group members added above. Other items keep users plus group members.
            // Example: 4 store users and a private item with 1 user and a group of 2 others give
            // '3/4'.
            if (activityTrip.isGroup())
                eventUsers.clear()
                .also { eventUsers.putAll(allUsers) }
            else {
                if (activityTrip.isPublic())
                    eventUsers.clear()
                    .also { eventUsers.putAll(activityTrip.users) }
            }
            setLabelUsers(eventUsers, attendeesList, allUsers)
        }
        labelDescription.setOnClickListener { readMore() }
        btnReadMoreId.setOnClickListener { readMore() }
        // Asks for walking directions, and for travel items first offers the route choice dialog.
        binding.btnGetDirections.setOnClickListener {
            generalGetDirections("walking", true)
        }
        btnMyLocation.setOnClickListener {
            // With permission, the camera flies to the last known position at zoom 15 and tilt 20
            // over 1000 ms; without a fix, a toast is shown. Without permission, a dialog explains
            // and then asks. The answer returns through onRequestPermissionsResult to
            // onPermissionResult.
            if (PermissionsManager.areLocationPermissionsGranted(this)) {
                val lat1 = mapboxMap?.locationComponent?.lastKnownLocation?.latitude
                val lon = mapboxMap?.locationComponent?.lastKnownLocation?.longitude
                if (lat1 != null && lon != null) {
                    actualLocation = LatLng(lat1, lon)

                    val position = CameraPosition.Builder()
                        .target(LatLng(lat1, lon)) // Sets the new camera position
                        .zoom(15.0) // Sets the zoom
                        .tilt(20.0) // Set the camera tilt
                        .build() // Creates a CameraPosition from the builder

                    mapboxMap?.animateCamera(
                        CameraUpdateFactory.newCameraPosition(position),
                        1000
                    )
                } else {
                    Toast.makeText(this, "Location not enabled", Toast.LENGTH_SHORT).show()
                }
            } else {
                CommonUtils.locationDialog(this) {
                    permissionsManager.requestLocationPermissions(this)
                }
                    .show()
            }
        }
        // Runs after setComponentsColor, so these white text colors replace the primary color it
        // set on rbCycling and rbDriving.
        binding.rbDriving.setTextColor(Color.WHITE)
        binding.rbWalking.setTextColor(Color.WHITE)
        binding.rbCycling.setTextColor(Color.WHITE)
        // Changing the mode redraws directions with that profile and no dialog. Travel items reuse
        // the last route's endpoints; events route again from the user to the event.
        binding.rbRouteMode.setOnCheckedChangeListener { radioGroup, id ->
            val button = radioGroup.findViewById<RadioButton>(id)

            if (button == binding.rbDriving) {
                setupRadioGroup(1)
                generalGetDirections("driving", false)
            } else if (button == binding.rbWalking) {
                setupRadioGroup(2)
                generalGetDirections("walking", false)
            } else if (button == binding.rbCycling) {
                setupRadioGroup(3)
                generalGetDirections("cycling", false)
            }
        }
        btnJoin2.setOnClickListener {
            itinerary?.let {
                it as EventTrip
                if (it.meetingUrl != null && (it.meetingUrl.startsWith("http://") || it.meetingUrl.startsWith(
                        "https://"
                    ))
                ) {
                    val openURL = Intent(Intent.ACTION_VIEW)
                    openURL.data = Uri.parse(it.meetingUrl)
                    startActivity(openURL)
                } else {
                    Toast.makeText(this, "Invalid url", Toast.LENGTH_SHORT).show()
                }
            }
        }

        btnHtmlDirections.setOnClickListener {
            val msg = Toast.makeText(this, "test", Toast.LENGTH_SHORT)
            msg.show()
            // Uses the first leg of the current route. Without a route or without steps, no dialog
            // opens.
            currentRoute?.legs()?.first()?.let { leg ->
                leg.steps()?.let { steps ->
                    val dialog = CommonUtils.webViewDialog(
                        this,
                        leg,
                        steps,
                        itinerary?.name ?: ""
                    )
                    dialog.show()
                }
            }
        }
    }

    /**
     * Supplied by Koin's viewModel delegate, which resolves on first read, here during onCreate's
     * binding setup.
     */
    private val viewModel: ItineraryDetailViewModel by viewModel()
    /**
     * Ids of checked-in users, filled in onCreate and passed to setLabelUsers.
     */
    private val attendeesList = mutableListOf<String>()
    /**
     * Feedback list adapter with an empty click handler, created on first use in onCreate.
     */
    private val adapterFeedback: FeedbackListAdapter by lazy {
        FeedbackListAdapter { _, _ -> }
    }

    /**
     * Sets the join button's text, state and action, and whether the meeting-link button shows. It
     * calls itself after a successful join or check-in to redraw from the updated item. Three
     * cases come first: the user may join, the user already joined a public item, or neither,
     * which hides the button. The attendance block then overrides that for invited users.
     */
    internal fun setButtonJoin(activityTrip: ActivityTrip) {
        if (activityTrip.canJoin(UserHelper.uid)) {
            btnJoin.text = getString(R.string.btn_join)
            setButtonEnabled(true)
            btnJoin.setOnClickListener {
                // joinTrip gets whether the item is an event, its id and its users. On success,
                // the current user is set in the local users map before the button is redrawn.
                FirebaseHelper.getInstance().joinTrip(
                    activityTrip is EventTrip,
                    activityTrip.id,
                    activityTrip.users,
                    {
                        activityTrip.users[UserHelper.uid] = true
                        setButtonJoin(activityTrip)
                    }
                )
            }
        } else {
            // A public item the user already belongs to shows 'joined', disabled.
            if (activityTrip.isPublic() && activityTrip.users.contains(UserHelper.uid)) {
                btnJoin.text = getString(R.string.joined)
                if (activityTrip is EventTrip && activityTrip.meetingUrl.isNotEmpty()) btnJoin2.visibility =
                    View.VISIBLE
                setButtonEnabled(false)
            } else {
                if (activityTrip is EventTrip && activityTrip.meetingUrl.isNotEmpty()) btnJoin2.visibility =
                    View.VISIBLE
                btnJoin.visibility = View.GONE
            }
        }
        // Applies to items with attendance and a user who counts as invited under
        // isInvitedItinerary. The button is shown again even if hidden above: disabled 'checked
        // in' once the user's id is among the attendees, a check-in button during check-in time,
        // hidden otherwise.
        if (activityTrip.attendance && isInvitedItinerary(activityTrip)) {

            btnJoin.visibility = View.VISIBLE
            val isChecked = activityTrip.attendees.containsKey(UserHelper.uid)

            setButtonEnabled(!isChecked)
            if (isChecked) {
                btnJoin.text = getString(R.string.title_checked_in)
            } else {
                if (activityTrip.isCheckInTime()) {
                    btnJoin.text = getString(R.string.btn_check_in)
                    btnJoin.setOnClickListener {
                        // Check-in goes straight to checkInFirebase when the view model finds the
                        // user close enough to the item.
                        if (viewModel.isMinimalDistanceForCheckIn(
                                meLocation = UserHelper.userData.location,
                                activityTrip = activityTrip
                            )
                        ) {
                            checkInFirebase(activityTrip)
                        } else {
                            // Too far: the distance, and the event location name or else the
                            // travel departure name, fill message_error_checkin. A dialog in
                            // frameLayout then offers a forced check-in through the same
                            // checkInFirebase.
                            val distance = viewModel.distanceFromTwoPoint(
                                meLocation = UserHelper.userData.location,
                                activityTrip = activityTrip
                            )
                            val message = String.format(
                                Locale.getDefault(),
                                getString(R.string.message_error_checkin),
                                distance,
                                location?.name ?: (activityTrip as? TravelTrip)?.departure?.name
                            )
                            addFragment(
                                R.id.frameLayout,
                                SweetAlertDialogFragment.instance(
                                    R.string.error_checkin,
                                    message,
                                    R.string.btn_ok,
                                    R.string.btn_force_checkin
                                ) {
                                    checkInFirebase(activityTrip)
                                }
                            )
                        }

                    }
                } else {
                    btnJoin.visibility = View.GONE
                }

            }
        }
    }

    /**
     * Group items count everyone as invited. Public and private items count only their listed
     * users. Any other privacy value is treated as invited.
     */
    private fun isInvitedItinerary(activityTrip: ActivityTrip): Boolean = when (activityTrip.privacy) {
        (ItineraryPrivacy.group.type) -> true
        (ItineraryPrivacy.public_.type) -> activityTrip.users.containsKey(UserHelper.uid)
        (ItineraryPrivacy.private_.type) -> activityTrip.users.containsKey(UserHelper.uid)
        else -> true
    }

    /**
     * Sends the current user's location as a check-in. On success, the returned entries are added
     * to attendees as AttenderLocationTrip values, replacing any existing value under the same
     * key. The button is then redrawn, so it shows checked in once the user's id is among them.
     */
    internal fun checkInFirebase(activityTrip: ActivityTrip) {
        FirebaseHelper.getInstance().checkInTrip(
            activityTrip is EventTrip,
            activityTrip.id,
            UserHelper.userData.location,
            {
                activityTrip.attendees = activityTrip.attendees + it.mapValues { (_, l) -> AttenderLocationTrip(l.location, l.timestamp) }
                setButtonJoin(activityTrip)
            }
        )
    }

    /**
     * Fills the attendance counts. Example: 3 event users, 10 store users and 2 attendees show
     * '3/10', the attending label and a checked-in badge of '2/10'. With no users it shows '0/10'
     * with the none label and leaves the badge untouched. With users but no attendees, the badge
     * is hidden.
     */
    internal fun setLabelUsers(
        users: Map<String, Boolean>,
        attendees: List<String>,
        totalUsers: Map<String, Boolean>
    ) {
        val size = users.size
        val totalSize = totalUsers.size
        if (users.isEmpty()) {
            tvAtt1.text = (size.toString() + "/" + totalSize)
            tvAtt2.text = getString(R.string.label_attendees_none)
        } else {
            tvAtt1.text = (size.toString() + "/" + totalSize)
            tvAtt2.text = getString(R.string.title_attending)
            if (attendees.isEmpty()) {
                btnCheckedIn.visibility = View.GONE
            } else {
                btnCheckedIn.visibility = View.VISIBLE
                tvCheck1.text = (attendees.size.toString() + "/" + totalSize)
            }
        }
    }

    /**
     * Disabling also tints the button gray; enabling only sets isEnabled and leaves the tint as it
     * is.
     */
    private fun setButtonEnabled(enabled: Boolean) {
        if (!enabled)
            btnJoin.backgroundTintList = ContextCompat.getColorStateList(this, R.color.grayLight)
        btnJoin.isEnabled = enabled
    }


    /**
     * Reports whether the map's location component has a last known position, and stores that
     * position in actualLocation. Without one, or without a map, it shows a toast and returns
     * false, which stops generalGetDirections.
     */
    private fun getLocationOwner(): Boolean {
        val lat1 = mapboxMap?.locationComponent?.lastKnownLocation?.latitude
        val lon = mapboxMap?.locationComponent?.lastKnownLocation?.longitude
        if (lat1 != null && lon != null) {
            actualLocation = LatLng(lat1, lon)

            CameraPosition.Builder()
                .target(actualLocation) // Sets the new camera position
                .zoom(15.0) // Sets the zoom
                .tilt(20.0) // Set the camera tilt
                .build() // Creates a CameraPosition from the builder

            return true
        } else {
            Toast.makeText(this, "Location not enabled", Toast.LENGTH_SHORT).show()

        }
        return false
    }

    private var readMoreOn = false
    /**
     * Toggles between 20 and 3 visible description lines and flips the button text each time.
     */
    private fun readMore() {
        if (!readMoreOn) {
            labelDescription.maxLines = 20
            btnReadMoreId.text = getString(R.string.read_less)
            readMoreOn = true
        } else {
            labelDescription.maxLines = 3
            btnReadMoreId.text = getString(R.string.label_read_more)
            readMoreOn = false
        }
    }

    /**
     * Adds one marker at the given coordinates, titled with the name and the address on two lines;
     * null does nothing. The method is synchronized on the activity.
     */
    @Synchronized
    fun addMarkerToLocation(location: ActivityLocation?) {
        location?.apply {
            val latLng = LatLng(coordinates.latitude, coordinates.longitude)
            mapboxMap?.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .title("${this.name}\n${this.address}")
            )
        }
    }

    /**
     * Adds a red origin pin or a blue destination pin, after removing any straight line, and moves
     * the camera to it at zoom 9 in 100 ms. It is called only from onMapReady after mapboxMap is
     * set, and the !! relies on that.
     */
    private fun addMarkerOnMap(position: LatLng, isOrigin: Boolean): Marker {
        line?.remove()
        val iconFactory = IconFactory.getInstance(this)
        val icon = if (isOrigin)
            iconFactory.fromResource(R.drawable.red_marker)
        else
            iconFactory.fromResource(R.drawable.blue_marker)
        val cameraPosition = CameraPosition.Builder()
            .target(position) // Sets the new camera position
            .zoom(9.0) // Sets the zoom
            .build() // Creates a CameraPosition from the builder

        mapboxMap?.animateCamera(
            CameraUpdateFactory.newCameraPosition(cameraPosition), 100
        )
        return mapboxMap?.addMarker(
            MarkerOptions()
                .position(position)
                .icon(icon)
        )!!
    }

    /**
     * Draws a straight line between the travel pins and fits both ends on screen with padding 15.
     * The origin is shifted by fixCoordinates, so the line takes the short way across the 180°
     * meridian; the bounds use that shifted point too.
     */
    private fun drawLine(origin: Point, destination: Point) {
        val originLatLng = LatLng(origin.latitude(), origin.longitude())
        val destinationLatLng = LatLng(destination.latitude(), destination.longitude())
        val latLngFixed = fixCoordinates(originLatLng, destinationLatLng)
        val polylineOptions = PolylineOptions()
            .add(latLngFixed)
            .add(destinationLatLng)
            .color(ContextCompat.getColor(this, R.color.colorPrimary)).width(5f)
        mapboxMap?.let { mapboxMap ->
            line = mapboxMap.addPolyline(polylineOptions)
            mapboxMap.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    LatLngBounds.Builder()
                        .include(latLngFixed).include(
                            destinationLatLng
                        ).build(), 15
                )
            )
        }
    }

    /**
     * Shifts the origin longitude by 360° when the two longitudes are more than 180° apart;
     * latitude is kept. Example: origin 170 and destination -170 differ by 340. The bound is 180,
     * so the new longitude is -180 - (180 - 170) = -190, which is 20° from the destination. Origin
     * -170 and destination 170 give 190.
     */
    private fun fixCoordinates(origin: LatLng, destination: LatLng): LatLng {
        val delta = abs(origin.longitude - destination.longitude)
        return if (delta > 180) {
            val bound = if (origin.longitude > 0) 180.0 else -180.0
            LatLng(
                origin.latitude,
                -bound - (bound - origin.longitude)
            )
        } else
            origin
    }

    /**
     * Called once the map object exists. Style loading is asynchronous: label language, location
     * puck, route layer and the camera move to the event all run in its callback. The markers and
     * the travel line are added right away below.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
        mapboxMap.setStyle(mapStyle) {
            // Settlement labels show the language expression from CommonUtils.getMapsLanguage; a
            // style without that layer is left as it is.
            it.getLayer("settlement-label")
                ?.setProperties(PropertyFactory.textField(CommonUtils.getMapsLanguage()))
            enableLocationComponent(it)
            // Adds the route source and layer by id. A route reply that arrives before the style
            // is ready finds no such source and draws nothing.
            initLayers(it)
            location?.let { locationData ->
                val position = CameraPosition.Builder()
                    .target(
                        LatLng(
                            locationData.coordinates.latitude, locationData.coordinates.longitude
                        )
                    )
                    .zoom(15.0) // Sets the zoom
                    .tilt(20.0) // Set the camera tilt
                    .build() // Creates a CameraPosition from the builder
                mapboxMap.animateCamera(
                    CameraUpdateFactory.newCameraPosition(position),
                    1000
                )
            }
        }
        // Events get one plain marker. Travel gets a colored pin for each end whose coordinates
        // are not 0.0, 0.0, and a line only when both ends exist.
        if (!isTravel) {
            addMarkerToLocation(location)
        } else {
            val originLatLng = locationOrigin?.coordinates?.takeIf { it.latitude != 0.0 || it.longitude != 0.0 }?.let {
                LatLng(it.latitude, it.longitude)
            }
            if(originLatLng != null)
                addMarkerOnMap(originLatLng, true)

            val destinationLatLng = locationDestin?.coordinates?.takeIf { it.latitude != 0.0 || it.longitude != 0.0 }?.let {
                LatLng(it.latitude, it.longitude)
            }

            if(destinationLatLng != null)
                addMarkerOnMap(destinationLatLng, false)

            if (originLatLng != null && destinationLatLng != null) {
                val originPoint = Point.fromLngLat(originLatLng.longitude, originLatLng.latitude)
                val destinationPoint =
                    Point.fromLngLat(destinationLatLng.longitude, destinationLatLng.latitude)
                drawLine(originPoint, destinationPoint)
            }

        }
    }

    /**
     * Adds an empty GeoJsonSource and, over it, a round-capped, round-joined 6-pixel line layer in
     * the theme's primary color. The route replies later set that source's geometry.
     */
    private fun initLayers(loadedMapStyle: Style) {
        val routeLayer = LineLayer(ROUTE_LAYER_ID, ROUTE_SOURCE_ID)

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
     * Turns on the user location puck for the given style in compass mode, with managed tracking
     * gestures and a custom accuracy color. A null style or a missing map does nothing. Called
     * when the style loads and again when permission is granted.
     */
    private fun enableLocationComponent(loadedMapStyle: Style?) {
        val customLocationComponentOptions = LocationComponentOptions.builder(this)
            .trackingGesturesManagement(true)
            .accuracyColor(ContextCompat.getColor(this, R.color.mapbox_blue))
            .build()
        if (loadedMapStyle != null) {
            val locationComponentActivationOptions =
                LocationComponentActivationOptions.builder(this, loadedMapStyle)
                    .locationComponentOptions(customLocationComponentOptions)
                    .build()
            mapboxMap?.locationComponent?.let { locationComponent ->
                locationComponent.activateLocationComponent(
                    locationComponentActivationOptions
                )
                locationComponent.isLocationComponentEnabled = true
                locationComponent.renderMode = RenderMode.COMPASS
            }
        }
    }

    /**
     * Created with this activity as its listener, so onPermissionResult receives the outcome.
     */
    private var permissionsManager: PermissionsManager =
        PermissionsManager(this)

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so the manager can report the result through onPermissionResult.
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onExplanationNeeded(permissionsToExplain: List<String>?) {
    }

    /**
     * A grant turns on the location puck on the current style; a refusal shows a toast and closes
     * the screen.
     */
    override fun onPermissionResult(granted: Boolean) {
        if (granted) {
            enableLocationComponent(mapboxMap?.style)
        } else {
            Toast.makeText(this, "Not granted", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Keeps the sliding panel, the arrow icon, the status-bar spacer and panel touch in step. The
     * arrow expands the panel from any state other than expanded or anchored: it shows the spacer
     * and turns panel touch off. From expanded or anchored it collapses the panel back. The
     * listener applies the same changes when the state changes by dragging, and makes the map the
     * panel's scrollable view while it is open.
     */
    private fun setUpSliderLayout() {
        btnArrowOpenClose.setOnClickListener {
            if (sliding_layout.panelState != SlidingUpPanelLayout.PanelState.EXPANDED && sliding_layout.panelState != SlidingUpPanelLayout.PanelState.ANCHORED) {
                btnArrowOpenClose.setImageResource(R.drawable.ic_arrow_left)
                sliding_layout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
                sliderSpace.visibility = View.VISIBLE
                sliding_layout.isTouchEnabled = false
            } else {
                btnArrowOpenClose.setImageResource(R.drawable.ic_arrow_up)
                sliding_layout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                sliderSpace.visibility = View.GONE
                sliding_layout.isTouchEnabled = true
            }
        }

        sliding_layout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {}
            override fun onPanelStateChanged(
                panel: View?, previousState: SlidingUpPanelLayout.PanelState?,
                newState: SlidingUpPanelLayout.PanelState?
            ) {
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED || newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    sliding_layout.setScrollableView(mapViewID)
                    btnArrowOpenClose.setImageResource(R.drawable.ic_arrow_left)
                    sliderSpace.visibility = View.VISIBLE
                    sliding_layout.isTouchEnabled = false
                } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    btnArrowOpenClose.setImageResource(R.drawable.ic_arrow_up)
                    sliderSpace.visibility = View.GONE
                    sliding_layout.isTouchEnabled = true
                }
            }
        })
    }

    /**
     * Back first collapses an open panel. Only from any other state does it leave the screen.
     */
    override fun onBackPressed() {
        if (sliding_layout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED || sliding_layout.panelState == SlidingUpPanelLayout.PanelState.ANCHORED) {
            btnArrowOpenClose.setImageResource(R.drawable.ic_arrow_up)
            sliding_layout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            sliderSpace.visibility = View.GONE
            sliding_layout.isTouchEnabled = true
        } else {
            super.onBackPressed()
        }
    }


    /**
     * The edit entry is inflated only for admins; returning true shows the menu either way.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (CommonUtils.userIsAdmin())
            menuInflater.inflate(R.menu.menu_edit, menu)
        return true
    }

    /**
     * Edit reopens the item in its editor and finishes this screen. Events go to NewEventActivity
     * with the id under 'activity_id', plus 'is_hotel' for hotels. Everything else, including a
     * null itinerary, goes to NewTravelActivity with the id under 'travel_edit_mode'.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_edit -> {
                val itineraryID = intent?.extras?.getString("activity_id")
                if (itinerary is EventTrip) {
                    val intent = Intent(this, NewEventActivity::class.java)
                    intent.putExtra("activity_id", itineraryID)
                    if (itinerary != null && (itinerary as EventTrip).isHotel) {
                        intent.putExtra("is_hotel", true)
                    }
                    startActivity(intent)
                    finish()
                } else {
                    val intent = Intent(this, NewTravelActivity::class.java)
                    intent.putExtra("travel_edit_mode", itineraryID)
                    startActivity(intent)
                    finish()
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * Shows or hides the route mode selector and the steps button together.
     */
    private fun navigationComponentsVisibility(isVisible: Boolean) {
        if (isVisible) {
            let { findViewById<RadioGroup>(R.id.rbRouteMode).visibility = View.VISIBLE }
            binding.btnHtmlDirections.visibility = View.VISIBLE
        } else {
            let { findViewById<RadioGroup>(R.id.rbRouteMode).visibility = View.GONE }
            binding.btnHtmlDirections.visibility = View.GONE
        }
    }

    /**
     * Requests a route between the travel pins with full overview geometry, turn steps and the
     * device language. The token comes from Mapbox, or from the string resource when none is set.
     * On success, the first route becomes currentRoute and its endpoints are saved for profile
     * changes. The straight line is removed, and the route geometry, read as a precision-6 encoded
     * polyline, replaces the route source's data. A missing body or an empty route list hides the
     * navigation controls; a network failure is only logged.
     */
    private fun getRouteBetween(originPosition: Point, destinationPosition: Point, type: String) {
        val clientBuilder =
            MapboxDirections.builder()
                .origin(originPosition)
                .destination(destinationPosition)
                .overview(DirectionsCriteria.OVERVIEW_FULL)
                .profile(type)
                .steps(true)
                .language(Locale.getDefault())
                .accessToken(Mapbox.getAccessToken() ?: this.getString(R.string.mapbox_access_token))
                .build()
        client?.cancelCall()
        client = clientBuilder
        client?.enqueueCall(object : Callback<DirectionsResponse> {
            override fun onResponse(
                call: Call<DirectionsResponse>,
                response: Response<DirectionsResponse>
            ) {
                val routes = response.body()
                if (routes == null) {
                    navigationComponentsVisibility(false)
                    Log.e(
                        "Error",
                        "No routes found, make sure you set the right user and access token"
                    )
                    return
                } else if (routes.routes().size < 1) {
                    navigationComponentsVisibility(false)
                    Log.e("Error", "No Routes Found")
                    return
                }
                currentRoute = routes.routes()[0]
                originDialogPos = LatLng(originPosition.latitude(), originPosition.longitude())
                destinDialogPos =
                    LatLng(destinationPosition.latitude(), destinationPosition.longitude())
                navigationComponentsVisibility(true)

                line?.remove()
                mapboxMap?.let { mapboxMap ->
                    mapboxMap.getStyle {
                        val source = it.getSourceAs<GeoJsonSource>(ROUTE_SOURCE_ID)
                        source?.setGeoJson(
                            currentRoute
                                ?.geometry()
                                ?.let { LineString.fromPolyline(it, 6) }
                        )
                    }
                }
            }

            override fun onFailure(call: Call<DirectionsResponse>, t: Throwable) {
                Log.e("Error", "${t.message}")
            }
        })

    }

    /**
     * Same request and handling as getRouteBetween, from the user position given as lon and lat to
     * the departure pin. The camera is fitted to both ends with padding 30 right after the call is
     * enqueued, before any answer.
     */
    private fun getRouteToOrigin(
        destinationPosition: Point,
        lon: Double,
        lat: Double,
        type: String
    ) {
        val clientBuilder =
            MapboxDirections.builder()
                .origin(Point.fromLngLat(lon, lat))
                .destination(destinationPosition)
                .overview(DirectionsCriteria.OVERVIEW_FULL)
                .profile(type)
                .steps(true)
                .language(Locale.getDefault())
                .accessToken(Mapbox.getAccessToken() ?: this.getString(R.string.mapbox_access_token))
                .build()
        client?.cancelCall()
        client = clientBuilder
        client?.enqueueCall(object : Callback<DirectionsResponse> {
            override fun onResponse(
                call: Call<DirectionsResponse>,
                response: Response<DirectionsResponse>
            ) {
                val routes = response.body()
                if (routes == null) {
                    navigationComponentsVisibility(false)
                    Log.e(
                        "Error",
                        "No routes found, make sure you set the right user and access token"
                    )
                    return
                } else if (routes.routes().size < 1) {
                    navigationComponentsVisibility(false)
                    Log.e("Error", "No Routes Found")
                    return
                }
                currentRoute = routes.routes()[0]
                originDialogPos = LatLng(lat, lon)
                destinDialogPos =
                    LatLng(destinationPosition.latitude(), destinationPosition.longitude())
                navigationComponentsVisibility(true)

                line?.remove()
                mapboxMap?.let { mapboxMap ->
                    mapboxMap.getStyle {
                        val source = it.getSourceAs<GeoJsonSource>(ROUTE_SOURCE_ID)
                        source?.setGeoJson(
                            currentRoute
                                ?.geometry()
                                ?.let { LineString.fromPolyline(it, 6) }
                        )
                    }
                }
            }

            override fun onFailure(call: Call<DirectionsResponse>, t: Throwable) {
                Log.e("Error", "${t.message}")
            }
        })
        adjustMapCameraBetweenPoints(LatLng(lat, lon), LatLng(destinationPosition.latitude(), destinationPosition.longitude()))

    }

    /**
     * Same as getRouteToOrigin, but toward the arrival pin.
     */
    private fun getRouteToDestin(
        destinationPosition: Point,
        lon: Double,
        lat: Double,
        type: String
    ) {
        val clientBuilder =
            MapboxDirections.builder()
                .accessToken(Mapbox.getAccessToken() ?: this.getString(R.string.mapbox_access_token))
                .profile(type)
                .origin(Point.fromLngLat(lon, lat))
                .destination(destinationPosition)
                .steps(true)
                .language(Locale.getDefault())
                .overview(DirectionsCriteria.OVERVIEW_FULL)
                .build()
        client?.cancelCall()
        client = clientBuilder
        client?.enqueueCall(object : Callback<DirectionsResponse> {
            override fun onResponse(
                call: Call<DirectionsResponse>,
                response: Response<DirectionsResponse>
            ) {
                val routes = response.body()
                if (routes == null) {
                    navigationComponentsVisibility(false)
                    Log.e(
                        "Error",
                        "No routes found, make sure you set the right user and access token"
                    )
                    return
                } else if (routes.routes().size < 1) {
                    navigationComponentsVisibility(false)
                    Log.e("Error", "No Routes Found")
                    return
                }
                currentRoute = routes.routes()[0]
                originDialogPos = LatLng(lat, lon)
                destinDialogPos =
                    LatLng(destinationPosition.latitude(), destinationPosition.longitude())
                navigationComponentsVisibility(true)

                line?.remove()
                mapboxMap?.let { mapboxMap ->
                    mapboxMap.getStyle {
                        val source = it.getSourceAs<GeoJsonSource>(ROUTE_SOURCE_ID)
                        source?.setGeoJson(
                            currentRoute
                                ?.geometry()
                                ?.let { LineString.fromPolyline(it, 6) }
                        )
                    }
                }
            }

            override fun onFailure(call: Call<DirectionsResponse>, t: Throwable) {
                Log.e("Error", "${t.message}")
            }
        })
        adjustMapCameraBetweenPoints(LatLng(lat, lon), LatLng(destinationPosition.latitude(), destinationPosition.longitude()))

    }

    inline fun <T> callback(crossinline fn: (Throwable, Response<T>) -> Unit): Callback<T> {
        return object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                fn(t, Response.error(999, ResponseBody.create(null, "")))
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    fn(Throwable(""), response)
                } else {
                    try {
                        fn(Exception(response.message()), response)
                    } catch (e: JSONException) {
                        fn(e, response)
                    }
                }
            }

        }
    }


    /**
     * Bottom-placed dialog offering a route from the user, passed as lon and lat, to the
     * departure, to the arrival, or between the two pins. Ends at 0.0, 0.0 count as missing: their
     * buttons are hidden, and the between-pins button needs both ends. Every button dismisses the
     * dialog, and each route uses the chosen profile.
     */
    private fun directionsDialog(lon: Double, lat: Double, type: String): AlertDialog {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_get_directions, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM
        val latLngOrigin = locationOrigin?.coordinates?.takeIf { it.latitude != 0.0 || it.longitude != 0.0 }?.let {
            LatLng(it.latitude, it.longitude)
        }
        val latLngDestin = locationDestin?.coordinates?.takeIf { it.latitude != 0.0 || it.longitude != 0.0 }?.let {
            LatLng(it.latitude, it.longitude)
        }

        if (latLngOrigin == null) {
            dialogView.findViewById<TextView>(R.id.btnActualToOrigin).visibility = View.GONE
        }

        if (latLngDestin == null) {
            dialogView.findViewById<TextView>(R.id.btnActualToDestin).visibility = View.GONE
        }

        if (latLngOrigin == null || latLngDestin == null) {
            dialogView.findViewById<TextView>(R.id.btnBetweenPins).visibility = View.GONE
        }

        dialogView.findViewById<TextView>(R.id.btnActualToOrigin).setOnClickListener {
            latLngOrigin?.let { latLng ->
                val originPoint = Point.fromLngLat(latLng.longitude, latLng.latitude)
                getRouteToOrigin(originPoint, lon, lat, type)
            }
            dialog.dismiss()
        }

        dialogView.findViewById<TextView>(R.id.btnActualToDestin).setOnClickListener {
            latLngDestin?.let { latLng ->
                val destinationPoint = Point.fromLngLat(latLng.longitude, latLng.latitude)
                getRouteToDestin(destinationPoint, lon, lat, type)
            }
            dialog.dismiss()
        }

        dialogView.findViewById<TextView>(R.id.btnBetweenPins).setOnClickListener {
            if (latLngOrigin != null && latLngDestin != null) {
                val originPoint = Point.fromLngLat(latLngOrigin.longitude, latLngOrigin.latitude)
                val destinationPoint =
                    Point.fromLngLat(latLngDestin.longitude, latLngDestin.latitude)
                getRouteBetween(originPoint, destinationPoint, type)
            }
            dialog.dismiss()
        }

        dialogView.findViewById<TextView>(R.id.btnCancelD).setOnClickListener {
            dialog.dismiss()
        }

        return dialog
    }

    /**
     * Fits both points on screen with padding 30.
     */
    private fun adjustMapCameraBetweenPoints(p1: LatLng, p2: LatLng) {
        val bounds = LatLngBounds.Builder()
            .include(p1)
            .include(p2)
            .build()
        mapboxMap?.animateCamera(
            CameraUpdateFactory.newLatLngBounds(bounds, 30)
        )

    }

    private fun setupRadioGroup(mode: Int) {
        when (mode) {
            1 -> {
                binding.rbDriving.setTextColor(Color.WHITE)
                binding.rbWalking.setTextColor(Color.WHITE)
                binding.rbCycling.setTextColor(Color.WHITE)
            }
            2 -> {
                binding.rbDriving.setTextColor(Color.WHITE)
                binding.rbWalking.setTextColor(Color.WHITE)
                binding.rbCycling.setTextColor(Color.WHITE)
            }
            3 -> {
                binding.rbDriving.setTextColor(Color.WHITE)
                binding.rbWalking.setTextColor(Color.WHITE)
                binding.rbCycling.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * Handles every directions request from the buttons, and does nothing without a known user
     * position. Travel with showDialog opens directionsDialog. Travel without it requests the last
     * route's endpoints again with the new profile. Events route from the user to the event
     * location. Any exception thrown while setting up is caught and printed.
     */
    private fun generalGetDirections(type: String, showDialog: Boolean) {

        try {
            if (getLocationOwner()) {
                if (isTravel) {
                    if (showDialog) {
                        // locationOriginUser holds the latitude and locationDestinUser the
                        // longitude, so the call passes longitude first, matching
                        // directionsDialog's lon, lat order.
                        val locationOriginUser =
                            mapboxMap?.locationComponent?.lastKnownLocation?.latitude
                        val locationDestinUser =
                            mapboxMap?.locationComponent?.lastKnownLocation?.longitude
                        if (locationOriginUser != null && locationDestinUser != null) {
                            directionsDialog(locationDestinUser, locationOriginUser, type).show()
                        }
                    } else {
                        // Local copies let the null checks smart-cast. Both stay null until a
                        // route reply has set them, so a profile change before then requests
                        // nothing.
                        val originDialogPos = originDialogPos
                        val destinDialogPos = destinDialogPos
                        if (originDialogPos != null && destinDialogPos != null) {
                            client?.cancelCall()
                            client =
                                MapboxDirections.builder()
                                    .origin(
                                        Point.fromLngLat(
                                            originDialogPos.longitude,
                                            originDialogPos.latitude
                                        )
                                    )
                                    .profile(type)
                                    .destination(
                                        Point.fromLngLat(
                                            destinDialogPos.longitude,
                                            destinDialogPos.latitude
                                        )
                                    )
                                    .steps(true)
                                    .language(Locale.getDefault())
                                    .overview(DirectionsCriteria.OVERVIEW_FULL)
                                    .accessToken(Mapbox.getAccessToken() ?: this.getString(R.string.mapbox_access_token))
                                    .build()
                            // Unlike the route helpers, an empty reply here leaves the navigation
                            // controls as they are, while a route shows them.
                            client?.enqueueCall(object : Callback<DirectionsResponse> {
                                override fun onResponse(
                                    call: Call<DirectionsResponse>,
                                    response: Response<DirectionsResponse>
                                ) {
                                    val routes = response.body()
                                    if (routes == null) {
                                        Log.e(
                                            "Error",
                                            "No routes found, make sure you set the right user and access token"
                                        )
                                        return
                                    } else if (routes.routes().size < 1) {
                                        Log.e("Error", "No Routes Found")
                                        return
                                    }
                                    currentRoute = routes.routes()[0]
                                    currentRoute?.let {
                                        findViewById<RadioGroup>(R.id.rbRouteMode).visibility =
                                            View.VISIBLE
                                        binding.btnHtmlDirections.visibility = View.VISIBLE
                                    }
                                    mapboxMap?.let { mapboxMap ->
                                        mapboxMap.getStyle { style ->
                                            val source = style.getSourceAs<GeoJsonSource>(ROUTE_SOURCE_ID)
                                            source?.setGeoJson(
                                                currentRoute
                                                    ?.geometry()
                                                    ?.let { LineString.fromPolyline(it, 6) }
                                            )
                                        }
                                    }
                                }

                                override fun onFailure(call: Call<DirectionsResponse>, t: Throwable) {
                                    Log.e("Error", "${t.message}")
                                }
                            })
                            adjustMapCameraBetweenPoints(originDialogPos, destinDialogPos)

                        }
                    }
                } else {
                    val locationOriginUser =
                        mapboxMap?.locationComponent?.lastKnownLocation?.latitude
                    val locationDestinUser =
                        mapboxMap?.locationComponent?.lastKnownLocation?.longitude
                    val destinations = location?.coordinates
                    if (locationOriginUser != null && locationDestinUser != null && destinations != null) {
                        client?.cancelCall()
                        // Point.fromLngLat takes longitude first. The origin is the user, whose
                        // longitude sits in locationDestinUser, and the destination is the event
                        // coordinates.
                        client =
                            MapboxDirections.builder()
                                .accessToken(Mapbox.getAccessToken() ?: this.getString(R.string.mapbox_access_token))
                                .origin(
                                    Point.fromLngLat(
                                        locationDestinUser,
                                        locationOriginUser
                                    )
                                )
                                .profile(type)
                                .destination(
                                    Point.fromLngLat(destinations.longitude, destinations.latitude)
                                )
                                .steps(true)
                                .language(Locale.getDefault())
                                .overview(DirectionsCriteria.OVERVIEW_FULL)
                                .build()
                        client?.enqueueCall(object : Callback<DirectionsResponse> {
                            override fun onResponse(
                                call: Call<DirectionsResponse>,
                                response: Response<DirectionsResponse>
                            ) {
                                val routes = response.body()
                                if (routes == null) {
                                    Log.e(
                                        "Error",
                                        "No routes found, make sure you set the right user and access token"
                                    )
                                    return
                                } else if (routes.routes().size < 1) {
                                    Log.e("Error", "No Routes Found")
                                    return
                                }
                                currentRoute = routes.routes()[0]
                                currentRoute?.let {
                                    findViewById<RadioGroup>(R.id.rbRouteMode).visibility =
                                        View.VISIBLE
                                    binding.btnHtmlDirections.visibility = View.VISIBLE
                                }
                                mapboxMap?.let { mapboxMap ->
                                    mapboxMap.getStyle { style ->
                                        val source = style.getSourceAs<GeoJsonSource>(ROUTE_SOURCE_ID)
                                        source?.setGeoJson(
                                            currentRoute
                                                ?.geometry()
                                                ?.let { LineString.fromPolyline(it, 6) }
                                        )
                                    }
                                }

                            }

                            override fun onFailure(call: Call<DirectionsResponse>, t: Throwable) {
                                Log.e("Error", "${t.message}")
                            }
                        })
                        // Fits the user and the event on screen with padding 30, without waiting
                        // for the reply.
                        adjustMapCameraBetweenPoints(
                            LatLng(locationOriginUser, locationDestinUser),
                            LatLng(destinations.latitude, destinations.longitude)
                        )
                    }
                }
            }
        } catch (e: Exception){
            e.printStackTrace()
        }

    }

    /**
     * Applies company colors only when a secondary color is set. The view-all buttons get the
     * secondary color; icons and the route buttons get the primary one. All four states in the
     * ColorStateList use the primary color, so the mode buttons keep one tint in any state.
     * Color.parseColor throws IllegalArgumentException on text it can't parse.
     */
    fun setComponentsColor() {
        if (UserHelper.companyData.secondaryColor.isNotEmpty()) {
            binding.buttonViewAll.setTextColor(Color.parseColor(UserHelper.companyData.secondaryColor))
            binding.buttonViewAllFeedback.setTextColor(Color.parseColor(UserHelper.companyData.secondaryColor))
            binding.imageView.setColorFilter(
                Color.parseColor(UserHelper.companyData.primaryColor),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
            val colorStateList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_checked)
                ), intArrayOf(
                    Color.parseColor(UserHelper.companyData.primaryColor),
                    Color.parseColor(UserHelper.companyData.primaryColor),
                    Color.parseColor(UserHelper.companyData.primaryColor),
                    Color.parseColor(UserHelper.companyData.primaryColor)
                )
            )
            binding.rbCycling.backgroundTintList = colorStateList
            binding.rbDriving.backgroundTintList = colorStateList
            binding.rbWalking.backgroundTintList = colorStateList
            binding.rbCycling.setTextColor(
                Color.parseColor(UserHelper.companyData.primaryColor)
            )
            binding.rbDriving.setTextColor(
                Color.parseColor(UserHelper.companyData.primaryColor)
            )
            binding.btnGetDirections.setColorFilter(
                Color.parseColor(UserHelper.companyData.primaryColor),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
            binding.btnMyLocation.setColorFilter(
                Color.parseColor(UserHelper.companyData.primaryColor),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * Forwards the activity lifecycle to the map view, which needs these calls to manage its
     * resources.
     */
    @Override
    override fun onStart() {
        super.onStart()
        mapViewID.onStart()
    }

    @Override
    override fun onResume() {
        super.onResume()
        mapViewID.onResume()
    }

    @Override
    override fun onPause() {
        super.onPause()
        mapViewID.onPause()
    }

    @Override
    override fun onStop() {
        super.onStop()
        mapViewID.onStop()
    }

    @Override
    override fun onLowMemory() {
        super.onLowMemory()
        mapViewID.onLowMemory()
    }

    /**
     * The pending directions call is cancelled before the map view is destroyed.
     */
    @Override
    override fun onDestroy() {
        super.onDestroy()
        client?.cancelCall()
        mapViewID.onDestroy()
    }

    /**
     * Resolves a theme attribute and returns the TypedValue data; for a color attribute resolved
     * through references, that is the color int. initLayers uses it for colorPrimary.
     */
    fun Context.getColorFromAttr(
        @AttrRes attrColor: Int,
        typedValue: TypedValue = TypedValue(),
        resolveRefs: Boolean = true
    ): Int {
        theme.resolveAttribute(attrColor, typedValue, resolveRefs)
        return typedValue.data
    }
}
