/*
 * Shows a Mapbox map for the current trip with four separate groups of pins: geocoding search
 * results, today's events, hotels covering today, and today's travel origins and destinations.
 * Each group has a FeatureCollection, a GeoJsonSource under a rotating UUID id, marker and callout
 * layers, a LatLng list aligned index for index with its features, and current and previous
 * selection indices. Searches and getTodayEvents build the features, the setUpData family installs
 * them in the style, and GenerateViewIconTask renders bubbles keyed by feature name.
 * handleClickIcon toggles a feature's "selected" flag, and the selected pin becomes the
 * destination for the route drawn on the route layer.
 */
package com.belrizo.belrizo.ui.utils.viewmap.view

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.AttrRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.firebase.firestore.GeoPoint
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.MapboxDirections
import com.mapbox.api.directions.v5.models.DirectionsResponse
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.geocoding.v5.MapboxGeocoding
import com.mapbox.api.geocoding.v5.models.GeocodingResponse
import com.mapbox.core.constants.Constants
import com.mapbox.core.exceptions.ServicesException
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.annotations.BubbleLayout
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression.eq
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.expressions.Expression.literal
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconSize
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.visibility
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.utils.BitmapUtils
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.entities.TravelTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.destinations.adapter.DestinationsListAdapter
import com.belrizo.belrizo.ui.utils.viewmap.adapter.ViewMapResultsAdapter
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.DateUtils

import kotlinx.android.synthetic.main.activity_view_map.*

import java.lang.ref.WeakReference
import java.util.Date
import java.util.Locale
import java.util.UUID

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/* Constants to properties of features */
const val PROPERTY_NAME = "name"
const val PROPERTY_CAPITAL = "capital"
const val PROPERTY_INDEX = "index"
const val PROPERTY_SELECTED = "selected"


/**
 * Implements the map-ready, permission and map-click callbacks itself. The click listener is
 * registered in onMapReady and removed in onDestroy, and permission results arrive through
 * permissionsManager.
 */
class ViewMapActivity : AppCompatActivity(), OnMapReadyCallback, PermissionsListener, MapboxMap.OnMapClickListener {

    // Map Variables
    private var mapboxMap: MapboxMap? = null
    /**
     * The current search-result source. setupSource reads its id to remove it before adding the
     * next search's source.
     */
    private var source: GeoJsonSource? = null
    private var eventsSource: GeoJsonSource? = null
    private var hotelsSource: GeoJsonSource? = null
    private var travelsSource: GeoJsonSource? = null
    private lateinit var input: InputMethodManager
    /**
     * The search results shown on the map. locationslist and the results adapter hold the same
     * places in the same order.
     */
    private var featureCollection: FeatureCollection? = null
    private var eventsFeatureCollection: FeatureCollection? = null
    private var hotelsFeatureCollection: FeatureCollection? = null
    private var travelsFeatureCollection: FeatureCollection? = null
    var mapStyle: String = "mapbox://styles/mapbox/streets-v11"
    /**
     * The first route of the last Directions response that had one; its geometry is what the route
     * source draws.
     */
    private var currentRoute: DirectionsRoute? = null
    /**
     * The last Directions request; onDestroy cancels it.
     */
    private var client: MapboxDirections? = null

    // Navigation
    private val ROUTE_SOURCE_ID = "route-source-id"
    /**
     * The route source and its line layer are created once per style in initLayers; each new route
     * only replaces the source's geometry.
     */
    private val ROUTE_LAYER_ID = "route-layer-id"

    // Geocoding Search Results
    /**
     * ACTUAL_SOURCE_ID names the source being built; it changes on every search.
     */
    private var ACTUAL_SOURCE_ID = "ACTUAL_SOURCE_ID"
    private val MARKER_IMAGE_ID = "MARKER_IMAGE_ID"
    private val MARKER_LAYER_ID = "MARKER_LAYER_ID"
    private val CALLOUT_LAYER_ID = "CALLOUT_LAYER_ID"
    /**
     * Indices into featureCollection: ACTUAL is the result selected last and LAST the one before
     * it, with -1 for none. A new search does not reset them, which is why the search-result
     * selection paths check the index against the list size.
     */
    private var ACTUAL_SELECTED_INDEX = -1
    private var LAST_SELECTED_INDEX = -1
    val symbolLayerIconFeatureList: MutableList<Feature> = arrayListOf()
    /**
     * Search-result coordinates in the same order as the features, so a feature index or an
     * adapter row index reads its LatLng here.
     */
    private var locationslist: MutableList<LatLng> = arrayListOf()
    private var actualLocationForNavigation: LatLng? = null // Actual coordinates selected to directions
    private var actualLocation: LatLng? = null // Location Owner

    // Events from Trip
    private var LAST_EV_ID = "LAST_EV_ID"
    private var EVENTS_SOURCE_ID = "EVENTS_SOURCE_ID"
    private val MARKER_IMAGE_EVENTS_ID = "MARKER_IMAGE_EVENTS_ID"
    private val MARKER_LAYER_EVENTS_ID = "MARKER_LAYER_EVENTS_ID"
    private val CALLOUT_LAYER_EVENTS_ID = "CALLOUT_LAYER_EVENTS_ID"
    private var ACTUAL_EVENT_SELECTED_INDEX = -1
    private var LAST_EVENT_SELECTED_INDEX = -1
    val symbolLayerIconFeatureListEvents: MutableList<Feature> = arrayListOf()
    /**
     * Event coordinates, aligned by position with eventsFeatureCollection, so handleClickIcon can
     * read a tapped event's LatLng by its index.
     */
    private var eventslist: MutableList<LatLng> = arrayListOf()

    // Hotels from Trip
    private var LAST_HO_ID = "LAST_HO_ID"
    private var HOTEL_SOURCE_ID = "HOTEL_SOURCE_ID"
    private val MARKER_IMAGE_HOTEL_ID = "MARKER_IMAGE_HOTEL_ID"
    private val MARKER_LAYER_HOTEL_ID = "MARKER_LAYER_HOTEL_ID"
    private val CALLOUT_LAYER_HOTEL_ID = "CALLOUT_LAYER_HOTEL_ID"
    private var ACTUAL_HOTEL_SELECTED_INDEX = -1
    private var LAST_HOTEL_SELECTED_INDEX = -1
    val symbolLayerIconFeatureListHotels: MutableList<Feature> = arrayListOf()
    /**
     * Hotel coordinates, aligned by position with hotelsFeatureCollection.
     */
    private var hotelslist: MutableList<LatLng> = arrayListOf()

    // Departure and Arrival Travels from Trip
    private var LAST_TR_ID = "LAST_TR_ID"
    private var TRAVEL_SOURCE_ID = "TRAVEL_SOURCE_ID"
    private val MARKER_IMAGE_TRAVEL_ID = "MARKER_IMAGE_TRAVEL_ID"
    private val MARKER_LAYER_TRAVEL_ID = "MARKER_LAYER_TRAVEL_ID"
    private val CALLOUT_LAYER_TRAVEL_ID = "CALLOUT_LAYER_TRAVEL_ID"
    private var ACTUAL_TRAVEL_SELECTED_INDEX = -1
    private var LAST_TRAVEL_SELECTED_INDEX = -1
    val symbolLayerIconFeatureListTravels: MutableList<Feature> = arrayListOf()
    /**
     * Travel coordinates. Each travel adds up to two entries, origin then destination, in the same
     * order as its features.
     */
    private var travelslist: MutableList<LatLng> = arrayListOf()

    // Other
    private var permissionsManager = PermissionsManager(this)

    /**
     * Created on first use, when onCreate sets it on recyclerViewResults. A tapped row's index is
     * used as the position in both locationslist and featureCollection, which the geocode
     * callbacks fill in the same order as the adapter's list. The camera moves to that place at
     * zoom 12 over 1000 ms, and the place becomes the directions target.
     */
    private val adapter: ViewMapResultsAdapter by lazy {
        ViewMapResultsAdapter { index ->
            // Select the tapped search result on the map
            actualLocationForNavigation = locationslist[index]
            mapboxMap?.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                        .target(locationslist[index])
                        .zoom(12.0)
                        .build()
                ), 1000
            )
            val featureList = featureCollection?.features()
            LAST_SELECTED_INDEX = ACTUAL_SELECTED_INDEX
            // The bounds check covers a previous selection index left over from a larger earlier
            // search. For example, index 7 from a search of ten results is skipped when the new
            // search returned 3.
            if (featureList != null && LAST_SELECTED_INDEX != -1 && LAST_SELECTED_INDEX <= featureList.size - 1) {
                setFeatureSelectState(featureList[LAST_SELECTED_INDEX], false)
            }
            ACTUAL_SELECTED_INDEX = index
            setSelected(index)
            // After a row is chosen the panel toggles, so an open results panel collapses and the
            // map is visible.
            setSliderStateComplete()
        }
    }

    /**
     * A chosen destination city is centered at zoom 10 and tilt 20, and the destinations panel is
     * hidden.
     */
    private val adapterDestins: DestinationsListAdapter by lazy {
        DestinationsListAdapter { city: Cities ->
            // Center the map on the selected destination
            mapboxMap?.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                        .target(LatLng(city.center.latitude, city.center.longitude))
                        .zoom(10.0)
                        .tilt(20.0)
                        .build()
                ), 1000
            )
            layoutDestinations.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        // The access token is registered with Mapbox before setContentView inflates the MapView.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token))
        setContentView(R.layout.activity_view_map)

        // The window draws the status bar background, which is then set to the half-transparent
        // black color resource.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        val window: Window = this.window
        window.statusBarColor = ContextCompat.getColor(this, R.color.blackHalfTransparent)

        // Kept so the keyboard can be hidden after a search and when the clear button closes the
        // field.
        input = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Toolbar
        val toolbar: Toolbar = findViewById(R.id.toolbarViewMap)
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Map
        mapViewVM.onCreate(savedInstanceState)
        // onMapReady runs later, once the map exists. Until then mapboxMap stays null, so searches
        // return early and taps are not handled.
        mapViewVM.getMapAsync(this)

        // RecyclerView
        recyclerViewResults.adapter = adapter
        rvDestins.adapter = adapterDestins

        // Check if activated dark mode
        val darkMode = CommonUtils.checkIfDarkModeIsEnabled(this)
        // Only result 0 selects the dark style; -1, 1, 2 and any other value keep streets.
        // onMapReady reads mapStyle when it loads the style.
        when (darkMode) {
            -1 -> mapStyle = "mapbox://styles/mapbox/streets-v11"
            0 -> mapStyle = "mapbox://styles/mapbox/dark-v10"
            1 -> mapStyle = "mapbox://styles/mapbox/streets-v11"
            2 -> mapStyle = "mapbox://styles/mapbox/streets-v11"
        }

        setUpSliderLayout()

        // Any edit shows the clear button; the other two callbacks do nothing.
        editTextPlace.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                btnClearET.visibility = View.VISIBLE
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {}
        })

        editTextPlace.setOnClickListener {
            btnClearET.visibility = View.VISIBLE
        }

        // Clear Search Edittext
        btnClearET.setOnClickListener {
            // Clearing takes two steps. A tap while there is text empties the field, and a tap on
            // an empty field hides the button and keyboard and drops focus.
            if (editTextPlace.text.isNullOrEmpty()) {
                btnClearET.visibility = View.GONE
                CommonUtils.hideKeyboard(input, recyclerViewResults)
                editTextPlace.clearFocus()
            } else {
                editTextPlace.text.clear()
            }
        }

        // Only the keyboard's Done action starts a typed search. Returning false lets other
        // actions keep their default handling.
        editTextPlace.setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_DONE) {

                // hide virtual keyboard
                CommonUtils.hideKeyboard(input, recyclerViewResults)

                // Each search gets a fresh source id; setupSource removes the old results by the
                // id they were added under. The new results are then added under an id the style
                // has never held.
                ACTUAL_SOURCE_ID = UUID.randomUUID().toString()

                // Geocode Search
                geocodeST(editTextPlace.text.toString())

                // Set state Slider
                setSliderState()
                true
            } else {
                false
            }
        }

        // Destinations Button
        btnDestinations.setOnClickListener {
            // With no destinations in the store a toast is shown, and neither panel changes.
            if (appStore.state.destinationsMap.isNotEmpty()){
                if (layoutDestinations.visibility == View.GONE) {
                    // Hide Filters Layout
                    layoutFilters.visibility = View.GONE
                    // Show Destinations Layout
                    layoutDestinations.visibility = View.VISIBLE

                    val destinations  : ArrayList<Cities> = arrayListOf()
                    appStore.state.destinationsMap.forEach {
                        destinations.add(it.value)
                    }
                    // The list is rebuilt from the store's destination values each time the panel
                    // opens.
                    adapterDestins.setList(this, destinations, true)

                } else {
                    // Hide Destinations Layout
                    layoutDestinations.visibility = View.GONE
                }
            } else {
                Toast.makeText(this,getString(R.string.trip_has_not_destinations),Toast.LENGTH_SHORT).show()
            }
        }


        // Search Categories
        btnFood.setOnClickListener {
            // Each category button writes its word into the search field and runs a search for
            // points of interest only, limited to the visible area. Like a typed search, it draws
            // a new source id and opens the panel.
            editTextPlace.text.clear()
            editTextPlace.text.insert(0, "Food")
            // A fresh source id, as for a typed search.
            ACTUAL_SOURCE_ID = UUID.randomUUID().toString()

            // Geocode Search
            geocode("Food")

            // Set state Slider
            setSliderState()
        }

        btnCoffee.setOnClickListener {
            editTextPlace.text.clear()
            editTextPlace.text.insert(0, "Coffee")
            ACTUAL_SOURCE_ID = UUID.randomUUID().toString()

            // Geocode Search
            geocode("Coffee")

            // Set state Slider
            setSliderState()
        }

        btnShop.setOnClickListener {
            editTextPlace.text.clear()
            editTextPlace.text.insert(0, "Shop")
            ACTUAL_SOURCE_ID = UUID.randomUUID().toString()

            // Geocode Search
            geocode("Shop")

            // Set state Slider
            setSliderState()
        }

        btnMuseum.setOnClickListener {
            editTextPlace.text.clear()
            editTextPlace.text.insert(0, "Museum")
            ACTUAL_SOURCE_ID = UUID.randomUUID().toString()

            // Geocode Search
            geocode("Museum")

            // Set state Slider
            setSliderState()
        }

        btnArt.setOnClickListener {
            editTextPlace.text.clear()
            editTextPlace.text.insert(0, "Art")
            ACTUAL_SOURCE_ID = UUID.randomUUID().toString()

            // Geocode Search
            geocode("Art")

            // Set state Slider
            setSliderState()
        }

        btnOutdoors.setOnClickListener {
            editTextPlace.text.clear()
            editTextPlace.text.insert(0, "Outdoors")
            ACTUAL_SOURCE_ID = UUID.randomUUID().toString()

            // Geocode Search
            geocode("Outdoors")

            // Set state Slider
            setSliderState()
        }

        // Filter Button
        btnFilters.setOnClickListener {
            // Filters and destinations share the same space, so opening one hides the other, and a
            // second tap closes it.
            if (layoutFilters.visibility == View.GONE) {
                // Hide Filters Layout Destinations
                layoutDestinations.visibility = View.GONE
                // Show Filters Layout
                layoutFilters.visibility = View.VISIBLE
            } else {
                // Hide Filters Layout
                layoutFilters.visibility = View.GONE
            }
        }

        // Btn ApplyFilters
        btnApplyFilters.setOnClickListener {
            // Hide Filters Layout
            layoutFilters.visibility = View.GONE

            // Layers are looked up by id on each apply, because they exist only once
            // getTodayEvents has created them. Hotel pins change only with both their layers;
            // any other missing layer is skipped.
            mapboxMap?.getStyle() {
                val layerH = it.getLayer(MARKER_LAYER_HOTEL_ID)
                val textlayerH = it.getLayer(CALLOUT_LAYER_HOTEL_ID)

                val layerE = it.getLayer(MARKER_LAYER_EVENTS_ID)
                val layerT = it.getLayer(MARKER_LAYER_TRAVEL_ID)
                val textlayerE = it.getLayer(CALLOUT_LAYER_EVENTS_ID)
                val textlayerT = it.getLayer(CALLOUT_LAYER_TRAVEL_ID)

                val markerCircleEv = it.getLayer("CIRCLEBACKEV")
                val markerIndexEv = it.getLayer("INDEXEV")

                val markerCircleTr = it.getLayer("CIRCLEBACK")
                val markerIndexTr = it.getLayer("INDEX")

                if (layerH != null && textlayerH != null) {
                    // A checked box shows the hotel pins and their bubbles; an unchecked one hides
                    // both without removing them from the style.
                    if (chbTodayHotels.isChecked) {
                        layerH.setProperties(visibility(Property.VISIBLE))
                        textlayerH.setProperties(visibility(Property.VISIBLE))
                    } else {
                        layerH.setProperties(visibility(Property.NONE))
                        textlayerH.setProperties(visibility(Property.NONE))
                    }
                }

                // One checkbox drives events and travels together, including their rings and
                // numbers. A day with only events or only travels has just that group's layers.
                if (chbTodayAct.isChecked) {
                    layerE?.setProperties(visibility(Property.VISIBLE))
                    layerT?.setProperties(visibility(Property.VISIBLE))
                    textlayerE?.setProperties(visibility(Property.VISIBLE))
                    textlayerT?.setProperties(visibility(Property.VISIBLE))

                    markerCircleEv?.setProperties(visibility(Property.VISIBLE))
                    markerIndexEv?.setProperties(visibility(Property.VISIBLE))

                    markerCircleTr?.setProperties(visibility(Property.VISIBLE))
                    markerIndexTr?.setProperties(visibility(Property.VISIBLE))
                } else {
                    layerE?.setProperties(visibility(Property.NONE))
                    layerT?.setProperties(visibility(Property.NONE))
                    textlayerE?.setProperties(visibility(Property.NONE))
                    textlayerT?.setProperties(visibility(Property.NONE))

                    markerCircleEv?.setProperties(visibility(Property.NONE))
                    markerIndexEv?.setProperties(visibility(Property.NONE))

                    markerCircleTr?.setProperties(visibility(Property.NONE))
                    markerIndexTr?.setProperties(visibility(Property.NONE))
                }
            }
        }

        // Center to my location
        btnMyLocation.setOnClickListener {

            // Check If user allow permissions
            if (PermissionsManager.areLocationPermissionsGranted(this)) {
                // Obtain Lat & Lng
                val lastLatitude = mapboxMap?.locationComponent?.lastKnownLocation?.latitude
                val lastLongitude = mapboxMap?.locationComponent?.lastKnownLocation?.longitude

                // This needs a last known location. The camera then flies there at zoom 15 and
                // tilt 20 over 1000 ms, as it does after a permission grant.
                if (lastLatitude != null && lastLongitude != null) {
                    actualLocation = LatLng(lastLatitude, lastLongitude)

                    val position = CameraPosition.Builder()
                        .target(LatLng(lastLatitude, lastLongitude))
                        .zoom(15.0)
                        .tilt(20.0)
                        .build()

                    mapboxMap?.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1000)
                } else {
                    Toast.makeText(this, "Location not enabled", Toast.LENGTH_SHORT).show()
                }
            } else {
                // Ask for location permissions
                CommonUtils.locationDialog(this) {
                    permissionsManager.requestLocationPermissions(this)
                }.show()
            }
        }

        // Get direction to current location
        btnGetDirections.setOnClickListener {
            // Nothing happens until a pin has been selected. The first route is requested as
            // walking, and the mode group then appears so another profile can be chosen.
            if (actualLocationForNavigation != null) {
                generalGetDirections("walking")
                rbRouteMode.visibility = View.VISIBLE
            }
        }

        btnStartNavigation.setOnClickListener { }

        // Each checked button maps to a Directions profile name. A change fetches and draws a new
        // route from the current location to the selected pin.
        rbRouteMode.setOnCheckedChangeListener { group, checkedId ->
            // This will get the radiobutton that has changed in its check state
            val checkedRadioButton = group.findViewById<RadioButton>(checkedId)
            when {
                checkedRadioButton == rbDriving -> {
                    generalGetDirections("driving")
                }
                checkedRadioButton == rbWalking -> {
                    generalGetDirections("walking")
                }
                checkedRadioButton == rbCycling -> {
                    generalGetDirections("cycling")
                }
            }

        }
    }

    /**
     * Builds today's pins from the sorted itinerary. An event becomes a pin when its date,
     * formatted in the event's own time zone, equals today formatted in that zone. A hotel is
     * pinned while now lies between its start date and ending date, and entries whose id contains
     * "-hotel-checkout" are skipped. A travel dated today gives an origin pin and a destination
     * pin. Afterwards each non-empty group gets a fresh source id, its collection, its layers and
     * its bubbles.
     */
    private fun getTodayEvents() {
        val tripList = appStore.state.itineraryListSorted

        val actualDate = Date()
        // i is the number printed on event and travel pins; it starts at 1 and is shared by both
        // groups. w, x and y are the positions in the event, hotel and travel coordinate lists.
        // Example: event A, travel T and event B, all today, are numbered 1, 2 and 3, and both of
        // T's pins show 2.
        var i = 1
        var w = 0
        var x = 0
        var y = 0


        tripList.forEach {

            // Date of pin by GMT-TimeZone of the pin
            var eventDateToFormat: String

            // Actual date by GMT-TimeZone of the pin
            var actualDateToFormat: String

            // An EventTrip is either a hotel stay or an ordinary event. The two formatted dates
            // are compared only on the event branch, while hotels use their start and ending
            // dates.
            if (it is EventTrip) {
                // Generate date format
                eventDateToFormat = DateUtils.getDetailDateByTimeZone(it.timeZone, it.location.date)

                // Get Actual date by GMT-Timezone
                actualDateToFormat = DateUtils.getDetailDateByTimeZone(it.timeZone, Date())

                // HOTELS OPTION SELECTED
                if (it.isHotel) {
                    // PIN HOTEL HEADER NOT SHOW
                    if (!it.id.contains("-hotel-checkout")) {
                        val hotelEndingDate = it.hotelEndingDate
                        val startDate = it.startDate

                        // Both bounds are inclusive, and they compare full instants rather than
                        // calendar days.
                        if (actualDate.compareTo(hotelEndingDate) <= 0 && actualDate.compareTo(startDate) >= 0) {
                            val locationCoordinates = it.location.coordinates.toGeo()
                            // A coordinate equal to 0.0 on either axis is treated as unset, so
                            // such a place gets no pin, even one lying exactly on the equator or
                            // the prime meridian.
                            if (locationCoordinates.latitude != 0.0 && locationCoordinates.longitude != 0.0) {

                                val singleFeatureM = Feature.fromGeometry(
                                    Point.fromLngLat(
                                        locationCoordinates.longitude,
                                        locationCoordinates.latitude
                                    )
                                )

                                // Define a property name of the selected feature and set it to not selected
                                singleFeatureM.properties()?.addProperty("name", it.name)
                                singleFeatureM.properties()?.addProperty("capital", it.location.address)
                                singleFeatureM.properties()?.addProperty("selected", false)
                                // Hotel features store x, starting at 0, as their index, but none
                                // of the hotel layers prints it.
                                singleFeatureM.properties()?.addProperty("index", x)

                                hotelslist.add(x, LatLng(locationCoordinates.latitude, locationCoordinates.longitude))
                                symbolLayerIconFeatureListHotels.add(singleFeatureM)
                                x += 1
                            }
                        }
                    }
                } else {
                    // Compare date retrieved with Actual Date
                    if (eventDateToFormat == actualDateToFormat) {
                        // Generate info of the current pin
                        val locationCoordinates = it.location.coordinates.toGeo()
                        if (locationCoordinates.latitude != 0.0 && locationCoordinates.longitude != 0.0) {

                            val singleFeatureM = Feature.fromGeometry(Point.fromLngLat(locationCoordinates.longitude, locationCoordinates.latitude))

                            // Define a property name of the selected feature and set it to not selected
                            singleFeatureM.properties()?.addProperty("name", it.name)
                            // Event bubbles prefix the address with the location label, while
                            // hotel bubbles show the bare address.
                            singleFeatureM.properties()?.addProperty("capital", this.getString(R.string.label_location)+": "+it.location.address)
                            singleFeatureM.properties()?.addProperty("selected", false)
                            singleFeatureM.properties()?.addProperty("index", i)

                            eventslist.add(w, LatLng(locationCoordinates.latitude, locationCoordinates.longitude))
                            symbolLayerIconFeatureListEvents.add(singleFeatureM)
                            w += 1
                            // An event uses up a number only when it actually gets a pin.
                            i += 1
                        }
                    }
                }
            }
            if (it is TravelTrip) {
                // A travel is pinned by its departure date only, formatted in its time zone and
                // compared with today in the same zone. Its arrival gets a pin too when departure
                // is today, even if arrival falls on a later day.
                eventDateToFormat = DateUtils.getDetailDateByTimeZone(it.timeZone, it.departure.date)

                // Get Actual date by GMT-Timezone
                actualDateToFormat = DateUtils.getDetailDateByTimeZone(it.timeZone, Date())

                // Departure & Arrival Pin
                if (actualDateToFormat == eventDateToFormat) {
                    // The loop runs twice: pass 0 handles the origin and pass 1 the destination.
                    var places = 0

                    // Generate departure & arrival locations
                    while (places < 2) {
                        // Generate info of the current pin
                        val locationCoordinates: GeoPoint

                        if (places == 0) {
                            // Generate departure date
                            locationCoordinates = it.departure.coordinates.toGeo()

                            if (locationCoordinates.latitude != 0.0 && locationCoordinates.longitude != 0.0) {

                                // Origin names get a " · O" suffix and destination names a " · D"
                                // suffix. Bubbles are keyed by name, so this keeps the two bubbles
                                // of one travel distinct.
                                val singleFeatureM = Feature.fromGeometry(
                                    Point.fromLngLat(
                                        locationCoordinates.longitude,
                                        locationCoordinates.latitude
                                    )
                                )

                                // Define a property name of the selected feature and set it to not selected
                                singleFeatureM.properties()?.addProperty("name", it.name + " \u00b7 O")
                                singleFeatureM.properties()?.addProperty("capital", this.getString(R.string.origin)+": "+it.departure.name)
                                singleFeatureM.properties()?.addProperty("selected", false)
                                // Departure and arrival located the same index
                                singleFeatureM.properties()?.addProperty("index", i)

                                travelslist.add(y, LatLng(locationCoordinates.latitude, locationCoordinates.longitude))
                                symbolLayerIconFeatureListTravels.add(singleFeatureM)
                                y += 1
                            }
                        } else {
                            // Generate arrival date
                            locationCoordinates = it.arrival.coordinates.toGeo()

                            if (locationCoordinates.latitude != 0.0 && locationCoordinates.longitude != 0.0) {

                                val singleFeatureM = Feature.fromGeometry(
                                    Point.fromLngLat(
                                        locationCoordinates.longitude,
                                        locationCoordinates.latitude
                                    )
                                )

                                // Define a property name of the selected feature and set it to not selected
                                singleFeatureM.properties()?.addProperty("name", it.name + " \u00b7 D")
                                singleFeatureM.properties()?.addProperty("capital", this.getString(R.string.destination)+": "+it.arrival.name)
                                singleFeatureM.properties()?.addProperty("selected", false)
                                // Departure and arrival located the same index
                                singleFeatureM.properties()?.addProperty("index", i)

                                travelslist.add(y, LatLng(locationCoordinates.latitude, locationCoordinates.longitude))
                                symbolLayerIconFeatureListTravels.add(singleFeatureM)
                                y += 1
                            }
                            // The shared number advances after the destination pass, even if
                            // neither pin was added.
                            i += 1
                        }
                        places += 1
                    }
                }
            }
        }
        // Events
        if (symbolLayerIconFeatureListEvents.isNotEmpty()) {
            // The source id is rotated and the previous one kept, so setupEventsSource can remove
            // the previous source.
            LAST_EV_ID = EVENTS_SOURCE_ID
            EVENTS_SOURCE_ID = UUID.randomUUID().toString()
            // The "selected" flag is written again on every feature, so each one has a value for
            // the callout filter to compare with true.
            eventsFeatureCollection = FeatureCollection.fromFeatures(symbolLayerIconFeatureListEvents)

            eventsFeatureCollection!!.features()!!.forEach {
                it.addBooleanProperty("selected", false)
            }

            // Set up events to show it on the map
            setUpDataEvents(eventsFeatureCollection!!)
            // Bubble rendering runs in the background and adds its images when it finishes, after
            // the layers are in place.
            GenerateViewIconTask(this).execute(eventsFeatureCollection)
        }

        // Hotels
        if (symbolLayerIconFeatureListHotels.isNotEmpty()) {

            // Same rotation as for events: the old id is kept for removal and a new one is drawn
            // for the new source.
            LAST_HO_ID = HOTEL_SOURCE_ID
            HOTEL_SOURCE_ID = UUID.randomUUID().toString()
            hotelsFeatureCollection = FeatureCollection.fromFeatures(symbolLayerIconFeatureListHotels)

            hotelsFeatureCollection!!.features()!!.forEach {
                it.addBooleanProperty("selected", false)
            }

            setUpDataHotel(hotelsFeatureCollection!!)
            GenerateViewIconTask(this).execute(hotelsFeatureCollection)

        }

        // Travels
        if (symbolLayerIconFeatureListTravels.isNotEmpty()) {

            LAST_TR_ID = TRAVEL_SOURCE_ID
            TRAVEL_SOURCE_ID = UUID.randomUUID().toString()
            travelsFeatureCollection = FeatureCollection.fromFeatures(symbolLayerIconFeatureListTravels)

            travelsFeatureCollection!!.features()!!.forEach {
                it.addBooleanProperty("selected", false)
            }

            setUpDataTravel(travelsFeatureCollection!!)
            GenerateViewIconTask(this).execute(travelsFeatureCollection)
        }

    }

    /**
     * Searches for points of interest matching category inside the visible map area. It asks for
     * at most 10 results, in Spanish, English or Japanese, and shows them as the search-result
     * group.
     */
    private fun geocode(category: String) {
        // Before onMapReady there is no visible area to search in.
        if (mapboxMap == null) return

        progressBar.visibility = View.VISIBLE

        try {
            // Screen point (0, height) is the bottom-left corner and (width, 0) the top-right. The
            // two projected points therefore span the visible area and are passed as the bbox's
            // south-west and north-east corners.
            val maxVisitablePoints = mapboxMap?.projection?.fromScreenLocation(
                PointF(0F, mapViewVM.height.toFloat())
            )
            val minVisitablePoints = mapboxMap?.projection?.fromScreenLocation(PointF(mapViewVM.width.toFloat(),0F))

            // The token set on Mapbox in onCreate is used. Invalid parameters make build throw
            // ServicesException, which the catch below reports as no result.
            val client = MapboxGeocoding.builder()
                .accessToken(Mapbox.getAccessToken()!!)
                .query(category)
                .limit(10)
                .languages(Locale.forLanguageTag("es"),Locale.forLanguageTag("en"),Locale.forLanguageTag("ja"))
                .bbox(Point.fromLngLat(maxVisitablePoints!!.longitude,maxVisitablePoints.latitude), Point.fromLngLat(minVisitablePoints!!.longitude,minVisitablePoints.latitude))
                .geocodingTypes("poi")
                .build()

            client.enqueueCall(object : Callback<GeocodingResponse> {
                override fun onResponse(call: Call<GeocodingResponse>, response: Response<GeocodingResponse>) {
                    // A missing response body is handled as an empty result.
                    val resultsList = response.body()?.features().orEmpty()
                    if (resultsList.isNotEmpty()) {
                        // The adapter receives the raw results. The loop below builds features and
                        // coordinates in the same order, which row taps and pin taps rely on.
                        adapter.setList(this@ViewMapActivity, resultsList)
                        // Hide Progress Bar
                        progressBar.visibility = View.GONE

                        // Old features and coordinates are dropped, while the selection indices
                        // are kept.
                        symbolLayerIconFeatureList.clear()
                        locationslist.clear()
                        resultsList.forEachIndexed { index, place ->
                            val singleFeatureM = Feature.fromGeometry(Point.fromLngLat(
                                place.center()?.longitude()!!, place.center()?.latitude()!!))

                            // Define a property name of the selected feature and set it to not selected
                            singleFeatureM.properties()?.addProperty("name", place.text())
                            singleFeatureM.properties()?.addProperty("capital", place.placeName())
                            singleFeatureM.properties()?.addProperty("selected", false)
                            // index is the position in this response, the same as the adapter row
                            // and the locationslist slot.
                            singleFeatureM.properties()?.addProperty("index", index)

                            locationslist.add(index, LatLng(place.center()?.latitude()!!, place.center()?.longitude()!!))
                            // Add to collection
                            symbolLayerIconFeatureList.add(singleFeatureM)
                        }

                        // Recreate FeatureCollections
                        val result = FeatureCollection.fromFeatures(symbolLayerIconFeatureList)
                        // Set up previous list to Falses for Selected Values or the on map result will not be available
                        result.features()!!.forEach {
                            it.addBooleanProperty("selected", false)
                        }

                        // Set up geocoder results to show it on the map
                        setUpData(result)
                        // The bubble task renders bubbles for the same collection the new source
                        // holds.
                        GenerateViewIconTask(this@ViewMapActivity).execute(result)
                    } else {
                        progressBar.visibility = View.GONE
                        Toast.makeText(applicationContext, getString(R.string.error_no_result_found), Toast.LENGTH_SHORT).show()
                        // setSliderState opened the panel when the search started, so this toggle
                        // closes it again.
                        setSliderStateComplete()
                    }
                }

                override fun onFailure(call: Call<GeocodingResponse>, throwable: Throwable) {
                    throwable.printStackTrace()
                    progressBar.visibility = View.GONE
                    Toast.makeText(applicationContext, getString(R.string.message_error_unknown), Toast.LENGTH_SHORT).show()
                    setSliderStateComplete()
                }
            })
        } catch (servicesException: ServicesException) {
            // The request was refused before it was sent, an empty search for one.
            progressBar.visibility = View.GONE
            Toast.makeText(applicationContext, getString(R.string.error_no_result_found), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same as geocode, but searches for the typed text and accepts street addresses as well as
     * points of interest.
     */
    private fun geocodeST(searchedText: String) {
        if (mapboxMap == null) return

        progressBar.visibility = View.VISIBLE

        try {
            val maxVisitablePoints = mapboxMap?.projection?.fromScreenLocation(
                PointF(0F, mapViewVM.height.toFloat())
            )
            val minVisitablePoints = mapboxMap?.projection?.fromScreenLocation(PointF(mapViewVM.width.toFloat(),0F))

            val client = MapboxGeocoding.builder()
                .accessToken(Mapbox.getAccessToken()!!)
                .query(searchedText)
                .limit(10)
                .languages(Locale.forLanguageTag("es"),Locale.forLanguageTag("en"),Locale.forLanguageTag("ja"))
                .bbox(Point.fromLngLat(maxVisitablePoints!!.longitude,maxVisitablePoints.latitude), Point.fromLngLat(minVisitablePoints!!.longitude,minVisitablePoints.latitude))
                .geocodingTypes("poi","address")
                .build()

            client.enqueueCall(object : Callback<GeocodingResponse> {
                override fun onResponse(call: Call<GeocodingResponse>, response: Response<GeocodingResponse>) {
                    val resultsList = response.body()?.features().orEmpty()
                    if (resultsList.isNotEmpty()) {
                        adapter.setList(this@ViewMapActivity, resultsList)
                        // Hide Progress Bar
                        progressBar.visibility = View.GONE

                        symbolLayerIconFeatureList.clear()
                        locationslist.clear()
                        resultsList.forEachIndexed { index, place ->
                            val singleFeatureM = Feature.fromGeometry(Point.fromLngLat(
                                place.center()?.longitude()!!, place.center()?.latitude()!!))

                            // Define a property name of the selected feature and set it to not selected
                            singleFeatureM.properties()?.addProperty("name", place.text())
                            singleFeatureM.properties()?.addProperty("capital", place.placeName())
                            singleFeatureM.properties()?.addProperty("selected", false)
                            singleFeatureM.properties()?.addProperty("index", index)

                            locationslist.add(index, LatLng(place.center()?.latitude()!!, place.center()?.longitude()!!))
                            // Add to collection
                            symbolLayerIconFeatureList.add(singleFeatureM)
                        }

                        // Recreate FeatureCollections
                        val result = FeatureCollection.fromFeatures(symbolLayerIconFeatureList)
                        // Set up previous list to Falses for Selected Values or the on map result will not be available
                        result.features()!!.forEach {
                            it.addBooleanProperty("selected", false)
                        }

                        // Set up geocoder results to show it on the map
                        setUpData(result)
                        GenerateViewIconTask(this@ViewMapActivity).execute(result)
                    } else {
                        progressBar.visibility = View.GONE
                        Toast.makeText(applicationContext, getString(R.string.error_no_result_found), Toast.LENGTH_SHORT).show()
                        setSliderStateComplete()
                    }
                }

                override fun onFailure(call: Call<GeocodingResponse>, throwable: Throwable) {
                    throwable.printStackTrace()
                    progressBar.visibility = View.GONE
                    Toast.makeText(applicationContext, getString(R.string.message_error_unknown), Toast.LENGTH_SHORT).show()
                    setSliderStateComplete()
                }
            })
        } catch (servicesException: ServicesException) {
            // The request was refused before it was sent, an empty search for one.
            progressBar.visibility = View.GONE
            Toast.makeText(applicationContext, getString(R.string.error_no_result_found), Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Everything waits for the style, in this order: the label language, the location marker, the
     * route layers, the first camera move, today's pins and the click listener. Route layers are
     * added before the pin layers, so pins are drawn above the route line.
     */
    override fun onMapReady(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap

        mapboxMap.setStyle(mapStyle) { style ->

            val layer = style.getLayer("settlement-label")

            if (layer != null) {
                layer.setProperties(PropertyFactory.textField(CommonUtils.getMapsLanguage()))
            }

            enableLocationComponent(style)
            initLayers(style)

            // Center the city of current trip
            if (UserHelper.currentCity.destinId.isNotBlank() && UserHelper.currentCity.name.isNotBlank()) {
                val coord = LatLng(
                    UserHelper.currentCity.center.latitude,
                    UserHelper.currentCity.center.longitude
                )
                mapboxMap.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.Builder()
                            .target(coord)
                            .zoom(10.0)
                            .tilt(20.0)
                            .build()
                    ), 1000
                )
            } else {
                mapboxMap.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.Builder()
                            .target(LatLng(0.0,0.0))
                            .zoom(0.0)
                            .build()
                    ), 1000
                )
            }
            // The style is loaded at this point, so the setUpData calls inside run their setup at
            // once.
            getTodayEvents()
            // Map settings
            mapboxMap.addOnMapClickListener(this)
        }
    }

    // Navigation draw functions
    private fun initLayers(loadedMapStyle: Style) {
        // The route source starts with no geometry and is filled when a route arrives.
        val routeLayer = LineLayer(ROUTE_LAYER_ID, ROUTE_SOURCE_ID)

        // Add the LineLayer to the map. This layer will display the directions route.
        loadedMapStyle.addSource(GeoJsonSource(ROUTE_SOURCE_ID))
        // The line is 6 px wide with round caps and joins, in the theme's primary color resolved
        // by getColorFromAttr.
        routeLayer.setProperties(
            PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
            PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
            PropertyFactory.lineWidth(6f),
            PropertyFactory.lineColor(getColorFromAttr(R.attr.colorPrimary))
        )
        loadedMapStyle.addLayer(routeLayer)
    }

    // Map Search Functions
    override fun onMapClick(point: LatLng): Boolean {
        val screenPoint = mapboxMap?.projection?.toScreenLocation(point)
        // Rendered features are queried at a screen point; the map exists whenever this listener
        // is registered.
        return handleClickIcon(screenPoint!!, point)
    }
    // Search Results
    fun setUpData(collection: FeatureCollection) {
        // Stores the collection, then, once the style is loaded, replaces the previous results'
        // source, image and layers with new ones under ACTUAL_SOURCE_ID.
        featureCollection = collection
        mapboxMap?.getStyle {
            setupSource(it)
            setupImage(it)
            setupMarkerLayer(it)
            setupInfoWindowLayer(it)
        }
    }

    /**
     * On every search after the first, the previous source, the marker image and both result
     * layers are removed before anything is added, and the source is then rebuilt around the
     * current featureCollection.
     */
    private fun setupSource(loadedStyle: Style) {
        if (source != null) {
            // Delete last
            loadedStyle.removeSource(source!!.id)
            loadedStyle.getSource(source!!.id)?.setDetached()
            loadedStyle.removeImage(MARKER_IMAGE_ID)
            loadedStyle.removeLayer(MARKER_LAYER_ID)
            loadedStyle.removeLayer(CALLOUT_LAYER_ID)
            source = null
        }
        // ACTUAL_SOURCE_ID already holds the new search's id, which the search triggers draw
        // before geocoding.
        source = GeoJsonSource(ACTUAL_SOURCE_ID, featureCollection)
        loadedStyle.addSource(source!!)
    }

    private fun setupImage(loadedStyle: Style) {
        // The red marker image is added again for each search after setupSource has removed it.
        loadedStyle.addImage(
            MARKER_IMAGE_ID,
            BitmapFactory.decodeResource(
                this@ViewMapActivity.resources,
                R.drawable.red_marker
            )
        )
    }

    /**
     * Pushing the collection again is how flag changes become visible; before the first search
     * there is nothing to refresh.
     */
    private fun refreshSource() {
        if (source != null && featureCollection != null) {
            source!!.setGeoJson(featureCollection)
        }
    }

    /**
     * Red markers for every result, at 1.5 times size, shifted 8 px up and allowed to overlap.
     */
    private fun setupMarkerLayer(loadedStyle: Style) {
        loadedStyle.addLayer(
            SymbolLayer(MARKER_LAYER_ID, ACTUAL_SOURCE_ID)
                .withProperties(
                    PropertyFactory.iconImage(MARKER_IMAGE_ID),
                    iconAllowOverlap(true),
                    iconOffset(arrayOf(0f, -8f)),
                    iconSize(1.5f)
                )
        )
    }

    /**
     * Shows the bubble named after each feature, for selected features only, anchored at its
     * bottom above the marker.
     */
    private fun setupInfoWindowLayer(loadedStyle: Style) {
        loadedStyle.addLayer(
            SymbolLayer(CALLOUT_LAYER_ID, ACTUAL_SOURCE_ID)
                .withProperties(
                    iconImage("{name}"),
                    iconAnchor(Property.ICON_ANCHOR_BOTTOM),
                    iconAllowOverlap(true),
                    iconOffset(arrayOf(-2f, -28f))
                )
                .withFilter(eq(get("selected"), literal(true)))
        )
    }
    // Events
    fun setUpDataEvents(collection: FeatureCollection) {
        // The same four steps as the search group, applied to the event source.
        eventsFeatureCollection = collection
        mapboxMap?.getStyle {
            setupEventsSource(it)
            setupEventsImage(it)
            setupEventsMarkerLayer(it)
            setupEventsInfoWindowLayer(it)
        }
    }

    private fun setupEventsSource(loadedStyle: Style) {
        // The old events source is removed under LAST_EV_ID, which getTodayEvents set to the
        // previous id before drawing a new one.
        if (eventsSource != null) {
            // Delete last
            loadedStyle.removeSource(LAST_EV_ID)
            loadedStyle.getSource(LAST_EV_ID)?.setDetached()
            loadedStyle.removeImage(MARKER_IMAGE_EVENTS_ID)
            loadedStyle.removeLayer(MARKER_LAYER_EVENTS_ID)
            loadedStyle.removeLayer(CALLOUT_LAYER_EVENTS_ID)
            eventsSource = null
        }
        eventsSource = GeoJsonSource(EVENTS_SOURCE_ID, eventsFeatureCollection)
        loadedStyle.addSource(eventsSource!!)
    }

    /**
     * The blue marker image is registered, although the event pins below are drawn as circles.
     */
    private fun setupEventsImage(loadedStyle: Style) {
        loadedStyle.addImage(
            MARKER_IMAGE_EVENTS_ID,
            BitmapFactory.decodeResource(
                this@ViewMapActivity.resources,
                R.drawable.blue_marker
            )
        )
    }

    private fun refreshEventsSource() {
        if (eventsSource != null && eventsFeatureCollection != null) {
            eventsSource!!.setGeoJson(eventsFeatureCollection)
        }
    }

    /**
     * Each event is drawn as a ring: a 17 px circle under a 15 px circle leaves a 2 px border. The
     * INDEXEV text layer then prints the pin's number in white, 13 px, on top.
     */
    private fun setupEventsMarkerLayer(loadedStyle: Style) {
        loadedStyle.addLayer(
            CircleLayer(
                "CIRCLEBACKEV", EVENTS_SOURCE_ID
            ).withProperties(
                PropertyFactory.circleColor(Color.parseColor("#941212")),
                PropertyFactory.circleRadius(17f),
                PropertyFactory.visibility(Property.VISIBLE)
            )
        )

        loadedStyle.addLayer(
            CircleLayer(MARKER_LAYER_EVENTS_ID, EVENTS_SOURCE_ID)
                .withProperties(
                    PropertyFactory.circleColor(Color.parseColor("#F74D4D")),
                    PropertyFactory.circleRadius(15f),
                    PropertyFactory.visibility(Property.VISIBLE)
                )
        )

        // The text layer reads "{index}", the shared number getTodayEvents gave each event.
        loadedStyle.addLayer(
            SymbolLayer("INDEXEV", EVENTS_SOURCE_ID)
                .withProperties(
                    PropertyFactory.textField("{index}"),
                    PropertyFactory.textColor(Color.parseColor("#FFFFFF")),
                    PropertyFactory.textSize(13f),
                    iconIgnorePlacement(true),
                    iconAllowOverlap(true),
                    PropertyFactory.visibility(Property.VISIBLE)
                )
        )
    }

    /**
     * Event bubbles appear only for the selected event, like the search-result callout.
     */
    private fun setupEventsInfoWindowLayer(loadedStyle: Style) {
        loadedStyle.addLayer(
            SymbolLayer(CALLOUT_LAYER_EVENTS_ID, EVENTS_SOURCE_ID)
                .withProperties(
                    iconImage("{name}"),
                    iconAnchor(Property.ICON_ANCHOR_BOTTOM),
                    iconAllowOverlap(true),
                    iconOffset(arrayOf(-2f, -28f)),
                    PropertyFactory.visibility(Property.VISIBLE)
                )
                .withFilter(eq(get("selected"), literal(true)))
        )
    }
    // Travels
    fun setUpDataTravel(collection: FeatureCollection) {
        // The same steps for the travel group's origin and destination pins.
        travelsFeatureCollection = collection
        mapboxMap?.getStyle {
            setupTravelsSource(it)
            setupTravelsImage(it)
            setupTravelsMarkerLayer(it)
            setupTravelsInfoWindowLayer(it)
        }
    }

    /**
     * The old travel source is removed under LAST_TR_ID, the id before the latest rotation.
     */
    private fun setupTravelsSource(loadedStyle: Style) {
        if (travelsSource != null) {
            // Delete last
            loadedStyle.removeSource(LAST_TR_ID)
            loadedStyle.getSource(LAST_TR_ID)?.setDetached()
            loadedStyle.removeImage(MARKER_IMAGE_TRAVEL_ID)
            loadedStyle.removeLayer(MARKER_LAYER_TRAVEL_ID)
            loadedStyle.removeLayer(CALLOUT_LAYER_TRAVEL_ID)
            travelsSource = null
        }
        travelsSource = GeoJsonSource(TRAVEL_SOURCE_ID, travelsFeatureCollection)
        loadedStyle.addSource(travelsSource!!)
    }

    private fun setupTravelsImage(loadedStyle: Style) {

        BitmapUtils.getBitmapFromDrawable(
            ResourcesCompat.getDrawable(this@ViewMapActivity.resources, R.drawable.red_marker_hotel, null)!!
        )?.let {
            loadedStyle.addImage(MARKER_IMAGE_TRAVEL_ID, it)
        }
    }

    private fun refreshTravelsSource() {
        if (travelsSource != null && travelsFeatureCollection != null) {
            travelsSource!!.setGeoJson(travelsFeatureCollection)
        }
    }

    /**
     * Travel pins get the same ring-and-number look as events, on the travel source, with the
     * "INDEX" layer printing the number shared by a travel's origin and destination.
     */
    private fun setupTravelsMarkerLayer(loadedStyle: Style) {

        loadedStyle.addLayer(
            CircleLayer(
                "CIRCLEBACK", TRAVEL_SOURCE_ID
            ).withProperties(
                PropertyFactory.circleColor(Color.parseColor("#941212")),
                PropertyFactory.circleRadius(17f),
                PropertyFactory.visibility(Property.VISIBLE)
            )
        )

        loadedStyle.addLayer(
            CircleLayer(MARKER_LAYER_TRAVEL_ID, TRAVEL_SOURCE_ID)
                .withProperties(
                    PropertyFactory.circleColor(Color.parseColor("#F74D4D")),
                    PropertyFactory.circleRadius(15f),
                    PropertyFactory.visibility(Property.VISIBLE)
                )
        )

        loadedStyle.addLayer(
            SymbolLayer("INDEX", TRAVEL_SOURCE_ID)
                .withProperties(
                    PropertyFactory.textField("{index}"),
                    PropertyFactory.textColor(Color.parseColor("#FFFFFF")),
                    PropertyFactory.textSize(13f),
                    iconIgnorePlacement(true),
                    iconAllowOverlap(true),
                    PropertyFactory.visibility(Property.VISIBLE)
                )
        )
    }

    private fun setupTravelsInfoWindowLayer(loadedStyle: Style) {
        loadedStyle.addLayer(
            SymbolLayer(CALLOUT_LAYER_TRAVEL_ID, TRAVEL_SOURCE_ID)
                .withProperties(
                    iconImage("{name}"),
                    iconAnchor(Property.ICON_ANCHOR_BOTTOM),
                    iconAllowOverlap(true),
                    iconOffset(arrayOf(-2f, -28f)),
                    PropertyFactory.visibility(Property.VISIBLE)
                )
                .withFilter(eq(get("selected"), literal(true)))
        )
    }
    // Hotels
    fun setUpDataHotel(collection: FeatureCollection) {
        // The same steps for hotels, which are plain icon pins without numbers.
        hotelsFeatureCollection = collection
        mapboxMap?.getStyle {
            setupHotelsSource(it)
            setupHotelsImage(it)
            setupHotelsMarkerLayer(it)
            setupHotelsInfoWindowLayer(it)
        }
    }

    /**
     * The old hotel source is removed under LAST_HO_ID, the id before the latest rotation.
     */
    private fun setupHotelsSource(loadedStyle: Style) {
        if (hotelsSource != null) {
            // Delete last
            loadedStyle.removeSource(LAST_HO_ID)
            loadedStyle.getSource(LAST_HO_ID)?.setDetached()
            loadedStyle.removeImage(MARKER_IMAGE_HOTEL_ID)
            loadedStyle.removeLayer(MARKER_LAYER_HOTEL_ID)
            loadedStyle.removeLayer(CALLOUT_LAYER_HOTEL_ID)
            hotelsSource = null
        }
        hotelsSource = GeoJsonSource(HOTEL_SOURCE_ID, hotelsFeatureCollection)
        loadedStyle.addSource(hotelsSource!!)
    }

    private fun setupHotelsImage(loadedStyle: Style) {

        BitmapUtils.getBitmapFromDrawable(
            ResourcesCompat.getDrawable(this@ViewMapActivity.resources, R.drawable.red_marker_hotel, null)!!
        )?.let {
            loadedStyle.addImage(MARKER_IMAGE_HOTEL_ID, it)
        }
    }

    private fun refreshHotelsSource() {
        if (hotelsSource != null && hotelsFeatureCollection != null) {
            hotelsSource!!.setGeoJson(hotelsFeatureCollection)
        }
    }

    /**
     * Hotel pins use the hotel marker image at 1.5 times size, shifted 8 px up.
     */
    private fun setupHotelsMarkerLayer(loadedStyle: Style) {
        loadedStyle.addLayer(
            SymbolLayer(MARKER_LAYER_HOTEL_ID, HOTEL_SOURCE_ID)
                .withProperties(
                    PropertyFactory.iconImage(MARKER_IMAGE_HOTEL_ID),
                    iconAllowOverlap(true),
                    iconOffset(arrayOf(0f, -8f)),
                    iconSize(1.5f),
                    PropertyFactory.visibility(Property.VISIBLE)
                )
        )
    }

    private fun setupHotelsInfoWindowLayer(loadedStyle: Style) {
        loadedStyle.addLayer(
            SymbolLayer(CALLOUT_LAYER_HOTEL_ID, HOTEL_SOURCE_ID)
                .withProperties(
                    iconImage("{name}"),
                    iconAnchor(Property.ICON_ANCHOR_BOTTOM),
                    iconAllowOverlap(true),
                    iconOffset(arrayOf(-2f, -28f)),
                    PropertyFactory.visibility(Property.VISIBLE)
                )
                .withFilter(eq(get("selected"), literal(true)))
        )
    }


    // Mix Events, Travels, Hotels & Search Results
    private fun handleClickIcon(screenPoint: PointF, point: LatLng): Boolean {
        // All four marker layers are queried at the tap point, but only the first group with a hit
        // is handled, in the order search results, events, hotels, travels. A tap that hits
        // nothing returns false. For the event and travel groups, the queried layer is the inner
        // circle, so a tap on the 2 px outer ring alone misses.
        val features = mapboxMap!!.queryRenderedFeatures(screenPoint, MARKER_LAYER_ID)
        val featuresEvents = mapboxMap!!.queryRenderedFeatures(screenPoint, MARKER_LAYER_EVENTS_ID)
        val featuresHotels = mapboxMap!!.queryRenderedFeatures(screenPoint, MARKER_LAYER_HOTEL_ID)
        val featuresTravels = mapboxMap!!.queryRenderedFeatures(screenPoint, MARKER_LAYER_TRAVEL_ID)

        if (features.isNotEmpty()) {
            // The hit is matched back into the collection by its name and capital pair, because
            // the flag must change on the collection's own feature. Every entry with that pair is
            // toggled.
            val name = features[0].getStringProperty("name")
            val capital = features[0].getStringProperty("capital")
            val featureList: List<Feature>? = featureCollection?.features()
            if (featureList != null) {
                for (i in featureList.indices) {
                    if (featureList[i].getStringProperty("name") == name &&
                        featureList[i].getStringProperty("capital") == capital
                    ) {
                        // Tapping the selected pin again deselects it and hides the directions
                        // button. Any other pin becomes the directions target, the camera moves to
                        // it at zoom 12, the previous selection is cleared and the new one is set.
                        if (featureSelectStatus(i)) {
                            setFeatureSelectState(featureList[i], false)
                            btnGetDirections.visibility = View.GONE
                        } else {
                            actualLocationForNavigation = locationslist[i]
                            val position = CameraPosition.Builder()
                                .target(actualLocationForNavigation)
                                .zoom(12.0)
                                .build()
                            mapboxMap?.animateCamera(
                                CameraUpdateFactory.newCameraPosition(position),
                                1000
                            )
                            // The size check covers a previous index from a larger earlier search.
                            LAST_SELECTED_INDEX = ACTUAL_SELECTED_INDEX
                            if (LAST_SELECTED_INDEX != -1 && LAST_SELECTED_INDEX <= featureList.size -1) {
                                setFeatureSelectState(featureList[LAST_SELECTED_INDEX], false)
                            }

                            ACTUAL_SELECTED_INDEX = i
                            setSelected(ACTUAL_SELECTED_INDEX)

                            // A fresh selection offers directions again and hides the start
                            // button.
                            btnStartNavigation.visibility = View.GONE
                            btnGetDirections.visibility = View.VISIBLE
                        }
                    }
                }
            }


            return true
        }

        if (featuresEvents.isNotEmpty()) {
            // Locate the actual object
            val name = featuresEvents[0].getStringProperty("name")
            val capital = featuresEvents[0].getStringProperty("capital")
            val featureList: List<Feature>? = eventsFeatureCollection?.features()
            if (featureList != null) {
                for (i in featureList.indices) {
                    if (featureList[i].getStringProperty("name") == name &&
                        featureList[i].getStringProperty("capital") == capital
                    ) {
                        // Events use their own selection indices and eventslist, both aligned with
                        // eventsFeatureCollection.
                        if (featureEventSelectStatus(i, false)) {
                            setFeatureSelectState(featureList[i], false)
                            btnGetDirections.visibility = View.GONE
                        } else {
                            actualLocationForNavigation = eventslist[i]
                            val position = CameraPosition.Builder()
                                .target(actualLocationForNavigation)
                                .zoom(12.0)
                                .build()
                            mapboxMap?.animateCamera(
                                CameraUpdateFactory.newCameraPosition(position),
                                1000
                            )
                            LAST_EVENT_SELECTED_INDEX = ACTUAL_EVENT_SELECTED_INDEX
                            // Only a selection within this group is cleared; a pin selected in
                            // another group keeps its bubble.
                            if (LAST_EVENT_SELECTED_INDEX != -1){
                                setFeatureSelectState(featureList[LAST_EVENT_SELECTED_INDEX], false)
                            }

                            ACTUAL_EVENT_SELECTED_INDEX = i
                            setEventSelected(ACTUAL_EVENT_SELECTED_INDEX,false)

                            btnStartNavigation.visibility = View.GONE
                            btnGetDirections.visibility = View.VISIBLE
                        }
                    }
                }
            }
            return true
        }

        if (featuresHotels.isNotEmpty()) {
            // Locate the actual object
            val name = featuresHotels[0].getStringProperty("name")
            val capital = featuresHotels[0].getStringProperty("capital")
            val featureList: List<Feature>? = hotelsFeatureCollection?.features()
            if (featureList != null) {
                for (i in featureList.indices) {
                    if (featureList[i].getStringProperty("name") == name &&
                        featureList[i].getStringProperty("capital") == capital
                    ) {
                        // Hotels reuse the event helpers with the hotel flag set to true, so the
                        // hotel collection is read and changed.
                        if (featureEventSelectStatus(i, true)) {
                            setFeatureSelectState(featureList[i], false)
                            btnGetDirections.visibility = View.GONE
                        } else {
                            actualLocationForNavigation = hotelslist[i]
                            val position = CameraPosition.Builder()
                                .target(actualLocationForNavigation)
                                .zoom(12.0)
                                .build()
                            mapboxMap?.animateCamera(
                                CameraUpdateFactory.newCameraPosition(position),
                                1000
                            )

                            LAST_HOTEL_SELECTED_INDEX = ACTUAL_HOTEL_SELECTED_INDEX
                            if (LAST_HOTEL_SELECTED_INDEX != -1){
                                setFeatureSelectState(featureList[LAST_HOTEL_SELECTED_INDEX], false)
                            }

                            ACTUAL_HOTEL_SELECTED_INDEX = i
                            setEventSelected(ACTUAL_HOTEL_SELECTED_INDEX, true)

                            btnStartNavigation.visibility = View.GONE
                            btnGetDirections.visibility = View.VISIBLE
                        }
                    }
                }
            }
            return true
        }

        if (featuresTravels.isNotEmpty()) {
            // Locate the actual object
            val name = featuresTravels[0].getStringProperty("name")
            val capital = featuresTravels[0].getStringProperty("capital")
            val featureList: List<Feature>? = travelsFeatureCollection?.features()
            if (featureList != null) {
                for (i in featureList.indices) {
                    if (featureList[i].getStringProperty("name") == name &&
                        featureList[i].getStringProperty("capital") == capital
                    ) {
                        // A travel's origin and destination are separate features, so each can be
                        // selected on its own.
                        if (featureTravelSelectStatus(i)) {
                            setFeatureSelectState(featureList[i], false)
                            btnGetDirections.visibility = View.GONE
                        } else {
                            actualLocationForNavigation = travelslist[i]
                            val position = CameraPosition.Builder()
                                .target(actualLocationForNavigation)
                                .zoom(12.0)
                                .build()
                            mapboxMap?.animateCamera(
                                CameraUpdateFactory.newCameraPosition(position),
                                1000
                            )

                            LAST_TRAVEL_SELECTED_INDEX = ACTUAL_TRAVEL_SELECTED_INDEX
                            if (LAST_TRAVEL_SELECTED_INDEX != -1){
                                setFeatureSelectState(featureList[LAST_TRAVEL_SELECTED_INDEX], false)
                            }

                            ACTUAL_TRAVEL_SELECTED_INDEX = i
                            setTravelSelected(ACTUAL_TRAVEL_SELECTED_INDEX)

                            btnStartNavigation.visibility = View.GONE
                            btnGetDirections.visibility = View.VISIBLE
                        }
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Marks the search result at index as selected; the collection must hold at least index + 1
     * features.
     */
    private fun setSelected(index: Int) {
        val features = featureCollection?.features()
        if (features != null) {
            val feature = features[index]
            setFeatureSelectState(feature, true)
            refreshSource()
        }
    }

    /**
     * Sets the flag on the feature itself and pushes all four collections, because the caller does
     * not say which group the feature belongs to.
     */
    private fun setFeatureSelectState(feature: Feature, selectedState: Boolean) {
        if (feature.properties() != null) {
            feature.properties()!!.addProperty("selected", selectedState)
            refreshSource()
            refreshEventsSource()
            refreshHotelsSource()
            refreshTravelsSource()
        }
    }

    /**
     * Reads the search-result flag at index; it is false while no search has produced a
     * collection.
     */
    private fun featureSelectStatus(index: Int): Boolean {
        return if (featureCollection == null) {
            false
        } else featureCollection!!.features()!![index].getBooleanProperty("selected")
    }

    /**
     * hoteleEvent selects the hotel collection when true and the event collection otherwise; the
     * flag is then set and the collections are pushed again.
     */
    private fun setEventSelected(index: Int, hoteleEvent : Boolean) {
        val features = if (hoteleEvent) {
            hotelsFeatureCollection?.features()
        } else {
            eventsFeatureCollection?.features()
        }
        if (features != null) {
            val feature = features[index]
            setFeatureSelectState(feature, true)
            refreshSource()
            refreshEventsSource()
            refreshHotelsSource()
        }
    }

    /**
     * The same switch as setEventSelected; it returns false while the chosen collection does not
     * exist.
     */
    private fun featureEventSelectStatus(index: Int, hotelEvent : Boolean): Boolean {
        return if (hotelEvent) {
            if (hotelsFeatureCollection == null) {
                false
            } else hotelsFeatureCollection!!.features()!![index].getBooleanProperty("selected")
        } else {
            if (eventsFeatureCollection == null) {
                false
            } else eventsFeatureCollection!!.features()!![index].getBooleanProperty("selected")
        }
    }

    /**
     * The travel counterpart of setSelected: it marks the travel feature at index and redraws the
     * travel source.
     */
    private fun setTravelSelected(index: Int) {
        val features = travelsFeatureCollection?.features()
        if (features != null) {
            val feature = features[index]
            setFeatureSelectState(feature, true)
            refreshTravelsSource()
        }
    }

    private fun featureTravelSelectStatus(index: Int): Boolean {
        return if (travelsFeatureCollection == null) {
            false
        } else travelsFeatureCollection!!.features()!![index].getBooleanProperty("selected")
    }

    // Map style
    fun setImageGenResults(imageMap: HashMap<String, Bitmap>) {
        // Called by the bubble task on the main thread. The map keys, the feature names, become
        // the image ids the callout layers request.
        mapboxMap?.getStyle {
            // Add the generated info window images to the style
            it.addImages(imageMap)
        }
    }

    /**
     * Wires the up/down button to toggle the panel, and keeps the map and button in step with the
     * panel's state.
     */
    private fun setUpSliderLayout() {

        // Up / Down Slider Button
        btnUpDown.setOnClickListener {
            setSliderStateComplete()
        }

        slidingLayoutViewMap.addPanelSlideListener(object : PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {}
            override fun onPanelStateChanged(
                panel: View,
                previousState: PanelState,
                newState: PanelState
            ) {

                when (newState) {
                    PanelState.EXPANDED, PanelState.ANCHORED -> {
                        // While the panel is open, the map is its scrollable view and dragging is
                        // off, so only the arrow button closes it. Collapsed, the button hides and
                        // dragging works again.
                        slidingLayoutViewMap.setScrollableView(mapViewVM)

                        btnUpDown.setImageResource(R.drawable.ic_arrow_down)
                        btnUpDown.visibility = View.VISIBLE
                        slidingLayoutViewMap.isTouchEnabled = false
                    }
                    PanelState.COLLAPSED -> {
                        btnUpDown.visibility = View.GONE
                        slidingLayoutViewMap.isTouchEnabled = true
                    }
                    else -> {}
                }
            }
        })
    }


    // Location Owner
    @Throws(Exception::class)
    private fun getLocationOwner(): Boolean {
        // Stores the last known location in actualLocation and reports whether there was one; if
        // there was none, a toast is shown and false is returned.
        var enabled = true

        // Obtain Lat & Lng
        val lastLatitude = mapboxMap?.locationComponent?.lastKnownLocation?.latitude
        val lastLongitude = mapboxMap?.locationComponent?.lastKnownLocation?.longitude

        if (lastLatitude != null && lastLongitude != null){
            actualLocation = LatLng(lastLatitude, lastLongitude)
        } else {
            enabled = false
            Toast.makeText(this, "Location not enabled", Toast.LENGTH_SHORT).show()
        }

        return enabled
    }


    // PERMISSIONS
    @SuppressWarnings("MissingPermission")
    private fun enableLocationComponent(loadedMapStyle: Style?) {
        // Create and customize the LocationComponent's options
        val customLocationComponentOptions = LocationComponentOptions.builder(this)
            .trackingGesturesManagement(true)
            .accuracyColor(ContextCompat.getColor(this, R.color.mapbox_blue))
            .build()

        // Without a loaded style nothing is activated, as when a permission result arrives before
        // the map is ready. Otherwise the location marker appears in compass mode and the camera
        // follows the user.
        if (loadedMapStyle != null) {
            val locationComponentActivationOptions =
                LocationComponentActivationOptions.builder(this, loadedMapStyle)
                    .locationComponentOptions(customLocationComponentOptions)
                    .build()

            // Get an instance of the LocationComponent and then adjust its settings
            mapboxMap?.locationComponent?.apply {

                // Activate the LocationComponent with options
                activateLocationComponent(locationComponentActivationOptions)

                // Enable to make the LocationComponent visible
                isLocationComponentEnabled = true

                // Set the LocationComponent's render mode
                renderMode = RenderMode.COMPASS

                // Set the LocationComponent's camera mode
                cameraMode = CameraMode.TRACKING
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The system result is passed on, so onPermissionResult runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onExplanationNeeded(permissionsToExplain: List<String>) {
        // DO NOTHING
    }

    override fun onPermissionResult(granted: Boolean) {
        // A grant activates the location marker and flies to the last known location at zoom 15
        // and tilt 20; a denial changes nothing.
        if (granted) {
            enableLocationComponent(mapboxMap?.style)

            // Obtain Lat & Lng
            val lastLatitude = mapboxMap?.locationComponent?.lastKnownLocation?.latitude
            val lastLongitude = mapboxMap?.locationComponent?.lastKnownLocation?.longitude

            if (lastLatitude != null && lastLongitude != null){
                actualLocation = LatLng(lastLatitude, lastLongitude)

                val position = CameraPosition.Builder()
                    .target(LatLng(lastLatitude, lastLongitude))
                    .zoom(15.0)
                    .tilt(20.0)
                    .build()

                mapboxMap?.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1000)
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // Lifecycle calls are forwarded to the MapView, as Mapbox requires.
        mapViewVM.onStart()
    }

    public override fun onResume() {
        super.onResume()
        mapViewVM.onResume()
    }

    public override fun onPause() {
        super.onPause()
        mapViewVM.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapViewVM.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapViewVM.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapViewVM.onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The click listener is removed only if the map was ever created.
        if (mapboxMap != null) {
            mapboxMap!!.removeOnMapClickListener(this)
        }
        // Cancel the Mapbox Directions API call when activity is destroyed
        if (client != null) {
            client!!.cancelCall()
        }
        mapViewVM.onDestroy()
    }

    /**
     * Renders one bubble bitmap per feature in the background. Back on the main thread it adds
     * them to the style, keyed by name, and when refreshSource is true it also pushes all four
     * collections again. A weak reference lets the activity be collected if it is destroyed first,
     * and then nothing is added.
     */
    private class GenerateViewIconTask : AsyncTask<FeatureCollection?, Void?, HashMap<String, Bitmap>> {
        private lateinit var activityRef: WeakReference<ViewMapActivity>
        private val viewMap = HashMap<String, View>()
        private var refreshSource = false

        /**
         * Every caller in this file uses this one-argument form, which leaves the refresh flag
         * off.
         */
        constructor(activity: ViewMapActivity) : this(activity, false)

        constructor(activity: ViewMapActivity, refreshSouce: Boolean) {
            activityRef = WeakReference(activity)
            this.refreshSource = refreshSouce
        }

        constructor() {}

        override fun doInBackground(vararg params: FeatureCollection?): HashMap<String, Bitmap> {
            val viewMapActivity = activityRef.get()
            return if (viewMapActivity != null) {
                val imagesMap = HashMap<String, Bitmap>()
                val inflater =
                    LayoutInflater.from(viewMapActivity)
                val featureCollection = params[0]
                val features = featureCollection?.features()
                // Only the first argument is read, and it must be a collection with a feature
                // list.
                for (feature in features!!) {

                    val view = inflater.inflate(R.layout.window_info, null)
                    val windowInfo = view as BubbleLayout

                    windowInfo.setOnClickListener {
                        Toast.makeText(it.context,"TEST CLICK BOTON",Toast.LENGTH_SHORT).show()
                    }

                    val name = feature.getStringProperty("name")
                    windowInfo.findViewById<TextView>(R.id.tvName).text = name

                    // The second text line shows what "capital" holds: a place name, a labeled
                    // address or a labeled origin or destination.
                    val capital = feature.getStringProperty("capital")
                    windowInfo.findViewById<TextView>(R.id.tvCapital).text = capital

                    windowInfo.findViewById<ImageView>(R.id.btnDirections).setOnClickListener {
                        Toast.makeText(it.context,"TEST CLICK BOTON",Toast.LENGTH_SHORT).show()
                    }

                    val measureSpec = View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    )
                    windowInfo.measure(measureSpec, measureSpec)

                    val measuredWidth = windowInfo.measuredWidth
                    // The arrow sits 5 px left of center, for example at 95 for a bubble 200 px
                    // wide.
                    windowInfo.arrowPosition = (measuredWidth.toFloat() / 2 - 5)

                    val bitmap =
                        SymbolGenerator.generate(windowInfo)
                    // Features that share a name share one bitmap, and the later one replaces the
                    // earlier.
                    imagesMap[name] = bitmap
                    viewMap[name] = windowInfo

                }
                imagesMap
            } else {
                HashMap()
            }
        }

        /**
         * Each refresh pushes that group's stored collection again and does nothing when the group
         * has no source yet.
         */
        override fun onPostExecute(bitmapHashMap: HashMap<String, Bitmap>?) {
            super.onPostExecute(bitmapHashMap)
            val viewMapActivity = activityRef.get()
            if (viewMapActivity != null && bitmapHashMap != null) {
                viewMapActivity.setImageGenResults(bitmapHashMap)
                if (refreshSource) viewMapActivity.refreshSource()
                if (refreshSource) viewMapActivity.refreshEventsSource()
                if (refreshSource) viewMapActivity.refreshTravelsSource()
                if (refreshSource) viewMapActivity.refreshHotelsSource()
            }
        }

        private class SymbolGenerator {
            companion object {
                /**
                 * Measures at natural size, lays out at the origin, and draws into a transparent
                 * ARGB_8888 bitmap of exactly that size.
                 */
                fun generate(view: View): Bitmap {
                    val measureSpec = View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    )
                    view.measure(measureSpec, measureSpec)
                    val measuredWidth = view.measuredWidth
                    val measuredHeight = view.measuredHeight
                    view.layout(0, 0, measuredWidth, measuredHeight)
                    val bitmap = Bitmap.createBitmap(
                        measuredWidth,
                        measuredHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    bitmap.eraseColor(Color.TRANSPARENT)
                    val canvas = Canvas(bitmap)
                    view.draw(canvas)
                    return bitmap
                }
            }
        }
    }

    /**
     * Requests a route of profile type from the last known location to actualLocationForNavigation
     * and draws the first route returned. The camera is fitted to both ends right away, before the
     * response arrives. Any exception, such as a null location or target hitting a non-null
     * assertion, is printed and no request is made.
     */
    private fun generalGetDirections(type : String) {
        try {
            // getLocationOwner also refreshes actualLocation, and shows a toast when no location
            // is known.
            if (getLocationOwner()) {
                // Get Coords Location Owner
                val ownerLatitude =
                    mapboxMap?.locationComponent?.lastKnownLocation?.latitude
                val ownerLongitude =
                    mapboxMap?.locationComponent?.lastKnownLocation?.longitude

                val destinLatitude = actualLocationForNavigation
                // If the Mapbox instance returns no token, the token string resource is used
                // instead.
                client = MapboxDirections.builder()
                    .origin(Point.fromLngLat(ownerLongitude!!, ownerLatitude!!))
                    .destination(Point.fromLngLat(destinLatitude?.longitude!!, destinLatitude.latitude))
                    .overview(DirectionsCriteria.OVERVIEW_FULL)
                    .profile(type)
                    .accessToken(Mapbox.getAccessToken()?: getString(R.string.mapbox_access_token))
                    .build()

                client?.enqueueCall(object : Callback<DirectionsResponse> {
                    override fun onResponse(
                        call: Call<DirectionsResponse>, response: Response<DirectionsResponse>
                    ) {
                        // A missing body or an empty route list is logged, and the route drawn
                        // before stays on the map.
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

                        // Only the first route is drawn. Its geometry is a polyline at precision
                        // 6, decoded into a LineString for the route source.
                        currentRoute = response.body()!!.routes()[0]

                        // Draw the route on the map
                        mapboxMap?.getStyle {
                            val source = it.getSourceAs<GeoJsonSource>(ROUTE_SOURCE_ID)
                            source?.setGeoJson(
                                currentRoute?.geometry()?.let { geometry ->
                                    LineString.fromPolyline(
                                        geometry,
                                        Constants.PRECISION_6
                                    )
                                } as Geometry?
                            )
                        }
                    }

                    override fun onFailure(call: Call<DirectionsResponse>, t: Throwable) {
                        Log.e("Error", t.message.toString())
                    }
                })

                // Fits both points in view with 100 px of padding on every side.
                adjustMapCameraBeetwenPoints(
                    LatLng(ownerLatitude, ownerLongitude),
                    LatLng(
                        destinLatitude.latitude,
                        destinLatitude.longitude
                    )
                )
            }
        } catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Opens the panel to its anchored position only when it is closed, so starting a search never
     * closes it.
     */
    private fun setSliderState(){
        if (slidingLayoutViewMap.panelState != PanelState.EXPANDED && slidingLayoutViewMap.panelState != PanelState.ANCHORED) {
            // Anchor the slider so that the user can view the results
            btnUpDown.setImageResource(R.drawable.ic_arrow_down)
            slidingLayoutViewMap.panelState = PanelState.ANCHORED
            slidingLayoutViewMap.isTouchEnabled = false
        }
    }

    /**
     * Toggles the panel: a closed panel is anchored with the down arrow showing, and an expanded
     * or anchored one collapses and hides the button.
     */
    private fun setSliderStateComplete() {

        // Check Panel State
        val panelState = slidingLayoutViewMap.panelState

        if (panelState != PanelState.EXPANDED && panelState != PanelState.ANCHORED) {
            btnUpDown.setImageResource(R.drawable.ic_arrow_down)
            btnUpDown.visibility = View.VISIBLE
            slidingLayoutViewMap.panelState = PanelState.ANCHORED
            slidingLayoutViewMap.isTouchEnabled = false
        } else {
            btnUpDown.visibility = View.GONE
            slidingLayoutViewMap.panelState = PanelState.COLLAPSED
            slidingLayoutViewMap.isTouchEnabled = true
        }
    }

    override fun onSupportNavigateUp(): Boolean{
        this.onBackPressed()
        return true
    }

    /**
     * The bounds hold exactly the two points.
     */
    private fun adjustMapCameraBeetwenPoints(point1: LatLng, point2: LatLng) {
        val bounds = LatLngBounds.Builder()
            .include(point1)
            .include(point2)
            .build()
        mapboxMap!!.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
    }


    private fun setupRadioGroup(button: Int) {

        val sharedPreferences: SharedPreferences = this.getSharedPreferences(
            "ThemeColors",
            Context.MODE_PRIVATE
        )
        val newColorValue = sharedPreferences.getString("color", "004bff")!!

        when (button) {
            1 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    rbDriving.setTextColor(this.getColor(R.color.white))
                    rbWalking.setTextColor(Color.parseColor("#$newColorValue"))
                    rbCycling.setTextColor(Color.parseColor("#$newColorValue"))
                } else {
                    rbDriving.setTextColor(ContextCompat.getColor(this, R.color.white))
                    rbWalking.setTextColor(Color.parseColor("#$newColorValue"))
                    rbCycling.setTextColor(Color.parseColor("#$newColorValue"))
                }
            }
            2 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    rbDriving.setTextColor(Color.parseColor("#$newColorValue"))
                    rbWalking.setTextColor(this.getColor(R.color.white))
                    rbCycling.setTextColor(Color.parseColor("#$newColorValue"))
                } else {
                    rbDriving.setTextColor(Color.parseColor("#$newColorValue"))
                    rbWalking.setTextColor(ContextCompat.getColor(this, R.color.white))
                    rbCycling.setTextColor(Color.parseColor("#$newColorValue"))
                }
            }
            3 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    rbDriving.setTextColor(Color.parseColor("#$newColorValue"))
                    rbWalking.setTextColor(Color.parseColor("#$newColorValue"))
                    rbCycling.setTextColor(this.getColor(R.color.white))
                } else {
                    rbDriving.setTextColor(Color.parseColor("#$newColorValue"))
                    rbWalking.setTextColor(Color.parseColor("#$newColorValue"))
                    rbCycling.setTextColor(ContextCompat.getColor(this, R.color.white))
                }
            }
            else -> {
            }
        }
    }

    /**
     * Resolves a theme attribute; with resolveRefs true, the data field holds the final color
     * value, which initLayers uses for the route line.
     */
    fun Context.getColorFromAttr(
        @AttrRes attrColor: Int,
        typedValue: TypedValue = TypedValue(),
        resolveRefs: Boolean = true
    ): Int {
        theme.resolveAttribute(attrColor, typedValue, resolveRefs)
        return typedValue.data
    }

    fun <T> callback(fn: (Throwable?, Response<T>?) -> Unit): Callback<T> {
        return object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) = fn(null, response)
            override fun onFailure(call: Call<T>, t: Throwable) = fn(t, null)
        }
    }

}
