/*
 * Shows the guide catalogue on a Mapbox map and in a list, and opens the player or downloads files
 * for a chosen place or guide. onCreate picks the JSON source, either stored data or a code that
 * startDialog fetches and ServerResultHandler passes back. manageData then builds countries,
 * cities and places, fills the adapter and the shared appStore, and checks files on disk.
 * onMapReady creates a SymbolManager whose camera-idle listener swaps pins by zoom: cities below
 * 7, places from 7, guides from 13. A symbol click fills the sliding panel and rebinds its
 * buttons, and AudioPlayerActivity later reads the same appStore lists by the indexes sent in its
 * intent.
 */
package com.belrizo.audioguides.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.gson.JsonPrimitive
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolClickListener
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.belrizo.audioguides.R
import com.belrizo.audioguides.adapters.CountriesListAdapter
import com.belrizo.audioguides.adapters.MediaListAdpater
import com.belrizo.audioguides.model.AudioGuidesCitiesTrip
import com.belrizo.audioguides.model.AudioGuidesCountriesTrip
import com.belrizo.audioguides.model.AudioGuidesPlacesTrip
import com.belrizo.audioguides.model.MultimediaGuideTrip
import com.belrizo.audioguides.store.AppStore
import com.belrizo.audioguides.store.DataHelper
import com.belrizo.audioguides.utils.Analytics
import com.belrizo.audioguides.utils.CommonUtils
import com.belrizo.audioguides.utils.MusicPlayerUtils
import com.belrizo.audioguides.utils.ThemeColors
import java.io.File
import kotlinx.android.synthetic.main.activity_audio_guides.*
import org.jetbrains.anko.colorAttr
import org.jetbrains.anko.doAsync
import org.json.JSONObject

private const val ACCESS_FINE_LOCATION_REQUEST_CODE: Int = 45681
private const val WRITE_EXTERNAL_STORAGE_REQUEST_CODE: Int = 45682
/**
 * Read by key in onCreate, where a user id already stored by DataHelper takes precedence over this
 * extra.
 */
const val USER_ID_EXTRA: String = "user_id_extra"
/**
 * Only its presence is checked: the payload itself is read from the stored json_data and parsed
 * without the expires wrapper.
 */
const val JSON_EXTRA: String = "json_extra"
/**
 * Only its presence is checked; it turns off the exit dialog and shows the toolbar's up button.
 */
const val BACKPRESS_EXTRA: String = "backpress_extra"

class AudioGuidesActivity : AppCompatActivity(), OnMapReadyCallback {

    private var ppGenerated = false
    /**
     * Set when a place's playlist is opened; hanldeSliders consumes it once, resetting it to false
     * before it acts.
     */
    private var firstSliderOpen = false
    /**
     * Data index of the last clicked place or guide symbol; both kinds share this field, and a
     * change resets the panel to the summary layout.
     */
    private var actualPlace: Int? = null

    val analytics = Analytics(this)

    /**
     * One store per process, shared with AudioPlayerActivity: audioGuidesList receives cities and
     * audioPlacesList places, appended in step with citiesList and placesList here, so indexes
     * sent in intents resolve against it.
     */
    companion object {
        val appStore = AppStore()
    }

    private val countriesList = arrayListOf<AudioGuidesCountriesTrip>()
    private val citiesList = arrayListOf<AudioGuidesCitiesTrip>()
    /**
     * Filled by generateCitiesPins in city order and emptied by removePlacesPins; place symbols
     * carry their index here and guides store it as indexOfPlace.
     */
    private val placesList = arrayListOf<AudioGuidesPlacesTrip>()
    /**
     * Only guides with coordinates, in pin order; guide symbols carry their index here. Rebuilt by
     * generateGuidesPins and emptied by removeGuidesPins.
     */
    private val guidesList = arrayListOf<MultimediaGuideTrip>()

    /**
     * The click listener tells cities, places and guides apart by which of these lists holds the
     * clicked symbol.
     */
    val symbolCitiesList = mutableListOf<Symbol>()
    val symbolPlacesList = mutableListOf<Symbol>()
    val symbolGuides = mutableListOf<Symbol>()
    /**
     * Set in onMapReady and null before the style loads; with null, manageLastSymbol changes a
     * size without redrawing it.
     */
    var symbolM: SymbolManager? = null

    /**
     * The pin currently shown enlarged and whether it is a guide, so manageLastSymbol can restore
     * its normal size (0.7 for cities and places, 1.2 for guides).
     */
    var lastMapSymbol = LastMapSymbol()

    /**
     * Style image names registered by setupIcons and setupIndexIcons; symbols using them are
     * created only after those calls.
     */
    private val ICON_ID = "ICON_ID"
    private val ICON_GUIDE_ID = "ICON_GUIDE_ID"
    /**
     * False right after sliderExpand or sliderCollapse changes the panel in code; the panel
     * listener sets it back on the next state change and then, if the panel collapsed, calls
     * hanldeSliders.
     */
    private var slidedByUser = true

    /**
     * Chosen in onCreate before getMapAsync, since onMapReady loads whatever value it holds then.
     */
    private var mapStyle = "mapbox://styles/mapbox/streets-v11"

    private val adapter: CountriesListAdapter by lazy {
        CountriesListAdapter(CountryClickAction(this))
    }

    private val mediaAdapter: MediaListAdpater by lazy {
        MediaListAdpater(MediaItemClick(this), DownloadStateUpdate(this))
    }

    /**
     * Null until onMapReady; requestLocationPermission passes its style, and
     * enableLocationComponent does nothing for a null style.
     */
    private var mapboxMap : MapboxMap? = null

    /**
     * City and place positions of the last clicked place symbol, set in the place branch of the
     * click listener.
     */
    var savedIndexes: IndexAG? = null

    /**
     * True unless the activity was started with backpress_extra; onBackPressed then asks before
     * leaving.
     */
    private var needsBackpress = true

    /**
     * Resolves a theme attribute and returns TypedValue.data, which holds the packed color when
     * the attribute resolves to a color value.
     */
    @ColorInt
    fun Context.getColorFromAttr(
            @AttrRes attrColor: Int,
            typedValue: TypedValue = TypedValue(),
            resolveRefs: Boolean = true
    ): Int {
        theme.resolveAttribute(attrColor, typedValue, resolveRefs)
        return typedValue.data
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val ctx = this

        // Inicializando colores
        ThemeColors(ctx)

        // The Mapbox instance has to exist before setContentView inflates mapViewAG.
        Mapbox.getInstance(ctx, getString(R.string.mapbox_access_token))

        setContentView(R.layout.activity_audio_guides)

        window.statusBarColor = ContextCompat.getColor(ctx, R.color.backgroundPrimary)
        // The toolbar becomes the action bar only in this mode, so the up arrow handled by
        // onSupportNavigateUp appears only here.
        if (intent.hasExtra("backpress_extra")) {
            needsBackpress = false
            setSupportActionBar(toolbarMG)
            supportActionBar?.setHomeButtonEnabled(true)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        var userId = ""
        // A stored id wins over the intent extra, otherwise the id is empty. Whatever registerUser
        // returns is saved, so later starts read it from DataHelper first.
        if (DataHelper.getUserID(ctx).isNotEmpty()){
            Log.d("USER_ID","UserId from DataHelper")
            userId = DataHelper.getUserID(ctx)
        } else if (intent.hasExtra("user_id_extra")){
            Log.d("USER_ID","UserId from Intent")
            userId = intent?.extras?.getString("user_id_extra") ?: ""
        } else {
            Log.d("USER_ID","UserId No Exists")
        }
        userId = analytics.registerUser(userId)
        DataHelper.saveUserID(ctx, userId)
        rvList.adapter = adapter
        rvDetail.adapter = mediaAdapter

        // These shared lists are filled with addAll, so a new activity instance clears what an
        // earlier one left.
        if (appStore.state.audioGuidesList.isNotEmpty()) {
            appStore.state.audioGuidesList.clear()
        }

        if (appStore.state.audioPlacesList.isNotEmpty()) {
            appStore.state.audioPlacesList.clear()
        }

        if (appStore.state.audioCountriesList.isNotEmpty()) {
            appStore.state.audioCountriesList.clear()
        }

        // A result of -1 is handled like 1 and 2: streets style and dark status bar icons. Only 0
        // selects the dark style and skips setStatusBarColor.
        val darkModeValues = CommonUtils.checkIfDarkModeIsEnabled(ctx)
        if (darkModeValues != -1) {
            when (darkModeValues) {
                0 -> mapStyle = "mapbox://styles/mapbox/dark-v10" // Si el celular esta en Darkmode
                // Si el celular esta en modo normal o se esta usando el modo default
                1, 2 -> {
                    mapStyle = "mapbox://styles/mapbox/streets-v11" // Utilizar de estilo default para el mapa

                    setStatusBarColor()

                }
            }
        } else {
            mapStyle = "mapbox://styles/mapbox/streets-v11"

            setStatusBarColor()

        }

        // MapView needs onCreate forwarded before getMapAsync; the lifecycle methods below forward
        // the rest.
        mapViewAG.onCreate(savedInstanceState)
        mapViewAG.getMapAsync(this)

        // Three sources: with json_extra the stored payload is parsed without its wrapper; a
        // stored release build with a future expiry reparses stored data; otherwise the code
        // dialog opens. Example: an expirationDate of 0 or one older than now opens the dialog
        // even if json_data is stored, and any build type other than release is overwritten with
        // release before asking.
        if (intent.hasExtra("json_extra")) {

            manageData(DataHelper.getData(ctx, "json_data"), true)

        } else {
            if (DataHelper.getBuildType(ctx).isNotEmpty()) {
                if (DataHelper.getBuildType(ctx) == "release") {
                    val expirationDate = DataHelper.getExpirationDate(ctx)
                    val dateMillis = System.currentTimeMillis()
                    val dateData =
                        DataHelper.getData(ctx, "json_data")
                    if (expirationDate < dateMillis || expirationDate == 0L) {
                        startDialog(savedInstanceState)
                    } else {
                        // An empty stored payload leaves the screen without data and without
                        // opening the dialog.
                        if (dateData.length > 0) {
                            manageData(dateData)
                        }
                    }
                } else {
                    DataHelper.saveBuildType(ctx, "release")
                    startDialog(savedInstanceState)
                }

            } else {
                DataHelper.saveBuildType(ctx, "release")
                startDialog(savedInstanceState)
            }
        }

        // Choosing the list also collapses an open panel.
        rgMG.setOnCheckedChangeListener { group, checkedId ->

            val radioButton = group.findViewById<RadioButton>(checkedId)

            if (radioButton == findViewById<RadioButton>(R.id.rbMap)) {
                rvList.visibility = View.GONE
                cardMap.visibility = View.VISIBLE
            } else if (radioButton == findViewById<RadioButton>(R.id.rbList)) {
                rvList.visibility = View.VISIBLE
                cardMap.visibility = View.GONE
                sliderCollapse()
            }
        }

        // Leaving ANCHORED or EXPANDED restores the enlarged pin; after a change made in code, the
        // next COLLAPSED state lets hanldeSliders reopen the panel.
        findViewById<SlidingUpPanelLayout>(R.id.slidingLayout).addPanelSlideListener(object: SlidingUpPanelLayout.PanelSlideListener{
            override fun onPanelSlide(panel: View, slideOffset: Float) {}
            override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
                when (previousState) {
                    SlidingUpPanelLayout.PanelState.ANCHORED -> {
                        manageLastSymbol(symbolM)
                    }
                    SlidingUpPanelLayout.PanelState.HIDDEN -> {

                    }
                    SlidingUpPanelLayout.PanelState.COLLAPSED -> {

                    }
                    SlidingUpPanelLayout.PanelState.EXPANDED -> {
                        manageLastSymbol(symbolM)
                    }
                    else -> {}
                }

                if (!slidedByUser) {
                    slidedByUser = true
                    when (newState) {
                        SlidingUpPanelLayout.PanelState.COLLAPSED -> {
                            hanldeSliders()
                        }
                        else -> {}
                    }
                }
            }
        })
    }

    /**
     * Opens the panel only from HIDDEN or COLLAPSED; from other states nothing changes and
     * slidedByUser keeps its value.
     */
    private fun sliderExpand() {
        if (slidingLayout.panelState == SlidingUpPanelLayout.PanelState.HIDDEN || slidingLayout.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            slidingLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
            slidedByUser = false
        }
    }

    /**
     * Closes the panel only from ANCHORED or EXPANDED and marks that change as made in code.
     */
    private fun sliderCollapse() {
        if (slidingLayout.panelState == SlidingUpPanelLayout.PanelState.ANCHORED || slidingLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            slidedByUser = false
        }
    }

    /**
     * Acts once per playlist opening: it clears firstSliderOpen, shows the summary layout with the
     * spinner, and after 500 ms expands the panel again.
     */
    fun hanldeSliders () {
        if (firstSliderOpen) {
            firstSliderOpen = false

            progressBarAG.visibility = View.VISIBLE

            layoutOne.visibility = View.VISIBLE
            layoutTwo.visibility = View.GONE

            Handler(Looper.getMainLooper()).postDelayed({
                sliderExpand()
                progressBarAG.visibility = View.GONE
            },500)
        }
    }

    /**
     * The third LayoutParams argument is the panel weight: 0.5 for the playlist (max true) and 0.3
     * for a place or guide summary.
     */
    private fun setSliderSize (max: Boolean) {
        val lp = if (max) {
            SlidingUpPanelLayout.LayoutParams(
                SlidingUpPanelLayout.LayoutParams.MATCH_PARENT,
                SlidingUpPanelLayout.LayoutParams.MATCH_PARENT,
                0.5f)
        } else {
            SlidingUpPanelLayout.LayoutParams(
                SlidingUpPanelLayout.LayoutParams.MATCH_PARENT,
                SlidingUpPanelLayout.LayoutParams.MATCH_PARENT,
                0.3f)
        }
        layoutRoot.layoutParams = lp
    }

    /**
     * The dialog's callback shows the spinner and fetches the payload for the dialog's value;
     * ServerResultHandler parses it or, on a known error, calls startDialog again, so the dialog
     * repeats until a fetch succeeds.
     */
    fun startDialog (savedInstanceState: Bundle?) {
        CommonUtils.dialogCode(this) {
            progressBarAG.visibility = View.VISIBLE
            DataHelper.getJSONData(this, it, ServerResultHandler(this, savedInstanceState))
        }.show()
    }

    /**
     * Turns a payload into the catalogue, one country per top-level key of the data object.
     * countriesList and the shared lists are appended to, so a second call adds the same countries
     * again.
     */
    @SuppressLint("SetTextI18n")
    fun manageData(result: String, jsonExtra: Boolean = false){
        var dataJson = JSONObject(result)
        var date: Long? = null
        val ctx =this

        // Non-extra payloads are wrapped with their expiration date
        if (!jsonExtra) {
            // Expected shape is {"expires": millis, "data": {...}}; the saved expiry is what
            // onCreate later compares with the clock.
            try {
                date = dataJson.getLong("expires")
                DataHelper.saveData(ctx,"expiration_date",date)
                dataJson = dataJson.getJSONObject("data")
            } catch (e: Exception) {
                Log.e("IS PROD VERSION", e.localizedMessage)
                // Fallback for a payload whose expires is an object holding its own expires field;
                // if this read fails too, the exception leaves manageData.
                date = dataJson.getJSONObject("expires").getLong("expires")
                DataHelper.saveData(ctx,"expiration_date",date)
                dataJson = dataJson.getJSONObject("data")
            }
        }


        for (key in dataJson.keys()) {
            val item: JSONObject = dataJson.getJSONObject(key)
            val country = AudioGuidesCountriesTrip(item)
            countriesList.add(country)
        }

        appStore.state.audioCountriesList.addAll(countriesList)

        adapter.setList(countriesList)

        // citiesList and appStore.state.audioGuidesList are filled in the same loop, so a city
        // index means the same city in both.
        countriesList.forEach { country ->

            appStore.state.audioGuidesList.addAll(country.cities)

            citiesList.addAll(country.cities)

            country.cities.forEach { city ->

                city.places.forEach { place ->

                    place.guides.forEach { guide ->

                        val folder = File(applicationContext.filesDir, "audioGuides/${place.name.replace(" ","-")}")

                        // Guide audio lives at audioGuides/<place>/<title>.mp3 under filesDir with
                        // spaces turned into hyphens, e.g. place Old Town and title North Gate
                        // give audioGuides/Old-Town/North-Gate.mp3; the click handler and the
                        // download classes build the same path.
                        val file = File(folder, "/${guide.title.replace(" ","-")}.mp3")

                        // A name whose canonical path leaves audioGuides, e.g. one containing ../,
                        // skips only this guide.
                        if (!isInsideGuidesDir(file)) return@forEach

                        // A file already on disk has its path recorded in fileLocation.
                        if (file.exists()) guide.fileLocation = file.path

                        doAsync(task = DownloadImagesTask(folder, guide))

                    }

                    // Place images are checked on a background thread, one folder per place,
                    // created if missing.
                    doAsync {

                        val folder = File(filesDir, "audioGuides/${place.name.replace(" ","-")}")
                        if (!isInsideGuidesDir(folder)) return@doAsync
                        if (!folder.exists()) { //if the directory is not there already
                            folder.mkdirs() // we make the directory
                        }

                        // Images are named by position in place.images, e.g. -0.jpg and -1.jpg.
                        place.images.forEachIndexed { index, s ->
                            val filepath = File(folder, "/-${index}.jpg")
                            if (!filepath.exists()) {
                                val filePath = filepath.path
                                // Missing images are downloaded, with the place, index and target
                                // file passed to the progress object.
                                CommonUtils.download(s, filePath, PlaceImageDownloadProgress(this, place, index, filepath))
                            } else {
                                runOnUiThread {
                                    // The insert position is clamped to the list size, so an image
                                    // found while earlier ones are still missing goes to the end
                                    // instead of throwing; e.g. index 2 with one stored entry is
                                    // inserted at position 1.
                                    place.placeImageLocations.add(minOf(index, place.placeImageLocations.size), filepath.path)
                                }
                            }
                        }

                    }

                }
            }
        }
    }

    /**
     * If the permission is already held, the user location is shown at once on the map's current
     * style.
     */
    fun requestLocationPermission () {
        val permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        // -1 is PackageManager.PERMISSION_DENIED. The request codes must match the
        // ones checked in onRequestPermissionsResult.
        if (permissionCheck == -1) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), ACCESS_FINE_LOCATION_REQUEST_CODE)
        } else {
            enableLocationComponent(mapboxMap?.style)
        }
    }

    /**
     * Only asks; onRequestPermissionsResult does nothing on a grant and shows a toast on a denial.
     */
    fun requestExternalStoragePermission() {
        val permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permissionCheck == -1) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_EXTERNAL_STORAGE_REQUEST_CODE)
        }
    }

    /**
     * Each call sets the style, creates a new SymbolManager and pins the cities in citiesList.
     * ServerResultHandler calls getMapAsync again after parsing a fetched payload, so this also
     * runs once the cities exist.
     */
    override fun onMapReady(mapboxMap: MapboxMap) {

        this.mapboxMap = mapboxMap

        // Set style
        mapboxMap.setStyle(mapStyle) { loadedStyle ->

            // Localize the city labels
            loadedStyle.getLayer("settlement-label")?.setProperties(PropertyFactory.textField(CommonUtils.getMapsLanguage()))

            // Add icon to style
            setupIcons(loadedStyle)

            setupIndexIcons(loadedStyle)

            // Fixed opening view at zoom 3.6, below the 7 threshold, so the camera-idle listener
            // starts in the city band.
            mapboxMap.cameraPosition = CameraPosition.Builder()
                    .target(LatLng(43.055551, -0.093541))
                    .zoom(3.6)
                    .build()

            // Created after both icons are added, since every symbol refers to ICON_ID or
            // ICON_GUIDE_ID.
            val symbolManager = SymbolManager(mapViewAG, mapboxMap, loadedStyle)

            symbolM = symbolManager

            // Shrinks the previous selection first, then branches on the list holding the clicked
            // symbol; returning true marks the click as handled.
            symbolManager.addClickListener(OnSymbolClickListener {

                manageLastSymbol(symbolManager)

                if (symbolCitiesList.contains(it)) {
                    lastMapSymbol.lastSymbol = it
                    lastMapSymbol.isGuide = false
                    // City symbols carry their name as a JSON string, whose text form is quoted,
                    // so "Old Town" with quotes becomes Old Town. Zoom 10 lands in the 7 to 13
                    // band, where place pins replace cities.
                    analytics.newEventSelectContent("audio_guides_map_city", "${it.data}".replace("\"",""))
                    mapboxMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(CameraPosition.Builder()
                            .target(it.latLng)
                            .zoom(10.0)
                            .build()
                        ), 1000)
                } else if (symbolPlacesList.contains(it)) {
                    // Place symbols carry their placesList index; zoom 16.5 reaches the 13 band,
                    // where guide pins appear.
                    lastMapSymbol.lastSymbol = it
                    lastMapSymbol.isGuide = false
                    mapboxMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(CameraPosition.Builder()
                            .target(it.latLng)
                            .zoom(16.5)
                            .build()
                        ), 1000)

                    setSliderSize(false)

                    // These locals are captured by the button listeners set below, which replace
                    // the listeners from any earlier click.
                    var name = ""
                    var locationCity = ""
                    var placeForStorage = ""

                    val guideList = arrayListOf<MultimediaGuideTrip>()

                    progressBarAG.visibility = View.VISIBLE

                    val placePosition = it.data?.asInt

                    // After this block actualPlace equals placePosition, so hanldeSliders is
                    // called on every place click and acts only if the playlist was opened before.
                    if (actualPlace != placePosition) {
                        layoutOne.visibility = View.VISIBLE
                        layoutTwo.visibility = View.GONE
                        sliderCollapse()
                        actualPlace = placePosition
                    }

                    if (actualPlace == placePosition) {
                        hanldeSliders()
                    }

                    placePosition?.let { index ->

                        val place = placesList[index]
                        var size: Long = 0

                        analytics.newEventSelectContent("audio_guides_map_place", place.name)

                        placeForStorage = place.name

                        name = CommonUtils.getPreferredLanguageText(place.name, place.nameJa)

                        tvPlaceName.text = name

                        // Finds the city whose places contain this place; its position is saved
                        // with the place index in savedIndexes.
                        citiesList.forEachIndexed { pos1, city ->
                            if (city.places.contains(place)) {

                                locationCity =
                                    "${CommonUtils.getPreferredLanguageText(city.name, city.nameJa)}, ${CommonUtils.getPreferredLanguageText(city.countryName, city.countryNameJa)}"

                                tvLocationCity.text = locationCity

                                savedIndexes = IndexAG(pos1,index)

                            }
                        }

                        // The shown size is the sum of every guide's size in this place.
                        place.guides.forEach { guide ->
                            size += guide.size

                            guideList.add(guide)
                        }

                        // Counts guides already on disk for this place: when all are there both
                        // buttons show the check icon, otherwise the download icon.
                        val downloaded = CommonUtils.totalDownloaded(this@AudioGuidesActivity, guideList, placeForStorage)

                        if (downloaded == guideList.size) {
                            btnDownloadAG.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checked_round))
                            btnDownload2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checked_round))
                        } else if (downloaded > 0) {
                            btnDownloadAG.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cloud_download))
                            btnDownload2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cloud_download))
                        } else if (downloaded == 0) {
                            btnDownloadAG.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cloud_download))
                            btnDownload2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cloud_download))
                        }

                        CommonUtils.loadImage(place.images, place.placeImageLocations, imageView74)

                        tvSize.text = MusicPlayerUtils.getFileSize(size)

                        // After 500 ms the panel opens and the pin grows to 1.2; manageLastSymbol
                        // later returns it to 0.7.
                        Handler(Looper.getMainLooper()).postDelayed({
                            sliderExpand()

                            progressBarAG.visibility = View.GONE

                            it.setIconSize(1.2f)

                            symbolManager.update(it)
                        }, 500)

                    }

                    // Switches the panel to the playlist: weight 0.5, a collapse that
                    // hanldeSliders reacts to through firstSliderOpen, the list layout, and an
                    // analytics event listing each guide title.
                    btnPlayAG.setOnClickListener {

                        setSliderSize(true)

                        sliderCollapse()

                        firstSliderOpen = true

                        layoutOne.visibility = View.GONE
                        layoutTwo.visibility = View.VISIBLE

                        tvLocationCityx.text = locationCity
                        tvPlaceNamex.text = name

                        mediaAdapter.setList(guideList)

                        val bundleList = arrayListOf<Bundle>()

                        guideList.forEach { multimediaGuideTrip ->

                            val bundle = Bundle()

                            bundle.putString("item_name", multimediaGuideTrip.title)

                            bundleList.add(bundle)
                        }

                        analytics.newEventViewItemList("audio_guides_map_place_playlist",name,bundleList.toTypedArray())


                        Handler(Looper.getMainLooper()).postDelayed({
                            sliderExpand()
                            progressBarAG.visibility = View.GONE
                        },500)

                    }

                    // Both download buttons run the same loop on a background thread; a guide is
                    // downloaded only if its path is inside audioGuides and no file exists there
                    // yet.
                    btnDownloadAG.setOnClickListener {

                        doAsync {
                            guideList.forEach {place ->
                                val filepath = guideFilePath(this@AudioGuidesActivity, place)

                                if (!isInsideGuidesDir(filepath)) return@forEach

                                if (!filepath.exists()) {
                                    val fileName = filepath.path
                                    CommonUtils.download(place.url, fileName, downloadAllGuides(this, placeForStorage, guideList, place, this@AudioGuidesActivity))
                                } else {
                                    manageDownloaded(placeForStorage)
                                }

                            }
                        }

                    }

                    btnDownload2.setOnClickListener {
                        doAsync {

                            guideList.forEach { guideToDownload ->

                                val filepath = guideFilePath(this@AudioGuidesActivity, guideToDownload)

                                if (!isInsideGuidesDir(filepath)) return@forEach

                                if (!filepath.exists()) {

                                    val filePath = filepath.path

                                    CommonUtils.download(
                                        guideToDownload.url,
                                        filePath,
                                        downloadAllGuides(
                                            this,
                                            placeForStorage,
                                            guideList,
                                            guideToDownload,
                                            this@AudioGuidesActivity
                                        )
                                    )

                                } else {
                                    manageDownloaded(placeForStorage)
                                }

                            }
                        }
                    }

                } else if (symbolGuides.contains(it)) {

                    // Guide symbols carry their guidesList index; the guide's indexOfPlace and
                    // that place's indexOfCity lead to the place and city used for the labels and
                    // the player intent.
                    lastMapSymbol.lastSymbol = it
                    lastMapSymbol.isGuide = true

                    mapboxMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(CameraPosition.Builder()
                            .target(it.latLng)
                            .zoom(17.5)
                            .build()
                        ), 1000)

                    setSliderSize(false)

                    // A symbol without data falls back to guide 0.
                    val pos = it.data?.asInt ?: 0

                    val guideObj = guidesList[pos]

                    val indexPlace = guideObj.indexOfPlace
                    val placeObj = placesList[indexPlace]
                    val indexCity = placeObj.indexOfCity
                    val cityObj = citiesList[indexCity]


                    progressBarAG.visibility = View.VISIBLE

                    tvDownloaded.visibility = View.INVISIBLE

                    // actualPlace is compared with a guide index here, the same field the place
                    // branch fills with place indexes.
                    if (actualPlace == null || actualPlace != pos) {
                        layoutOne.visibility = View.VISIBLE
                        layoutTwo.visibility = View.GONE
                        sliderCollapse()
                        actualPlace = pos
                    }

                    val name = CommonUtils.getPreferredLanguageText(guideObj.title, guideObj.titleJa)

                    tvPlaceName.text = name

                    tvLocationCity.text =
                        "${CommonUtils.getPreferredLanguageText(placeObj.name, placeObj.nameJa)},  ${CommonUtils.getPreferredLanguageText(cityObj.name, cityObj.nameJa)}, ${CommonUtils.getPreferredLanguageText(cityObj.countryName, cityObj.countryNameJa)}"

                    CommonUtils.loadImage(guideObj.images, guideObj.guideImageLocations, imageView74)

                    // Same path rule as manageData, so the icon shows whether this guide's mp3 is
                    // already stored.
                    val folder = File(applicationContext.filesDir, "audioGuides/${placeObj.name.replace(" ","-")}")
                    val filepath = File(folder, "/${guideObj.title.replace(" ","-")}.mp3")

                    if (filepath.exists()) {
                        btnDownloadAG.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checked_round))
                    } else {
                        btnDownloadAG.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cloud_download))
                    }

                    tvSize.text = MusicPlayerUtils.getFileSize(guideObj.size)

                    // Guides grow to 1.5, and manageLastSymbol returns them to 1.2.
                    Handler(Looper.getMainLooper()).postDelayed({
                        sliderExpand()
                        progressBarAG.visibility = View.GONE
                        it.setIconSize(1.5f)
                        symbolManager.update(it)
                    },500)

                    btnPlayAG.setOnClickListener {

                        // Audio needs the stored file or a connection; video gets its url without
                        // that check.
                        if (!guideObj.isVideo) {

                            if (guideObj.isDownloaded || CommonUtils.isOnline(this)) {

                                // place_index indexes placesList, which lines up with
                                // appStore.state.audioPlacesList; ifaga makes the player use that
                                // flat list, and guide_extra is the guide's position among all its
                                // place's guides.
                                val intent = Intent(applicationContext, AudioPlayerActivity::class.java)
                                intent.putExtra("place_index", indexPlace)
                                intent.putExtra("city_index", indexCity)
                                intent.putExtra("guide_extra", guideObj.guideIndex)
                                intent.putExtra("ifaga", true)
                                startActivity(intent)

                            } else {

                                CommonUtils.customDialogOneOption(this, getString(R.string.error_no_internet), getString(R.string.message_error_no_internet), NoOpBooleanCallback).show()

                            }

                        } else {
                            val intent = Intent(this, VideoPlayerActivity::class.java)
                            intent.putExtra("video_uri", guideObj.url)
                            startActivity(intent)
                        }

                    }

                    // Downloads only this guide; an existing file just records its path and shows
                    // the check icon.
                    btnDownloadAG.setOnClickListener {

                        doAsync {

                            if (!isInsideGuidesDir(filepath)) return@doAsync

                            if (!folder.exists()) {
                                folder.mkdirs()
                            }

                            if (!filepath.exists()) {
                                CommonUtils.download(guideObj.url, filepath.path, GuideDownloadProgress(this, this@AudioGuidesActivity, guideObj, filepath))
                            } else {
                                runOnUiThread {
                                    guideObj.fileLocation = filepath.path
                                    btnDownloadAG.setImageDrawable(ContextCompat.getDrawable(this@AudioGuidesActivity, R.drawable.ic_checked_round))
                                }
                            }

                        }
                    }
                }

                return@OnSymbolClickListener true
            })


            // Runs after every camera move, by zoom band. At zoom 12, city and guide pins go and
            // place pins are rebuilt; removeCitiesPins keeps symbolCitiesList filled, so this
            // repeats on each idle in the band. At 14, guide pins are rebuilt when place pins
            // exist; below 7, place pins give way to cities.
            mapboxMap.addOnCameraIdleListener {

                if (mapboxMap.getLatLngBoundsZoomFromCamera(mapboxMap.cameraPosition).zoom >= 13) {

                    if (symbolPlacesList.isNotEmpty()) {

                        generateGuidesPins(symbolManager)

                    }

                } else if (mapboxMap.getLatLngBoundsZoomFromCamera(mapboxMap.cameraPosition).zoom >= 7) {

                    if (symbolCitiesList.isNotEmpty()) {

                        removeCitiesPins(symbolManager)

                        removeGuidesPins(symbolManager)

                        generatePlacesPins(symbolManager)

                    }

                } else {

                    if (symbolPlacesList.isNotEmpty()) {

                        removePlacesPins(symbolManager)

                        removeGuidesPins(symbolManager)

                        generateCitiesPins(symbolManager)

                    }

                }

            }

            // Overlapping pins all stay visible, and icons keep their screen orientation when the
            // map rotates.
            symbolManager.iconAllowOverlap = true

            symbolManager.iconRotationAlignment = Property.ICON_ROTATION_ALIGNMENT_VIEWPORT

            // Before any payload is parsed citiesList is empty and no pins are made.
            generateCitiesPins(symbolManager)

        }
    }

    /**
     * Also stamps each place with its city index and refills placesList and the shared place list,
     * so place indexes exist only after this runs. Missing coordinates become 0.0.
     */
    private fun generateCitiesPins(symbolManager: SymbolManager) {

        citiesList.forEachIndexed { index, city ->

            val symbol = symbolManager.create(SymbolOptions()
                    .withLatLng(LatLng(city.coordinates["lat"] ?: 0.0, city.coordinates["long"] ?: 0.0))
                    .withIconImage(ICON_ID)
                    .withIconSize(0.7f)
                    .withData(JsonPrimitive(city.name)))

            symbolCitiesList.add(symbol)

            city.places.forEach { place ->
                place.indexOfCity = index
            }

            placesList.addAll(city.places)

            appStore.state.audioPlacesList.addAll(city.places)

        }

    }

    /**
     * Deletes the symbols from the map but leaves symbolCitiesList filled.
     */
    private fun removeCitiesPins(symbolManager: SymbolManager){

        symbolCitiesList.forEach {
            symbolManager.delete(it)
        }

    }

    /**
     * Deletes earlier place symbols first, so repeated calls don't stack pins; each symbol's data
     * is its placesList index.
     */
    private fun generatePlacesPins(symbolManager: SymbolManager) {

        symbolManager.delete(symbolPlacesList)

        symbolPlacesList.clear()

        placesList.forEachIndexed { pos,place ->

            val symbol = symbolManager.create(SymbolOptions()
                    .withLatLng(LatLng(place.coordinates["lat"] ?: 0.0, place.coordinates["long"] ?: 0.0))
                    .withIconImage(ICON_ID)
                    .withIconSize(0.7f)
                    .withData(JsonPrimitive(pos)))

            symbolPlacesList.add(symbol)

        }

        ppGenerated = true

    }

    /**
     * Also empties placesList, which generateCitiesPins refills.
     */
    private fun removePlacesPins(symbolManager: SymbolManager){

        placesList.clear()

        symbolPlacesList.forEach {
            symbolManager.delete(it)
        }

        symbolPlacesList.clear()

        ppGenerated = false

    }

    /**
     * Pins only guides with coordinates. posGuide counts pinned guides and so matches their
     * guidesList index, while guideIndex counts all of a place's guides. Example, in the first
     * place: guides A (no coordinates), B and C give B label 1, guideIndex 1, data 0, and C label
     * 2, guideIndex 2, data 1.
     */
    private fun generateGuidesPins(symbolManager: SymbolManager) {

        removeGuidesPins(symbolManager)

        symbolGuides.clear()

        var posGuide = 0

        placesList.forEachIndexed { pos, place ->

            // Guide numbers restart at 1 for every place
            var index = 1

            place.guides.forEachIndexed { pos2, guide ->

                guide.indexOfPlace = pos

                guide.guideIndex = pos2

                if (guide.coordinates.isNotEmpty()) {

                    guidesList.add(guide)

                    val symbol = symbolManager.create(SymbolOptions()
                        .withLatLng(LatLng(guide.coordinates["lat"] ?: 0.0, guide.coordinates["long"] ?: 0.0))
                        .withIconImage(ICON_GUIDE_ID)
                        .withTextField("$index")
                        .withTextJustify(Property.TEXT_JUSTIFY_CENTER)
                        .withIconAnchor(Property.ICON_ANCHOR_CENTER)
                        .withTextAnchor(Property.TEXT_ANCHOR_CENTER)
                        .withTextColor("white")
                        .withIconSize(1.2f)
                        .withData(JsonPrimitive(posGuide)))

                    symbolGuides.add(symbol)

                    index++

                    posGuide++

                }

            }
        }

    }

    /**
     * Empties guidesList and deletes the symbols; symbolGuides itself is cleared only by
     * generateGuidesPins.
     */
    private fun removeGuidesPins(symbolManager: SymbolManager){

        guidesList.clear()

        symbolManager.delete(symbolGuides)

    }

    /**
     * If the drawable can't be loaded, ICON_ID stays unregistered.
     */
    private fun setupIcons(loadedStyle: Style) {
        val position = ContextCompat.getDrawable(this, R.drawable.ic_audiopin_il)
        position?.let {
            loadedStyle.addImage(ICON_ID, it)
        }
    }

    private fun setupIndexIcons (loadedStyle: Style) {
        val position = ContextCompat.getDrawable(this, R.drawable.ic_circle)
        position?.let {
            loadedStyle.addImage(ICON_GUIDE_ID, it)
        }
    }

    /**
     * Does nothing if the style is null or the map isn't ready; all marker tints come from the
     * theme's colorPrimary, and COMPASS mode also draws the device bearing.
     */
    private fun enableLocationComponent(loadedMapStyle: Style?) {

        // Create and customize the LocationComponent's options
        val customLocationComponentOptions = LocationComponentOptions.builder(this)
            .trackingGesturesManagement(true)
            .bearingTintColor(colorAttr(R.attr.colorPrimary))
            .foregroundTintColor(colorAttr(R.attr.colorPrimary))
            .pulseColor(colorAttr(R.attr.colorPrimary))
            .foregroundStaleTintColor(colorAttr(R.attr.colorPrimary))
            .accuracyColor(colorAttr(R.attr.colorPrimary))
            .build()

        if (loadedMapStyle != null) {
            val locationComponentActivationOptions = LocationComponentActivationOptions.builder(this, loadedMapStyle)
                .locationComponentOptions(customLocationComponentOptions)
                .build()

            // Activate with options
            mapboxMap?.locationComponent?.apply {
                activateLocationComponent(locationComponentActivationOptions)

                // Enable to make component visible
                isLocationComponentEnabled = true

                renderMode = RenderMode.COMPASS
            }
        }

    }

    /**
     * Dark status bar icons, through the view flag on API 23 and above and the compat controller
     * below. Assigning systemUiVisibility replaces any other view flags.
     */
    fun setStatusBarColor(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            WindowInsetsControllerCompat(window, window.decorView)
                .isAppearanceLightStatusBars = true
        }
    }

    /**
     * Each lifecycle callback from here on is forwarded to mapViewAG, as the map view requires.
     */
    override fun onStart() {
        super.onStart()
        mapViewAG.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapViewAG.onResume()
        // Reapplies dark status bar icons for the same modes as onCreate.
        val darkModeValues = CommonUtils.checkIfDarkModeIsEnabled(this)
        if (darkModeValues != -1) {
            if (darkModeValues == 1 || darkModeValues == 2) {
                setStatusBarColor()
            }
        } else {
            setStatusBarColor()
        }
    }

    override fun onPause() {
        super.onPause()
        mapViewAG.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapViewAG.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapViewAG.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapViewAG.onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapViewAG.onDestroy()
    }

    /**
     * Up behaves like back, including the panel and list steps.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Restores the last selected pin to its creation size, 1.2 for guides and 0.7 otherwise. With
     * a null manager the size changes but isn't redrawn.
     */
    private fun manageLastSymbol (symbolManager: SymbolManager?) {

        val prevSymbol = lastMapSymbol.lastSymbol

        if (prevSymbol != null) {
            if (lastMapSymbol.isGuide) {
                prevSymbol.setIconSize(1.2f)
            } else {
                prevSymbol.setIconSize(0.7f)
            }
            symbolManager?.update(prevSymbol)
        }
    }

    override fun onBackPressed() {

        // Back first closes an open panel, then switches list mode back to the map, and only then
        // asks to exit. When needsBackpress is false (launched with backpress_extra), this last
        // step leaves without asking.
        if (!(slidingLayout.panelState == SlidingUpPanelLayout.PanelState.ANCHORED || slidingLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED)){
            if (rgMG.checkedRadioButtonId == rbList.id) {
                rgMG.check(rbMap.id)
            } else {

                if (needsBackpress) {
                    CommonUtils.exitDialog(this) {
                        if (it) {
                            super.onBackPressed()
                        }
                    }.show()
                } else {
                    super.onBackPressed()
                }

            }
        } else {
            // Closing an open panel also restores the selected pin's size.
            slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            manageLastSymbol(symbolM)
        }

    }

    private fun manageDownloaded (placeForStorage: String) {
    }

    /**
     * Compares canonical paths, so .. segments and symlinks are resolved first. The separator
     * suffix rejects the base itself and siblings such as audioGuidesX; e.g. audioGuides/../x
     * resolves to filesDir/x and fails.
     */
    private fun isInsideGuidesDir(file: File): Boolean {
        val base = File(applicationContext.filesDir, "audioGuides").canonicalFile
        return file.canonicalFile.path.startsWith(base.path + File.separator)
    }

    /**
     * An empty result, as when the request is cancelled, counts as a denial and shows the settings
     * hint.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == ACCESS_FINE_LOCATION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                enableLocationComponent(mapboxMap?.style)
            } else {
                Toast.makeText(this, "To change the permission later, you will have to go to the settings on your device", Toast.LENGTH_SHORT).show()
            }
        }

        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_DENIED) {

            } else {
                Toast.makeText(this, "To change the permission later, you will have to go to the settings on your device", Toast.LENGTH_SHORT).show()
            }
        }


    }

}
