/*
 * Shows a Mapbox map that follows the user's location so they can frame an area, then opens
 * CreateMapFragment with the currently visible bounds. onCreate sets the theme, toolbar and map
 * view and picks a style according to dark mode. When the map is ready, the style is applied,
 * settlement labels get the app's map language, and location tracking is turned on. Without
 * location permission, PermissionsManager asks for it, and its answer comes back through
 * onRequestPermissionsResult to onPermissionResult, which either retries or closes the activity.
 * Each lifecycle callback is passed on to the MapView, which needs them to manage its resources.
 */
package com.belrizo.belrizo.ui.mapBox.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.core.content.ContextCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.location.OnLocationCameraTransitionListener
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.belrizo.belrizo.R
import com.belrizo.belrizo.ui.mapBox.viewmodel.CreateNewMapViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.CommonUtils
import kotlinx.android.synthetic.main.activity_create_new_map.*

class CreateNewMapActivity : AppCompatActivity(), OnMapReadyCallback, PermissionsListener {

    // Set only in onMapReady; the create action checks isInitialized, so tapping it before the map
    // is ready does nothing.
    private lateinit var mapboxMap: MapboxMap

    // Created again in enableLocationComponent before each request; this activity listens for its
    // results.
    private var permissionsManager: PermissionsManager = PermissionsManager(this)

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(CreateNewMapViewModel::class.java)
    }

    // Default style; onCreate may switch it, and onMapReady applies whatever value is set when it
    // runs.
    var mapStyle = "mapbox://styles/mapbox/streets-v11"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeColors(this)
        setContentView(R.layout.activity_create_new_map)
        setSupportActionBar(toolbarCreateMap)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // The MapView must receive onCreate with the saved state before getMapAsync is called.
        mapBoxView.onCreate(savedInstanceState)
        mapBoxView.getMapAsync(this@CreateNewMapActivity)

        // Only a result of 0 selects the dark style; 1, 2 and -1 keep the streets style, and any
        // other value leaves mapStyle unchanged.
        when(CommonUtils.checkIfDarkModeIsEnabled(this)){
            0 -> {
                mapStyle = "mapbox://styles/mapbox/dark-v10"
            }
            1 -> {
                mapStyle = "mapbox://styles/mapbox/streets-v11"
            }
            2 -> {
                mapStyle = "mapbox://styles/mapbox/streets-v11"
            }
            -1 -> {
                mapStyle = "mapbox://styles/mapbox/streets-v11"
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_create, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Needs the map to be ready, because the bounds handed to the fragment come from its
        // projection.
        if (item.itemId == R.id.action_create && ::mapboxMap.isInitialized) {
            val fr = CreateMapFragment.instance
            fr.arguments = Bundle().apply {
                // These are the bounds of what is on screen at the moment of the tap, and they
                // become the stored map area.
                putParcelable(MAP_LOCATION, mapboxMap.projection.visibleRegion.latLngBounds)
            }
            // Adding to the back stack lets the fragment's popBackStack, or the Back button,
            // return to the map.
            supportFragmentManager.beginTransaction().replace(R.id.frameLayout, fr)
                .addToBackStack(null).commit()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow acts like Back, so an open CreateMapFragment is popped before the
        // activity closes.
        onBackPressed()
        return true
    }

    override fun onMapReady(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
        mapboxMap.setStyle(mapStyle) { style ->
            // Map is set up and the style has loaded. Now you can add data or make other map adjustments.
            style.getLayer("settlement-label")?.setProperties(PropertyFactory.textField(CommonUtils.getMapsLanguage()))
            // Runs inside the style callback because activating the location component needs a
            // loaded style.
            enableLocationComponent(style)
        }
    }

    @SuppressWarnings("MissingPermission")
    private fun enableLocationComponent(loadedMapStyle: Style) {
        // Without permission nothing is set up here; a granted result later calls this method
        // again through onPermissionResult.
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
            // Create and customize the LocationComponent's options
            val customLocationComponentOptions = LocationComponentOptions.builder(this)
                .trackingGesturesManagement(true)
                .accuracyColor(ContextCompat.getColor(this, R.color.darkColor))
                .build()

            // Ties the custom look to the loaded style, which activateLocationComponent requires.
            val locationComponentActivationOptions =
                LocationComponentActivationOptions.builder(this, loadedMapStyle)
                    .locationComponentOptions(customLocationComponentOptions)
                    .build()

            // Get an instance of the LocationComponent and then adjust its settings
            mapboxMap.locationComponent.apply {

                // Activate the LocationComponent with options
                activateLocationComponent(locationComponentActivationOptions)

                // Enable to make the LocationComponent visible
                isLocationComponentEnabled = true

                // Set the LocationComponent's camera mode
                setCameraMode(
                    CameraMode.TRACKING, object : OnLocationCameraTransitionListener {
                        override fun onLocationCameraTransitionFinished(cameraMode: Int) {
                            // When the camera reaches the user, it animates to zoom 15 over 750
                            // ms.
                            zoomWhileTracking(15.0, 750)
                        }

                        override fun onLocationCameraTransitionCanceled(cameraMode: Int) {

                        }
                    }
                )

                // Set the LocationComponent's render mode
                renderMode = RenderMode.COMPASS
            }
        } else {
            permissionsManager = PermissionsManager(this)
            permissionsManager.requestLocationPermissions(this)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Passes the system result on so PermissionsManager can call onPermissionResult.
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onExplanationNeeded(permissionsToExplain: List<String>) {}

    override fun onPermissionResult(granted: Boolean) {
        if (granted) {
            // Permission requests only start inside the style-loaded callback, so the map and its
            // style are set when this runs.
            enableLocationComponent(mapboxMap.style!!)
        } else {
            // If the user denies location, the activity closes.
            finish()
        }
    }

    @SuppressWarnings("MissingPermission")
    override fun onStart() {
        super.onStart()
        // Each lifecycle step is passed on to the MapView right after the matching super call.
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

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The MapView adds its state to the same Bundle that onCreate later hands back to
        // mapBoxView.onCreate.
        mapBoxView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapBoxView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Lets the MapView release what it can when the system is low on memory.
        mapBoxView.onLowMemory()
    }
}
