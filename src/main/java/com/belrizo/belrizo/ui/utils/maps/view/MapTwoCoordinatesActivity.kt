/*
 * Lets the user choose a departure and an arrival by place search, marks them with red and blue
 * markers, joins them with a straight line and returns both as result extras. onCreate reads any
 * earlier pair from the intent, and onMapReady redraws it. Each search result flows through
 * onActivityResult into setOriginDataLocation or setDestinationLocation. Those methods keep
 * currentOrigin and currentDestin as LatLng, originPosition and destinationPosition as Point, and
 * the marker handles, so a new pick replaces the old marker. The extra keys match the strings the
 * single-pin screen writes for types 1 and 2.
 */
package com.belrizo.belrizo.ui.utils.maps.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.firebase.firestore.GeoPoint
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.annotations.Icon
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
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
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

import java.io.Serializable

import kotlin.math.abs

import kotlinx.android.synthetic.main.activity_map_two_coordinates.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The single-pin screen also uses these codes for types 1 and 2; both screens route search results
 * by them.
 */
const val REQUEST_CODE_LOCATION_DEPARTURE = 0x65
const val REQUEST_CODE_LOCATION_ARRIVAL = 0x66

const val LOCATION_COORD_ORIGIN = "location_coord_origin"
const val ADDRESSS_LOCATION_ORIGIN = "address_location_origin"
const val CURRENT_ORIGIN_LOCATION = "current_origin"
const val FINAL_ORIGIN_LOCATION = "final_origin"

const val LOCATION_COORD_DESTIN = "location_coord_destin"
const val ADDRESSS_LOCATION_DESTIN = "address_location_destin"
const val CURRENT_DESTIN_LOCATION = "current_destin"
const val FINAL_DESTIN_LOCATION = "final_destin"
/**
 * Has the same value as LOCATION_RESULT in the single-pin file.
 */
const val LOCATION_RESULT_MTC = 3006


/* Activity for adding two pins in the map. First pin is for origin location and second on is for destination location. Create a straight line between those two pins. */
class MapTwoCoordinatesActivity() : AppCompatActivity(), OnMapReadyCallback, PermissionsListener {

  /**
   * Pins from the intent or from the latest search; on save each one is returned only when it is
   * set.
   */
  private var currentOrigin: LatLng? = null
  private var currentDestin: LatLng? = null
  private var currentLocation: LatLng? = null
  private var permissionsManager: PermissionsManager = PermissionsManager(this)
  private lateinit var mapBoxMap: MapboxMap
  /**
   * Point copies of the pins, used to decide when a line can be drawn; a zero latitude or
   * longitude counts as no pin.
   */
  private var originPosition: Point? = null
  private var destinationPosition: Point? = null
  /**
   * Handles kept so that a new search can remove the old marker before adding its own.
   */
  private var originMarker: Marker? = null
  private var destinationMarker: Marker? = null
  /**
   * The only polyline; addMarkerOnMap removes it before every marker change, and drawLine replaces
   * it.
   */
  private var line: Polyline? = null
  /**
   * Filled only by search results; a pin restored from the intent leaves these empty until the
   * user searches again.
   */
  private var locationOrigin = ActivityLocation()
  private var locationDestin = ActivityLocation()
  private var mapStyle = "mapbox://styles/mapbox/streets-v11"
  private var isFromEdit = false
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ThemeColors(this)
    setContentView(R.layout.activity_map_two_coordinates)
    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    setSupportActionBar(toolbarMapTwoPin)
    supportActionBar?.setHomeButtonEnabled(true)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    when (CommonUtils.checkIfDarkModeIsEnabled(this)) {
      -1 -> mapStyle = "mapbox://styles/mapbox/streets-v11"
      0 -> mapStyle = "mapbox://styles/mapbox/dark-v10"
      1 -> mapStyle = "mapbox://styles/mapbox/streets-v11"
      2 -> mapStyle = "mapbox://styles/mapbox/streets-v11"
    }

    // Origin and destination are read independently, but onMapReady restores either pin only when
    // both are present.
    if (intent.hasExtra("current_origin")) {
      currentOrigin = intent?.extras?.getParcelable("current_origin")
    }
    if (intent.hasExtra("current_destin")) {
      currentDestin = intent?.extras?.getParcelable("current_destin")
    }
    // Prefills the search fields with the names returned by an earlier save.
    if (intent.hasExtra("address_location_origin")) {
      textDeparture.text.insert(0, intent.getStringExtra("address_location_origin"))
    }
    if (intent.hasExtra("address_location_destin")) {
      textDestination.text.insert(0, intent.getStringExtra("address_location_destin"))
    }
    setSupportActionBar(findViewById(R.id.toolbarMapTwoPin))
    mapViewTwoPins.onCreate(savedInstanceState)
    mapViewTwoPins.getMapAsync(this)
    textDeparture.setOnClickListener {
      // The request codes must match the branches in onActivityResult that route the
      // pick to origin or destination.
      onSearchClick(REQUEST_CODE_LOCATION_DEPARTURE)
    }
    textDestination.setOnClickListener {
      onSearchClick(REQUEST_CODE_LOCATION_ARRIVAL)
    }
  }


  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_save_2, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val id = item.itemId

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_save) {
      // Each value is added only when it is set, so extras from the launching intent survive: if
      // only the destination was searched, the current_origin sent in comes back unchanged.
      if (locationOrigin.coordinates != null) {
        intent.putExtra("final_origin", locationOrigin.serialize(true) as Serializable)
      }
      if (locationDestin.coordinates != null) {
        intent.putExtra("final_destin", locationDestin.serialize(true) as Serializable)
      }

      if (currentOrigin != null) {
        intent.putExtra("current_origin", currentOrigin)
      }
      if (currentDestin != null) {
        intent.putExtra("current_destin", currentDestin)
      }
      if (locationOrigin.name != null) {
        intent.putExtra("address_location_origin", locationOrigin.name)
      }
      if (locationDestin.name != null) {
        intent.putExtra("address_location_destin", locationDestin.name)
      }
      setResult(Activity.RESULT_OK, intent)
      finish()
    }

    return super.onOptionsItemSelected(item)
  }

  override fun onMapReady(mapboxMap: MapboxMap) {
    mapBoxMap = mapboxMap
    // Everything below waits for the style to load, because the location component and the markers
    // need it.
    mapBoxMap.setStyle(mapStyle) { style: Style ->
      val symbolLayer = style.getLayer("settlement-label")
      if (symbolLayer != null) {
        symbolLayer.setProperties(
            PropertyFactory.textField(CommonUtils.getMapsLanguage())
        )
      }
      enableLocationComponent(style)
      // Nothing is restored, and this code does not move the camera, unless both pins came in the
      // intent.
      if (currentOrigin != null && currentDestin != null) {

        // A pin with a zero latitude or longitude, such as the LatLng(0.0, 0.0) the single-pin
        // screen sends for a deleted pin, gets no marker and a null position.
        originPosition = if (currentOrigin!!.longitude != 0.0 && currentOrigin!!.latitude != 0.0) {
          originMarker = addMarkerOnMap(currentOrigin!!, true)
          Point.fromLngLat(currentOrigin!!.longitude, currentOrigin!!.latitude)
        } else {
          null
        }

        destinationPosition = if (currentDestin!!.longitude != 0.0 && currentDestin!!.latitude != 0.0) {
          destinationMarker = addMarkerOnMap(currentDestin!!, false)
          Point.fromLngLat(currentDestin!!.longitude, currentDestin!!.latitude)
        } else {
          null
        }

        // With both pins valid, the line is drawn. With one valid pin, the elvis operator reuses
        // the marker already added above. With neither, the camera moves to the default position.
        if (originPosition != null && destinationPosition != null) {
          drawLine(originPosition!!, destinationPosition!!)
        } else {
          if (originPosition != null) {
            originMarker = originMarker ?: addMarkerOnMap(currentOrigin!!, true)
          } else if (destinationPosition != null) {
            destinationMarker = destinationMarker ?: addMarkerOnMap(currentDestin!!, false)
          } else {
            setDefaultMapPosition()
          }
        }
      }
    }

  }

  private fun onSearchClick(requestCode: Int) {
    val intent = PlaceAutocomplete.IntentBuilder()
        .accessToken(Mapbox.getAccessToken()!!)
        .placeOptions(
            PlaceOptions.builder()
                .backgroundColor(Color.parseColor("#EEEEEE"))
                .limit(10)
                .build(PlaceOptions.MODE_CARDS)
        )
        .build(this)
    startActivityForResult(intent, requestCode)
  }


  /**
   * Only successful searches that return data are routed; a cancel changes nothing.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    if (resultCode == Activity.RESULT_OK && data != null) {
      when (requestCode) {
        REQUEST_CODE_LOCATION_DEPARTURE -> setOriginDataLocation(data)
        REQUEST_CODE_LOCATION_ARRIVAL -> setDestinationLocation(data)
      }
    }
  }

  /**
   * Stores the picked place as the origin in all three forms, swaps the red marker and redraws the
   * line when the destination is also set. addMarkerOnMap has already removed the old line, so
   * without a valid destination the map shows markers only.
   */
  private fun setOriginDataLocation(data: Intent) {
    val feature = PlaceAutocomplete.getPlace(data)
    val point = feature.geometry() as Point

    val latLng = LatLng(point.latitude(), point.longitude())
    currentOrigin = latLng
    locationOrigin.coordinates = ActivityCoordinates(point.latitude(), point.longitude())
    locationOrigin.name = feature.text().toString()
    locationOrigin.address = feature.placeName().toString()

    if (originMarker != null) {
      mapBoxMap.removeMarker(originMarker!!)
    }
    originMarker = addMarkerOnMap(latLng, true)
    textDeparture.text.clear()
    textDeparture.text.insert(0, feature.placeName())
    originPosition = Point.fromLngLat(point.longitude(), point.latitude())
    // drawLine is reached only when both points are non-null and none of the four coordinates is
    // exactly 0.
    if (originPosition != null && destinationPosition != null) {
      if (originPosition!!.longitude() != 0.0 && originPosition!!.latitude() != 0.0
          && destinationPosition!!.longitude() != 0.0 && destinationPosition!!.latitude() != 0.0) {
        drawLine(originPosition!!, destinationPosition!!)
      }
    }
    val geoPoint = GeoPoint(latLng.latitude, latLng.longitude)
  }

  /**
   * Works like setOriginDataLocation, but for the destination and the blue marker.
   */
  private fun setDestinationLocation(data: Intent) {
    val feature = PlaceAutocomplete.getPlace(data)
    val point = feature.geometry() as Point

    val latLng = LatLng(point.latitude(), point.longitude())
    currentDestin = latLng
    locationDestin.coordinates = ActivityCoordinates(point.latitude(), point.longitude())
    locationDestin.name = feature.text().toString()
    locationDestin.address = feature.placeName().toString()

    if (destinationMarker != null) {
      mapBoxMap.removeMarker(destinationMarker!!)
    }
    destinationMarker = addMarkerOnMap(latLng, false)
    textDestination.text.clear()
    textDestination.text.insert(0, feature.placeName())
    destinationPosition = Point.fromLngLat(point.longitude(), point.latitude())

    if (originPosition != null && destinationPosition != null) {
      if (originPosition!!.longitude() != 0.0 && originPosition!!.latitude() != 0.0
          && destinationPosition!!.longitude() != 0.0 && destinationPosition!!.latitude() != 0.0) {
        drawLine(originPosition!!, destinationPosition!!)
      }

    }
    val geoPoint = GeoPoint(latLng.latitude, latLng.longitude)
  }

  /**
   * Removes the current line, moves the camera to position at zoom 9 and adds a marker, red for
   * the origin and blue for the destination. It returns the marker for later removal, and callers
   * redraw the line afterwards when both pins are valid.
   */
  private fun addMarkerOnMap(position: LatLng, isOrigin: Boolean): Marker {
    if (line != null) {
      line?.remove()
    }
    val iconFactory = IconFactory.getInstance(this)
    val icon: Icon = if (isOrigin) {
      iconFactory.fromResource(R.drawable.red_marker)
    } else {
      iconFactory.fromResource(R.drawable.blue_marker)
    }
    val cameraPosition = CameraPosition.Builder()
        .target(position)
        .zoom(9.0)
        .build()

    mapBoxMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 100)
    return mapBoxMap.addMarker(MarkerOptions()
        .position(position)
        .icon(icon))
  }

  private fun getRoute(origin: Point, destination: Point) {
  }

  /**
   * Draws the straight line from the origin as adjusted by fixCoordinates and fits the camera to
   * both ends with a padding of 15. The bounds also use the adjusted origin, so the view covers
   * the short way.
   */
  private fun drawLine(origin: Point, destination: Point) {
    val originLatLng = LatLng(origin.latitude(), origin.longitude())
    val destinationLatLng = LatLng(destination.latitude(), destination.longitude())
    val fixedLatLngOrigin = fixCoordinates(originLatLng, destinationLatLng)
    val polylineOptions = PolylineOptions()
        .add(fixedLatLngOrigin)
        .add(destinationLatLng)
        .color(resources.getColor(R.color.AccentColor))
        .width(5f)
    line = mapBoxMap.addPolyline(polylineOptions)
    val latlngbounds = LatLngBounds.Builder()
        .include(fixedLatLngOrigin)
        .include(destinationLatLng)
        .build()
    mapBoxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latlngbounds, 15))
  }

  // Shifts the origin longitude across the antimeridian so the line takes the short way
  private fun fixCoordinates(mOrigin: LatLng, mDestination: LatLng): LatLng {
    // Example: origin 170 and destination -170 differ by 340; direction is 1, winding 180 and
    // offset 10, so the origin becomes -190 and the line spans 20 degrees across -180. Origin -170
    // with destination 170 gives 190 instead.
    return if (abs(mOrigin.longitude - mDestination.longitude) > 180) {
      val direction = if (mOrigin.longitude > 0) 1 else -1
      val winding = 180 * direction
      val offset = winding - mOrigin.longitude
      LatLng(mOrigin.latitude, -winding - offset)
    } else {
      mOrigin
    }
  }

  /**
   * Activation needs the loaded style, so this is called from the setStyle callback; a null style
   * skips it.
   */
  private fun enableLocationComponent(loadedMapStyle: Style?) {
    val customLocationComponentOptions = LocationComponentOptions.builder(this)
        .trackingGesturesManagement(true)
        .accuracyColor(ContextCompat.getColor(this, R.color.mapbox_blue))
        .build()
    if (loadedMapStyle != null) {
      val locationComponentActivationOptions = LocationComponentActivationOptions.builder(this, loadedMapStyle)
          .locationComponentOptions(customLocationComponentOptions)
          .build()
      val locationComponent = mapBoxMap.locationComponent
      locationComponent?.activateLocationComponent(locationComponentActivationOptions)
      locationComponent?.isLocationComponentEnabled = true
      locationComponent?.renderMode = RenderMode.COMPASS
      locationComponent?.cameraMode = CameraMode.TRACKING
    }
  }

  /**
   * Forwards to permissionsManager; its listener callbacks in this class are empty.
   */
  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>, grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun onExplanationNeeded(permissionsToExplain: List<String>) {}

  override fun onPermissionResult(granted: Boolean) {
  }

  /**
   * Adapts a Retrofit callback to one function: a response arrives as (null, response) and a
   * failure as (throwable, null).
   */
  fun <T> callback(fn: (Throwable?, Response<T>?) -> Unit): Callback<T> =
      object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
          fn(null, response)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
          fn(t, null)
        }
      }

  /**
   * The camera falls back in order: the user's city centre at zoom 10 when neither coordinate is
   * 0, else the last known device location, else the whole world at 0,0 and zoom 0.
   */
  private fun setDefaultMapPosition() {
    val currentCity = UserHelper.getCurrentCity()
    if (currentCity.center.longitude != 0.0 && currentCity.center.latitude != 0.0) {
      val latLng = LatLng(currentCity.center.latitude, currentCity.center.longitude)
      val position = CameraPosition.Builder()
          .target(latLng)
          .zoom(10.0)
          .tilt(20.0)
          .build()
      mapBoxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1000)
    } else {
      val myLat = mapBoxMap.locationComponent.lastKnownLocation?.latitude
      val myLong = mapBoxMap.locationComponent.lastKnownLocation?.longitude
      if (myLat != null && myLong != null) {
        val position = CameraPosition.Builder()
            .target(LatLng(myLat, myLong))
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

  /**
   * Lifecycle callbacks are forwarded to the map view after the superclass call, as the MapView
   * expects.
   */
  override fun onStart() {
    super.onStart()
    mapViewTwoPins.onStart()
  }

  override fun onResume() {
    super.onResume()
    mapViewTwoPins.onResume()
  }

  override fun onPause() {
    super.onPause()
    mapViewTwoPins.onPause()
  }

  override fun onStop() {
    super.onStop()
    mapViewTwoPins.onStop()
  }

  override fun onLowMemory() {
    super.onLowMemory()
    mapViewTwoPins.onLowMemory()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    mapViewTwoPins.onSaveInstanceState(outState)
  }

  override fun onDestroy() {
    super.onDestroy()
    mapViewTwoPins.onDestroy()
  }

  /**
   * Up acts as Back, so no result is set.
   */
  override fun onSupportNavigateUp(): Boolean {
    onBackPressed()
    return true
  }

}
