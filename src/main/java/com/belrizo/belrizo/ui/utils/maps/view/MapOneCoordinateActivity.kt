/*
 * Lets the user place one map pin, by tapping the map or picking a search result, and hands it
 * back to the caller as activity result extras. onCreate reads the starting pin and the coordinate
 * type from the launching intent. onMapReady loads the style and restores the pin. Taps and search
 * results both go through addMarkerOnMap, which updates currentLocation and location together. The
 * coordinate type, 0, 1 or 2, picks both the search request code and the extra keys written on
 * save. Saving puts the results into the launching intent itself and returns it, so its original
 * extras travel back as well.
 */
package com.belrizo.belrizo.ui.utils.maps.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.firestore.GeoPoint
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.api.geocoding.v5.MapboxGeocoding
import com.mapbox.api.geocoding.v5.models.GeocodingResponse
import com.mapbox.core.exceptions.ServicesException
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.annotations.MarkerOptions
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.places.autocomplete.PlaceAutocomplete
import com.mapbox.mapboxsdk.plugins.places.autocomplete.model.PlaceOptions
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.belrizo.domain.entities.ActivityCoordinates
import com.belrizo.domain.entities.ActivityLocation
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.CommonUtils
import kotlinx.android.synthetic.main.activity_map_one_coordinate.*
import java.io.Serializable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Request code for type 0 searches; types 1 and 2 use REQUEST_CODE_LOCATION_DEPARTURE and
 * REQUEST_CODE_LOCATION_ARRIVAL, declared in the same package by the two-pin activity file.
 */
const val REQUEST_CODE_AUTOCOMPLETE = 0x01
/**
 * Extra keys shared with callers; the code below writes the same strings as literals, so a change
 * to a value here must also be made at each literal.
 */
const val LOCATION_COORD = "location_coord"
const val ADDRESSS_LOCATION = "address_location"
const val CURRENT_LOCATION = "current_loc"
const val FINAL_LOCATION = "final_location"
const val LOCATION_ADDRESS = "location_address"
const val TIMEZONE_RESULT = "timezone_result"
/**
 * Has the same value, 3006, as LOCATION_RESULT_MTC in the two-pin activity file.
 */
const val LOCATION_RESULT = 3006

const val COORDINATE_TYPE = "coordinate_type"


class MapOneCoordinateActivity: AppCompatActivity(), OnMapReadyCallback, MapboxMap.OnMapClickListener, PermissionsListener {


    /**
     * Valid only after onMapReady has run; reading it earlier throws, since it is lateinit.
     */
    private lateinit var mapBoxMap: MapboxMap

    private val permissionsManager: PermissionsManager = PermissionsManager(this)

    /**
     * Read once, by setStyle in onMapReady, so only changes made before the map is ready take
     * effect.
     */
    var mapStyle = "mapbox://styles/mapbox/streets-v11"


    /**
     * The pin shown on the map, or null when there is none; it decides whether the delete button
     * shows and whether saving waits for the time zone lookup.
     */
    private var currentLocation: LatLng? = null
    /**
     * 0, 1 or 2 as read from the coordinate_type extra; it picks the search request code and the
     * result keys written on save.
     */
    private var coordinateType = 0

    /**
     * True while the current pin came from a search result, which makes addMarkerOnMap skip
     * reverse geocoding so the picked place's name and address are kept. Each writer must set it
     * before calling addMarkerOnMap.
     */
    private var searchUsed = false

    /**
     * Name, address and coordinates of the pin; save returns all of it for types 1 and 2, and only
     * its address for type 0.
     */
    private var location = ActivityLocation()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        setContentView(R.layout.activity_map_one_coordinate)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )

        setSupportActionBar(toolbarMapPin)

        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        // The starting pin comes from the first key present, in the order current_loc,
        // current_origin, current_destin; a later key is ignored when an earlier one exists.
        intent.let {
            if(it.hasExtra("current_loc")) {
                currentLocation = it.extras?.getParcelable("current_loc")
            } else if (it.hasExtra("current_origin")) {
                currentLocation = it.extras?.getParcelable("current_origin")
            } else if (it.hasExtra("current_destin")) {
                currentLocation = it.extras?.getParcelable("current_destin")
            }

            // A missing extras bundle or a missing key both yield 0, the single-pin type.
            coordinateType = it.extras?.getInt("coordinate_type") ?: 0

            // Both texts are inserted at position 0, so if both keys exist the destination text
            // lands in front of the origin text: origin "A" then destination "B" gives "BA".
            if(it.hasExtra("address_location_origin")) {
                tvPlace.text.insert(0, it.getStringExtra("address_location_origin"))
            }

            if(it.hasExtra("address_location_destin")) {
                tvPlace.text.insert(0, it.getStringExtra("address_location_destin"))
            }
        }

        // Only a result of 0 selects the dark style; -1, 1, 2 and any other value leave the
        // streets style.
        when (CommonUtils.checkIfDarkModeIsEnabled(this)) {
            -1 -> {
                mapStyle = "mapbox://styles/mapbox/streets-v11"
            }
            0 -> {
                mapStyle = "mapbox://styles/mapbox/dark-v10"
            }
            1 -> {
                mapStyle = "mapbox://styles/mapbox/streets-v11"
            }
            2 -> {
                mapStyle = "mapbox://styles/mapbox/streets-v11"
            }
        }


        setSupportActionBar(toolbarMapPin)
        // The map view must receive onCreate before getMapAsync, and every later lifecycle
        // callback below is forwarded to it as well.
        mapBoxView.onCreate(savedInstanceState)
        mapBoxView.getMapAsync(this)

        tvPlace.setOnClickListener {
            // Types 0, 1 and 2 open search with REQUEST_CODE_AUTOCOMPLETE,
            // REQUEST_CODE_LOCATION_DEPARTURE and REQUEST_CODE_LOCATION_ARRIVAL, matched in
            // onActivityResult. Any other type makes the field do nothing.
            when (coordinateType) {
                0 -> {
                    onSearchClick(REQUEST_CODE_AUTOCOMPLETE)
                }
                1 -> {
                    onSearchClick(REQUEST_CODE_LOCATION_DEPARTURE)
                }
                2 -> {
                    onSearchClick(REQUEST_CODE_LOCATION_ARRIVAL)
                }
            }

        }


        // The delete button starts visible only when the intent supplied a starting pin.
        if(currentLocation != null) {
            btnDeletePin.visibility = View.VISIBLE
        } else {
            btnDeletePin.visibility = View.GONE
        }
        btnDeletePin.setOnClickListener {
            if(currentLocation != null) {
                currentLocation = null

                // Deleting the pin resets location, so name, address and coordinates start empty
                // again.
                location = ActivityLocation()

                // Needs the map to be ready; clear removes every annotation, and addMarkerOnMap
                // keeps that to a single marker.
                mapBoxMap.clear()

                btnDeletePin.visibility = View.GONE
                tvPlace.text.clear()
            }
        }
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save_2, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the save item is handled here; any other item, including Up, falls through to the
        // superclass.
        if (item.itemId == R.id.action_save) {
            // Results are written into the activity's own launching intent, so any extras it
            // arrived with are returned unless they are overwritten here.
            when (coordinateType) {
                0 -> {
                    // Type 0 returns the raw pin and the address; after a deleted pin the
                    // coordinate extra is null.
                    intent.putExtra("location_coord", currentLocation as Parcelable?)
                    intent.putExtra("address_location", location.address)
                }
                1 -> {
                    intent.putExtra("final_origin", location.serialize(true) as Serializable?)
                    // If the pin was deleted but the caller had sent one, LatLng(0.0, 0.0)
                    // replaces it; the two-pin screen treats a zero latitude or longitude as no
                    // pin.
                    if(currentLocation != null) intent.putExtra("current_origin", currentLocation as Parcelable?) else if (intent.hasExtra("current_origin")) intent.putExtra("current_origin", LatLng(0.0, 0.0) as Parcelable?)

                    intent.putExtra("address_location_origin", location.name)
                }
                2 -> {
                    // Same as type 1, using the destination keys.
                    intent.putExtra("final_destin", location.serialize(true) as Serializable?)
                    if(currentLocation != null) intent.putExtra("current_destin", currentLocation as Parcelable?) else if (intent.hasExtra("current_destin")) intent.putExtra("current_destin", LatLng(0.0, 0.0) as Parcelable?)

                    intent.putExtra("address_location_destin", location.name)
                }
            }

            // With a pin, the result is set and the screen finishes only inside the time zone
            // callback, after timezone_result is added. Without a pin, the block below finishes at
            // once and returns no time zone.
            currentLocation?.let { latLng ->
                CommonUtils.getTileQueryTimeZone(this, latLng) {
                    Log.d("TILEQUERY", "timezone: $it")
                    intent.putExtra("timezone_result", it)

                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }

            if(currentLocation == null) {
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * The pin is restored only when the intent carried current_loc; a pin read from current_origin
     * or current_destin is held in currentLocation but not drawn. A current_loc with a zero
     * latitude or longitude counts as no pin and moves the camera to the default position instead.
     */
    override fun onMapReady(mapBoxMap: MapboxMap) {
        this.mapBoxMap = mapBoxMap
        mapBoxMap.setStyle(mapStyle) { it: Style ->
            it.getLayer("settlement-label")?.setProperties(PropertyFactory.textField(CommonUtils.getMapsLanguage()))

            enableLocationComponent(it)

            intent.let {
                if(it.hasExtra("current_loc")) {
                    currentLocation?.let { latLng ->
                        if(latLng.latitude != 0.0 && latLng.longitude != 0.0) {
                            addMarkerOnMap(currentLocation)
                        } else {
                            setDefaultMapPosition()
                        }
                    }
                }
            }
        }
        // Registered as soon as setStyle has been called, without waiting for the style to finish
        // loading.
        this.mapBoxMap.addOnMapClickListener(this)
    }

    /**
     * A tap always counts as a manual pin, so searchUsed is cleared first and addMarkerOnMap
     * reverse geocodes the point; returning true consumes the tap.
     */
    override fun onMapClick(point: LatLng): Boolean {
        searchUsed = false
        addMarkerOnMap(point)

        return true
    }


    override fun onExplanationNeeded(permissionsToExplain: List<String>?) {

    }

    override fun onPermissionResult(granted: Boolean) {

    }


    /**
     * Each lifecycle override forwards to the map view after the superclass call, as the Mapbox
     * MapView expects.
     */
    override fun onStart() {
        super.onStart()
        mapBoxView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapBoxView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapBoxView.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapBoxView.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapBoxView.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapBoxView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapBoxView.onDestroy()
    }

    /**
     * Up behaves like Back, so no result is set and the caller receives a cancel.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }


    /**
     * Replaces the shown pin with one at position, zoomed to 14, and copies the point into
     * currentLocation and location.coordinates. Unless searchUsed is set, it then starts a reverse
     * geocode whose callback fills location.name, location.address and the text field later, so
     * those lag behind the pin until the response arrives.
     */
    private fun addMarkerOnMap(position: LatLng?) {
        btnDeletePin.visibility = View.VISIBLE

        val cameraPosition = CameraPosition.Builder()
            .target(position)
            .zoom(14.0)
            .build()

        // Clearing first keeps at most one marker on the map.
        mapBoxMap.clear()
        mapBoxMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 100)
        mapBoxMap.addMarker(MarkerOptions().position(position))

        currentLocation = position
        currentLocation.let { latLng ->
            val coordinates = location.coordinates
            val coordinatesResult = GeoPoint(coordinates.latitude, coordinates.longitude)

            // Overwrites the stored coordinates with the new point; a null position becomes 0.0,
            // 0.0.
            location.coordinates = ActivityCoordinates(latitude = latLng?.latitude ?: 0.0, longitude = latLng?.longitude ?: 0.0)

        }

        // Reverse geocoding only for pins placed by tapping the map
        if(!searchUsed) {
            var reverseGeocodeLatLng: Point? = null

            try {
                // Point takes longitude first, unlike LatLng.
                reverseGeocodeLatLng = Point.fromLngLat(position?.longitude ?: 0.0, position?.latitude ?: 0.0)

                // Only address features are requested; an empty feature list just logs and leaves
                // name, address and the field unchanged.
                val reverseGeocode = MapboxGeocoding.builder()
                    .accessToken(Mapbox.getAccessToken()!!)
                    .query(reverseGeocodeLatLng)
                    .geocodingTypes("address")
                    .build()

                reverseGeocode.enqueueCall(object: Callback<GeocodingResponse> {
                    override fun onResponse(
                        call: Call<GeocodingResponse>,
                        response: Response<GeocodingResponse>
                    ) {
                        // A response with no body or no feature list also leaves everything
                        // unchanged.
                        val results = response.body()?.features() ?: return
                        if (results.isNotEmpty()) {
                            val firstResultPoint = results[0]

                            // Name, address and the field change here. Types 1 and 2 return name
                            // on save.
                            location.name = firstResultPoint.text() ?: ""
                            location.address = firstResultPoint.placeName()!!

                            tvPlace.text.clear()
                            tvPlace.text.insert(0, firstResultPoint.placeName())
                            Log.d("LE_TAG", "onResponse: ${firstResultPoint.address()}")
                        } else {
                            Log.d("LE_TAG", "onResponse: No result found")
                        }
                    }

                    // A failed request only prints the trace, so the new pin keeps the name and
                    // address of the previous place.
                    override fun onFailure(call: Call<GeocodingResponse>, throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                })
            } catch (servicesException: ServicesException) {

            }

        }
    }

    /**
     * Opens place search as cards with at most 10 results; requestCode comes back to
     * onActivityResult, where it picks the branch.
     */
    private fun onSearchClick(requestCode: Int) {
        val intent = PlaceAutocomplete.IntentBuilder()
            .accessToken(Mapbox.getAccessToken()!!)
            .placeOptions(PlaceOptions.builder()
                .backgroundColor(ContextCompat.getColor(this, R.color.backgroundPrimary))
                .limit(10)
                .build(PlaceOptions.MODE_CARDS))
            .build(this@MapOneCoordinateActivity)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled search, or one that returns no data, leaves the pin and text as they were.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_AUTOCOMPLETE -> {
                    val feature = PlaceAutocomplete.getPlace(data)

                    val selectedPlacePoint = feature.geometry() as Point
                    val selectedPlacePosition = LatLng(
                        selectedPlacePoint.latitude(),
                        selectedPlacePoint.longitude()
                    )

                    // Type 0 searches set only the address, so name keeps its earlier value;
                    // addMarkerOnMap sets the coordinates.
                    location.address = feature.placeName()!!
                    currentLocation = selectedPlacePosition

                    // Set before addMarkerOnMap so reverse geocoding does not replace the search
                    // result's address.
                    searchUsed = true

                    addMarkerOnMap(selectedPlacePosition)

                    tvPlace.text.clear()
                    tvPlace.text.insert(0, feature.placeName())

                    addMarkerOnMap(selectedPlacePosition)
                }
                // Types 1 and 2 also store the coordinates and use the feature's text as the name,
                // which is what save returns for those types.
                REQUEST_CODE_LOCATION_DEPARTURE -> {
                    searchUsed = true

                    val feature = PlaceAutocomplete.getPlace(data)
                    val selectedPlacePoint = feature.geometry() as Point
                    val selectedPlacePosition =
                        LatLng(selectedPlacePoint.latitude(), selectedPlacePoint.longitude())
                    currentLocation = selectedPlacePosition

                    location.coordinates = ActivityCoordinates(selectedPlacePoint.latitude(), selectedPlacePoint.longitude())
                    location.name = feature.text().toString()
                    location.address = feature.placeName().toString()

                    tvPlace.text.clear()
                    tvPlace.text.insert(0, feature.placeName())

                    addMarkerOnMap(selectedPlacePosition)
                }
                REQUEST_CODE_LOCATION_ARRIVAL -> {
                    searchUsed = true

                    val feature = PlaceAutocomplete.getPlace(data)
                    val selectedPlacePoint = feature.geometry() as Point
                    val selectedPlacePosition =
                        LatLng(selectedPlacePoint.latitude(), selectedPlacePoint.longitude())
                    currentLocation = selectedPlacePosition

                    location.coordinates = ActivityCoordinates(selectedPlacePoint.latitude(), selectedPlacePoint.longitude())
                    location.name = feature.text().toString()
                    location.address = feature.placeName().toString()

                    tvPlace.text.clear()
                    tvPlace.text.insert(0, feature.placeName())
                    addMarkerOnMap(selectedPlacePosition)
                }
            }
        }
    }

    /**
     * Activates the location puck with the loaded style; when no style is given, nothing is
     * activated.
     */
    @SuppressLint("MissingPermission")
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

            mapBoxMap.locationComponent.apply {
                activateLocationComponent(locationComponentActivationOptions)
                isLocationComponentEnabled = true
                renderMode = 4
                cameraMode = 24
            }
        }
    }

    /**
     * Forwards the permission result to permissionsManager; its listener callbacks in this class
     * do nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsManager.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    /**
     * The zero test treats a city centre with a latitude or longitude of exactly 0 as unset. With
     * no last known location either, the camera falls back to a zoom-0 view of 0,0.
     */
    private fun setDefaultMapPosition() {

        /**
         *
         * Usa a posição da cidade do usuário
         * Usa a última posição conhecida
         * Usa a posicao do mapa mundi
         *
         */

        val userCity = UserHelper.currentCity
        if (userCity.center.longitude != 0.0 && userCity.center.latitude != 0.0) {

            val position = CameraPosition.Builder()
                .target(LatLng(userCity.center.latitude, userCity.center.longitude))
                .zoom(10.0)
                .tilt(20.0)
                .build()

            mapBoxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1000)
        } else {
            val latitude = mapBoxMap.locationComponent.lastKnownLocation?.latitude
            val longitude = mapBoxMap.locationComponent.lastKnownLocation?.longitude

            if (latitude != null && longitude != null) {

                val position = CameraPosition.Builder()
                    .target(LatLng(latitude, longitude))
                    .zoom(10.0)
                    .tilt(20.0)
                    .build()

                mapBoxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1000)
            } else {

                val position = CameraPosition.Builder()
                    .target(LatLng(0.0, 0.0))
                    .zoom(0.0)
                    .build()
                mapBoxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1000)

            }
        }
    }
}
