/*
 * Shows where each trip member was last located on a Mapbox map, with a round profile picture per
 * user and a bubble giving their name and last-seen time. onMapReady builds one point feature per
 * user found in both appStore.state.locationsMap and usersMap. setUpData then adds the source, the
 * pictures, the marker layer and the bubble layers, while GenerateViewIconTask renders the bubbles
 * off the main thread and hands them back through setImageGenResults. A tap is matched to a
 * feature by the uid stored in "capital". Toggling that feature's "selected" flag shows or hides
 * its bubble and sets which profile the profile button opens.
 */
package com.belrizo.belrizo.ui.utils.travelersmap.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.os.AsyncTask
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.annotations.BubbleLayout
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconSize
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.utils.BitmapUtils
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.ui.profile.view.ProfileActivity
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.DateUtils
import com.belrizo.belrizo.utils.ImageUtils
import com.belrizo.belrizo.utils.TypeImage

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_travelers_map.*

import org.jetbrains.anko.doAsync

const val PROPERTY_NAME = "name"
const val PROPERTY_SELECTED = "selected"
const val PROPERTY_LAST_MOVED = "last_moved"
/**
 * In this activity the "capital" property holds the user's uid, not a place; the marker layer
 * picks its image by it and the click handler matches taps by it.
 */
const val PROPERTY_ID_USER = "capital"


class TravelersMapActivity : AppCompatActivity(), OnMapReadyCallback, PermissionsListener, MapboxMap.OnMapClickListener {

    private var mapboxMap: MapboxMap? = null
    /**
     * Its listener is this activity. The location button's dialog replaces it before each request,
     * and the result comes back through onRequestPermissionsResult to onPermissionResult.
     */
    var permissionsManager: PermissionsManager = PermissionsManager(this)
    private var actualLocation: LatLng? = null

    private var featureCollection: FeatureCollection? = null
    private var source: GeoJsonSource? = null

    private var ACTUAL_SOURCE_ID = "ACTUAL_SOURCE_ID"
    private val MARKER_IMAGE_ID = "MARKER_IMAGE_ID"
    private val MARKER_LAYER_ID = "MARKER_LAYER_ID"
    private val CALLOUT_LAYER_ID = "CALLOUT_LAYER_ID"
    /**
     * Position in featureCollection of the last feature selected by a tap, or -1 before any
     * selection. Deselecting that feature does not reset it, so a later selection clears the same
     * index again, which has no visible effect.
     */
    private var ACTUAL_SELECTED_INDEX = -1
    private var LAST_SELECTED_INDEX = -1
    val sourcesList = mutableListOf<GeoJsonSource>()
    val symbolLayerIconFeatureList = mutableListOf<Feature>()

    private var locationslist: List<LatLng> = mutableListOf()

    /**
     * Empty until the first selection; while it is empty the profile button does nothing. It keeps
     * the last uid even after that feature is deselected, when the button is hidden.
     */
    private var actualIdUserSelected: String = ""
    var mapStyle = "mapbox://styles/mapbox/streets-v11"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        setContentView(R.layout.activity_travelers_map)
        // A translucent status bar lets the layout, and so the map, draw behind it.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setSupportActionBar(toolbarTravelersMap)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Only a result of 0 selects the dark style. -1, 1 and 2 set streets explicitly, and any
        // other value keeps the initial streets style. onMapReady reads mapStyle when it loads the
        // style.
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

        // The MapView needs its onCreate before getMapAsync; onMapReady then runs once the map
        // object exists.
        mapBoxView.onCreate(savedInstanceState)
        mapBoxView.getMapAsync(this)

        // With permission and a last known location, the camera flies there in 1000 ms at zoom 15
        // and tilt 20. With permission but no known location a toast is shown. Without permission,
        // an explanation dialog comes first.
        btnMyLocation.setOnClickListener {
            if (PermissionsManager.areLocationPermissionsGranted(this)) {
                val lat = mapboxMap?.locationComponent?.lastKnownLocation?.latitude
                val long = mapboxMap?.locationComponent?.lastKnownLocation?.longitude

                if (lat != null && long != null) {
                    actualLocation = LatLng(lat, long)
                    val position = CameraPosition.Builder()
                            .target(LatLng(lat, long))
                            .zoom(15.0)
                            .tilt(20.0)
                            .build()
                    mapboxMap?.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1000)

                } else
                    Toast.makeText(this, "Location not enabled", Toast.LENGTH_SHORT).show()
            } else {
                CommonUtils.locationDialog(this) {
                    // Permissions are requested only when the dialog reports true; a fresh manager
                    // is created for the request.
                    if (it) {
                        permissionsManager = PermissionsManager(this)
                        permissionsManager.requestLocationPermissions(this)
                    }
                }.show()
            }
        }

        btnGoProfile.setOnClickListener {

            if (actualIdUserSelected.isNotEmpty()) {

                // The uid may have no entry in usersMap; the null is then passed on as the extra.
                val user = appStore.state.usersMap[actualIdUserSelected]

                val intent = Intent(this, ProfileActivity::class.java)
                // ProfileActivity receives the user under the "extra_profile_data" key as a
                // Parcelable.
                intent.putExtra("extra_profile_data", user as Parcelable?)
                startActivity(intent)
            }

        }
    }

    override fun onMapReady(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap

        // Everything in this block needs the loaded style: the label language, the location
        // component, the click listener, the features and their layers.
        mapboxMap.setStyle(this.mapStyle) { style ->

            val vLabelSatelite = style.getLayer("settlement-label")
            // When the style has a "settlement-label" layer, its text is switched to the field
            // chosen by CommonUtils.getMapsLanguage.
            vLabelSatelite?.setProperties(PropertyFactory.textField(CommonUtils.getMapsLanguage()))

            enableLocationComponent(style)

            mapboxMap.addOnMapClickListener(this)

            // Cleared first, so each style load rebuilds the features from the current store
            // instead of adding to the earlier ones.
            symbolLayerIconFeatureList.clear()

            // Only users present in both maps get a marker. GeoJSON points take longitude before
            // latitude, hence value.long first.
            for ((key, value) in appStore.state.locationsMap) {

                val user = appStore.state.usersMap[key]

                user?.let {
                    // Each feature starts unselected and carries the user's name, uid and
                    // last-moved timestamp. These are the keys that the layers, the click handler
                    // and the bubble task read.
                    val feature = Feature.fromGeometry(Point.fromLngLat(value.long, value.lat))
                    feature.properties()?.addProperty("name", user.name) //NombreUSER
                    feature.properties()?.addProperty("capital", user.uid) // idUSER
                    feature.properties()?.addProperty("selected", false) // selectedBool
                    feature.properties()?.addProperty("last_moved", value.timestamp) //last_moved
                    symbolLayerIconFeatureList.add(feature)
                }
            }
            // One collection object is shared by the source, the click handler and the bubble
            // task. Flag changes made in the click handler therefore reach the map on the next
            // source refresh.
            val collection = FeatureCollection.fromFeatures(this.symbolLayerIconFeatureList)
            setUpData(collection)
            // Bubble images arrive later, keyed by each feature's name, which the callout layers
            // use as their image id.
            GenerateViewIconTask(this).execute(collection)
        }
    }

    override fun onMapClick(point: LatLng): Boolean {
        // The tapped coordinate is turned back into screen pixels because rendered features are
        // queried at a screen point. The listener is only registered once the map exists.
        return handleClickIcon(mapboxMap?.projection?.toScreenLocation(point)!!)
    }

    /**
     * The collection is stored first, so the style callback and later clicks read the same
     * features. The four setup steps run once the style is loaded, with the source first because
     * the layers name it.
     */
    fun setUpData(collection: FeatureCollection) {
        featureCollection = collection
        mapboxMap?.getStyle { style ->
            setupSource(style)
            setupImage(style)
            setupMarkerLayer(style)
            setupInfoWindowLayer(style)
        }
    }

    private fun setupSource(loadedStyle: Style) {
        // The source id "SOURCES" is fixed, and both the marker layer and the callout layers refer
        // to it by that id.
        source = GeoJsonSource("SOURCES", featureCollection)
        loadedStyle.addSource(source!!)
    }

    private fun setupImage(loadedStyle: Style) {
        // Registers one round picture per locationsMap key, under the key itself. The marker layer
        // picks the image named by a feature's "capital" uid, so a marker shows its picture only
        // where that key equals the uid.
        for ((key, value) in appStore.state.locationsMap) {
            val user = appStore.state.usersMap[key]

            // The cached file name is the key, an underscore, then the profile picture name stored
            // for the user.
            val profilePic = key + "_" + user?.profilePic

            val fileImagePath = ImageUtils.getFileImagePath(profilePic, TypeImage.PROFILE)
            var bitmap: Bitmap

            // A cached file is decoded and cropped round. Without one, the placeholder drawable is
            // cropped the same way, so every key still gets an image.
            if (fileImagePath.exists()) {
                bitmap = BitmapFactory.decodeFile(fileImagePath.path)
                bitmap = CommonUtils.getCircularBitmap(this, bitmap)
            } else {
                bitmap = BitmapUtils.getBitmapFromDrawable(resources.getDrawable(com.belrizo.belrizo.R.drawable.ph_user_profile))!!
                bitmap = CommonUtils.getCircularBitmap(this, bitmap)
            }

            // The image id is the locationsMap key, the same value the marker layer's expression
            // looks up.
            loadedStyle.addImage(key, bitmap)
        }
    }

    private fun refreshSource(index: Int) {
        // Pushes the whole collection into the source again, which is how a changed "selected"
        // flag reaches the map. Before setupSource has run, source is null and nothing happens.
        source?.let {
            if (featureCollection != null) {
                source!!.setGeoJson(featureCollection)
            }
        }
    }

    private fun setupMarkerLayer(loadedStyle: Style) {
        // Every feature gets a marker whose image is chosen per feature by its "capital" value,
        // drawn at size 1, shifted 8 px up and allowed to overlap other markers.
        loadedStyle.addLayer(
                SymbolLayer("LAYERS", "SOURCES")
                        .withProperties(
                                iconImage(Expression.get("capital")),
                                iconAllowOverlap(true),
                                iconOffset(arrayOf(0f, -8f)),
                                iconSize(1f)
                        )
        )
    }

    private fun setupInfoWindowLayer(loadedStyle: Style) {
        // Adds one callout layer per locationsMap entry, with an id built from the key so the ids
        // differ, each over the shared source. Each layer shows the image named by a feature's
        // "name", anchored at the bubble's bottom and offset above the marker. The filter limits
        // it to features whose "selected" flag is true.
        for ((key, value) in appStore.state.locationsMap) {
            loadedStyle.addLayer(
                    SymbolLayer(key + "CALLOUT_LAYER", "SOURCES")
                            .withProperties(
                                    iconImage("{name}"),
                                    iconAnchor(Property.ICON_ANCHOR_BOTTOM),
                                    iconAllowOverlap(true),
                                    iconOffset(arrayOf(-2f, -28f))
                            ).withFilter(
                                    Expression.eq(Expression.get("selected"), Expression.literal(true))
                            )
            )

        }
    }

    private fun handleClickIcon(screenPoint: PointF): Boolean {
        // Only the topmost hit is used, and it is matched back to the collection by its uid in
        // "capital".
        val features = mapboxMap!!.queryRenderedFeatures(screenPoint, "LAYERS")
        if (features.isNotEmpty()) {
            // The loop does not stop at the first match, so every entry carrying that uid is
            // toggled.
            val idUser = features[0].getStringProperty("capital")
            val featureList = featureCollection?.features()
            if (featureList != null) {
                for (i in featureList.indices) {
                    if (featureList[i].getStringProperty("capital").equals(idUser)) {
                        // Example: index 0's bubble is shown and index 2 is tapped. Index 2 is not
                        // selected, so index 0 is cleared, ACTUAL_SELECTED_INDEX becomes 2, its
                        // bubble appears and the profile button shows. Tapping index 2 again only
                        // clears its flag and hides the button.
                        if (featureSelectStatus(i)) {
                            setFeatureSelectState(featureList[i], false, i)
                            btnGoProfile.visibility = View.GONE

                        } else {
                            LAST_SELECTED_INDEX = ACTUAL_SELECTED_INDEX
                            if (LAST_SELECTED_INDEX != -1) {
                                // The previous selection is cleared before the new one is set, so
                                // at most one bubble is visible at a time.
                                setFeatureSelectState(featureList[ACTUAL_SELECTED_INDEX], false, i)
                            }

                            ACTUAL_SELECTED_INDEX = i
                            setSelected(i)
                            btnGoProfile.visibility = View.VISIBLE

                            val capital = featureList[i].getStringProperty("capital")

                            actualIdUserSelected = capital
                        }
                    }
                }
            }
            // The tap counts as handled whenever a marker was hit, even if no entry in the
            // collection matched its uid.
            return true
        } else {
            return false
        }
    }

    private fun setSelected(index: Int) {
        // Marks the feature at index as selected and pushes the collection to the map. An index
        // outside the collection makes get throw.
        val feature = featureCollection?.features()?.get(index)
        if (feature != null) {
            setFeatureSelectState(feature, true, index)
            refreshSource(index)
        }
    }

    private fun setFeatureSelectState(feature: Feature, selectedState: Boolean, index: Int) {
        // Writes the flag into the feature's own properties, then refreshes the source so the
        // callout filters are evaluated again.
        if (feature.properties() != null) {
            feature.properties()!!.addProperty("selected", selectedState)
            refreshSource(index)
        }
    }

    private fun featureSelectStatus(index: Int): Boolean {
        if (featureCollection == null) {
            return false
        }
        // Reads the flag that onMapReady set on every feature; a feature without it would make the
        // non-null assertion throw.
        return featureCollection!!.features()!![index].getBooleanProperty("selected")!!
    }


    /**
     * Adds the generated bubbles once the style is available. The map keys, the feature names,
     * become the image ids the callout layers request.
     */
    fun setImageGenResults(imageMap: HashMap<String, Bitmap>) {
        mapboxMap?.getStyle { style ->
            style.addImages(imageMap)
        }
    }

    private fun GenerateViewIconTask(collection: FeatureCollection){

        val viewMap = HashMap<String, View>()

        doAsync {
            val imagesMap = HashMap<String, Bitmap>()
            val inflater = LayoutInflater.from(this@TravelersMapActivity)

            val features = collection.features()!!
            for (feature in features) {
                val bubbleLayout = inflater.inflate(R.layout.window_info, null) as BubbleLayout
                val name = feature.getStringProperty("name")
                bubbleLayout.findViewById<TextView>(R.id.tvName).text = name
                val capital = feature.getStringProperty("capital")
                bubbleLayout.findViewById<TextView>(R.id.tvCapital).text = capital
                val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                bubbleLayout.measure(measureSpec, measureSpec)
                val measuredWidth = bubbleLayout.measuredWidth
                bubbleLayout.arrowPosition = measuredWidth.toFloat() / 2 - 5
                val bitmap = SymbolGenerator.generate(bubbleLayout)
                imagesMap[name] = bitmap
                viewMap[name] = bubbleLayout
            }

                this@TravelersMapActivity.setImageGenResults(imagesMap)
        }
    }

    /**
     * Configures the user marker with tracking gesture management and the accuracy color from
     * R.color.mapbox_blue, then turns it on in compass render mode. With a null style, or no
     * location component, nothing is activated.
     */
    @SuppressLint("MissingPermission")
    private fun enableLocationComponent(loadedMapStyle: Style?) {
        val locationComponentOptions = LocationComponentOptions.builder(this)
            .trackingGesturesManagement(true)
            .accuracyColor(ContextCompat.getColor(this, R.color.mapbox_blue))
            .build()

        if (loadedMapStyle != null) {

            val locationComponentActivationOptions =
                LocationComponentActivationOptions.builder(this, loadedMapStyle)
                    .locationComponentOptions(locationComponentOptions)
                    .build()

            val locationComponent = mapboxMap?.locationComponent
            if (locationComponent != null) {
                locationComponent.activateLocationComponent(locationComponentActivationOptions)
                locationComponent.isLocationComponentEnabled = true
                locationComponent.renderMode = RenderMode.COMPASS
            }
        }
    }

    /**
     * Forwards the system result so the PermissionsManager can call onPermissionResult.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onExplanationNeeded(permissionsToExplain: List<String>?) {
    }

    override fun onPermissionResult(granted: Boolean) {
        // On a grant, the location component is activated against the current style. The camera
        // then flies to the last known location at zoom 15 and tilt 20, as the location button
        // does; if no location is known yet, the camera stays put.
        if (granted) {

            enableLocationComponent(mapboxMap?.style)

            val lat = mapboxMap?.locationComponent?.lastKnownLocation?.latitude
            val long = mapboxMap?.locationComponent?.lastKnownLocation?.longitude
            if (lat != null && long != null) {

                actualLocation = LatLng(lat, long)
                val position = CameraPosition.Builder()
                        .target(LatLng(lat, long))
                        .zoom(15.0)
                        .tilt(20.0)
                        .build()

                mapboxMap?.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1000)
            }
        }
    }

    /**
     * Each lifecycle callback from here on is forwarded to the MapView, which Mapbox requires so
     * the view can manage its rendering and resources.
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


    /**
     * The click listener is removed before the MapView is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapboxMap?.removeOnMapClickListener(this)
        mapBoxView.onDestroy()
    }


    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Renders one bubble per feature on a background thread and returns them keyed by the
     * feature's "name". The activity is held only through a weak reference, and if that reference
     * is cleared the result is an empty map.
     */
    private class GenerateViewIconTask() : AsyncTask<FeatureCollection, Void, HashMap<String, Bitmap>>() {

        private val viewMap = HashMap<String, View>()
        private lateinit var activityRef: WeakReference<TravelersMapActivity>
        private var refreshSource = false

        internal constructor(activity: TravelersMapActivity, refreshSouce: Boolean) : this() {
            this.activityRef = WeakReference(activity)
            this.refreshSource = refreshSouce
        }

        internal constructor(activity: TravelersMapActivity) : this() {
            this.activityRef = WeakReference(activity)
        }

        override fun doInBackground(vararg params: FeatureCollection?): HashMap<String, Bitmap> {

            // The reference is read once. The same activity instance is then used for inflating
            // layouts and for the last-seen string.
            val activity = activityRef.get()
            if (activity != null) {
                val imagesMap = HashMap<String, Bitmap>()
                val inflater = LayoutInflater.from(activity)

                // Only the first collection passed to execute is read; a null collection or a null
                // feature list makes the non-null assertions throw.
                val features = params[0]!!.features()!!
                for (feature in features) {

                    val bubbleLayout = inflater.inflate(R.layout.window_info_profile, null) as BubbleLayout

                    bubbleLayout.setOnClickListener {

                        Toast.makeText(it.context, "TEST CLICK BOTON", Toast.LENGTH_SHORT).show()
                    }

                    val tvName = feature.getStringProperty("name")
                    bubbleLayout.findViewById<TextView>(R.id.tvName).text = tvName

                    val lastMoved = feature.getStringProperty("last_moved")
                    val dateAndHourByTimeStamp = DateUtils.getDateAndHourByTimeStamp(lastMoved.toDouble())
                    // The second line of the bubble is the lastSeen format string filled with the
                    // formatted date and hour.
                    bubbleLayout.findViewById<TextView>(R.id.tvCapital).text = String.format(activity.getString(R.string.lastSeen), dateAndHourByTimeStamp)

                    bubbleLayout.findViewById<ImageView>(R.id.btnDirections).setOnClickListener {

                        Toast.makeText(it.context, "TEST CLICK BOTON", Toast.LENGTH_SHORT).show()
                    }

                    // Measuring with UNSPECIFIED lets the bubble take its natural size. The arrow
                    // is placed 5 px left of the middle, so a bubble 200 px wide gets its arrow at
                    // 95.
                    val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    bubbleLayout.measure(measureSpec, measureSpec)
                    val measuredWidth = bubbleLayout.measuredWidth
                    bubbleLayout.arrowPosition = (measuredWidth.toFloat() / 2 - 5)
                    val bitmap = SymbolGenerator.generate(bubbleLayout)
                    // Two features with the same name share one entry, so the later bubble
                    // replaces the earlier one.
                    imagesMap[tvName] = bitmap
                    viewMap[tvName] = bubbleLayout
                }
                return imagesMap
            } else {
                return HashMap()
            }
        }


        /**
         * Runs on the main thread and hands the bitmaps to the activity only if it can still be
         * reached.
         */
        override fun onPostExecute(bitmapHashMap: HashMap<String, Bitmap>?) {
            super.onPostExecute(bitmapHashMap)
            val activity = activityRef.get()
            if (activity != null && bitmapHashMap != null) {
                activity.setImageGenResults(bitmapHashMap)

            }
        }

        private class SymbolGenerator {

            companion object {
                /**
                 * Measures the view at its natural size, lays it out at the origin, clears a new
                 * ARGB_8888 bitmap of exactly that size to transparent and draws the view into it.
                 * A view that measures zero in either dimension makes createBitmap throw.
                 */
                fun generate(view: View): Bitmap {
                    val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    view.measure(measureSpec, measureSpec)

                    val measuredWidth = view.measuredWidth
                    val measuredHeight = view.measuredHeight

                    view.layout(0, 0, measuredWidth, measuredHeight)
                    val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
                    bitmap.eraseColor(Color.TRANSPARENT)
                    val canvas = Canvas(bitmap)
                    view.draw(canvas)
                    return bitmap
                }
            }
        }
    }

    private class SymbolGenerator {

        companion object {
            fun generate(view: View): Bitmap {
                val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                view.measure(measureSpec, measureSpec)

                val measuredWidth = view.measuredWidth
                val measuredHeight = view.measuredHeight

                view.layout(0, 0, measuredWidth, measuredHeight)
                val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(Color.TRANSPARENT)
                val canvas = Canvas(bitmap)
                view.draw(canvas)
                return bitmap
            }
        }
    }
}
