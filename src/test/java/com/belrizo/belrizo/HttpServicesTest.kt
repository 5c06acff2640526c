/*
 * Exercises, under Robolectric, the screens whose results come from HTTP answers: currency rates,
 * weather, directions, map search, destination lookup, profile address, flight status and guide
 * codes. Each test seeds the shared appStore state, UserHelper fields or AppCore prefs, builds a
 * screen with Robolectric and drives its views. It then idles the main looper until a view, a
 * saved file, a preference or a Firestore document shows the fetched answer. tearDown clears the
 * store maps and UserHelper fields the tests write and stops Koin, so no test sees another's data.
 * createContentProviders runs before each test.
 */
package com.belrizo.belrizo

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.belrizo.audioguides.ui.AudioGuidesActivity
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.model.Countries
import com.belrizo.belrizo.model.LocationUser
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.ui.itinerary.view.ItineraryDetailActivity
import com.belrizo.belrizo.ui.profile.view.ProfileActivity
import com.belrizo.belrizo.ui.itinerary.view.ACTIVITY_ID
import com.belrizo.belrizo.ui.itinerary.view.FlightDetailActivity
import com.belrizo.belrizo.ui.newactivity.newflight.API.FlightStatsApi
import com.belrizo.belrizo.ui.tools.currencycalculator.view.CurrencyCalculatorActivity
import com.belrizo.belrizo.ui.tools.weather.utils.GetWeatherInfo
import com.belrizo.belrizo.ui.tools.weather.view.AllWeathersActivity
import com.belrizo.belrizo.ui.utils.destinations.view.DestinationsActivity
import com.belrizo.belrizo.ui.utils.viewmap.view.ViewMapActivity
import com.belrizo.domain.entities.ActivityCoordinates
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.entities.FlightTrip
import com.mapbox.geojson.LineString
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date

/**
 * The jobs that end at an outside HTTP service, answered by the local services stand-in (stubs/):
 * currency, weather, route on an activity, map search, destinations, profile address and route,
 * flight status, guide access codes.
 */
@RunWith(RobolectricTestRunner::class)
class HttpServicesTest {

    /**
     * The Robolectric application, used for the files directory, string resources and the location
     * system service.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun createProviders() {
        // Runs before each test, ahead of any screen the test builds.
        createContentProviders()
    }

    @After
    fun tearDown() {
        // appStore.state and UserHelper are static, so they outlive each test's activities and
        // must be reset here. stopKoin comes last so the next test's setup can start Koin again.
        appStore.state.countriesMap.clear()
        appStore.state.destinationsMap.clear()
        appStore.state.itineraryListSorted = listOf()
        appStore.state.locationsMap.clear()
        UserHelper.currentCity = Cities()
        UserHelper.tripId = ""
        stopKoin()
    }

    /** Background requests finish on their own threads: idles the main looper until [done] holds. */
    private fun idleUntil(what: String, done: () -> Boolean) {
        // Delegates to the file-level overload and fails only when it returns false, that is when
        // done never held; the message names what was awaited.
        if (!idleUntil(done = done)) fail("no $what")
    }

    private fun rows(activity: Activity, list: Int): List<View> {
        val recycler = activity.findViewById<RecyclerView>(list)
        // measure(0, 0) passes UNSPECIFIED specs, and the 1080×5000 layout makes the RecyclerView
        // bind its rows. Only rows that fit in that height are returned.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 5000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Builds a Countries whose currencies list holds a single map with "code" and "symbol" keys.
     */
    private fun currency(code: String, symbol: String) = Countries().apply { currencies = listOf(hashMapOf("code" to code, "symbol" to symbol)) }

    /** Opens the calculator for a trip in Spain (the device's currency is USD), types 10 euros. */
    private fun convertTenEuros(): Activity {
        // Keyed by the lowercase country code. With "es" mapped to EUR, the calculator lists a
        // euro row beside the device's dollar row.
        appStore.state.countriesMap["es"] = currency("EUR", "€")
        val calculator = Robolectric.buildActivity(CurrencyCalculatorActivity::class.java).setup().get()
        // The wait ends only when the stored date is today and the EUR-based rates JSON mentions
        // today's date. That distinguishes freshly fetched rates from any saved earlier.
        idleUntil("rates of today") {
            AppCore.prefs.getDate() == LocalDate.now().toString() && AppCore.prefs.getBaseEUR()?.contains(LocalDate.now().toString()) == true
        }
        // Tapping the EUR row makes it the base, then button1 followed by button0 types 10.
        rows(calculator, R.id.recyclerView_cc).first { text(it, R.id.textViewNameBase) == "EUR" }.performClick()
        calculator.findViewById<Button>(R.id.button1).performClick()
        calculator.findViewById<Button>(R.id.button0).performClick()
        return calculator
    }

    /**
     * Lays the list out again on each call, so it reads the values shown after the last input.
     */
    private fun shown(activity: Activity, code: String) =
        text(rows(activity, R.id.recyclerView_cc).first { text(it, R.id.textViewNameBase) == code }, R.id.textViewValue)

    @Test
    fun currencyCalculatorConvertsWithFetchedRates() {
        val calculator = convertTenEuros()
        // rates.tsv: 1.08 dollars a euro
        assertEquals("10.80", shown(calculator, "USD"))
        assertEquals("10.00", shown(calculator, "EUR"))
        // The USD-based rates are stored too, and USD against itself must be exactly 1.0.
        assertEquals(1.0, JSONObject(AppCore.prefs.getBaseUSD()!!).getJSONObject("rates").getDouble("USD"), 0.0)
    }

    @Test
    fun ratesFetchedOnAnotherDayAreFetchedAgain() {
        // Seeds an old date and a stale rate of 2.0 dollars a euro. If the calculator reused them,
        // the USD row would read 20.00 instead of 10.80.
        AppCore.prefs.setDate("2020-01-02")
        AppCore.prefs.setBaseEUR("{\"base\":\"EUR\",\"date\":\"2020-01-02\",\"rates\":{\"USD\":2.0,\"EUR\":1.0}}")
        val calculator = convertTenEuros()
        assertEquals("10.80", shown(calculator, "USD"))
    }

    @Test
    fun weatherListsEachDestinationsForecast() {
        UserHelper.tripId = "trip-g7"
        // Each destination needs a centre and a time zone; these two are the cities the forecast
        // is fetched for.
        appStore.state.destinationsMap["Paris"] = Cities().apply { name = "Paris"; center = GeoPoint(48.8567, 2.3514); timeZone = "Europe/Paris" }
        appStore.state.destinationsMap["Tokyo"] = Cities().apply { name = "Tokyo"; center = GeoPoint(35.6895, 139.6917); timeZone = "Asia/Tokyo" }
        var fetched: Boolean? = null
        // as the itinerary does on opening
        GetWeatherInfo.checkForUpdates(context) { fetched = it }
        idleUntil("forecast") { fetched != null }
        // The callback receives true once forecasts were fetched and stored; null would mean it
        // never answered.
        assertEquals(true, fetched)

        val weathers = Robolectric.buildActivity(AllWeathersActivity::class.java).setup().get()
        // Keying the rows by city name means a duplicated city would collapse into one entry. The
        // set comparison still catches extra or missing cities.
        val shown = rows(weathers, R.id.recyclerViewAW).associate { text(it, R.id.tvCityNameAW) to it }
        assertEquals(setOf("Paris", "Tokyo"), shown.keys)
        shown.values.forEach {
            // An optional minus sign, digits and a degree sign, for example "-3°" or "21°".
            assertTrue(text(it, R.id.tvTempAW).matches(Regex("-?\\d+°")))
            assertTrue(text(it, R.id.tvSummaryAW).isNotEmpty())
        }
    }

    @Test
    fun guideAccessCodeIsRefusedAndTheGuidesStayLocked() {
        // Setting the screen up opens the access-code dialog, which the test takes as the latest
        // dialog.
        val guides = Robolectric.buildActivity(AudioGuidesActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(com.belrizo.audioguides.R.id.etCode).setText("TOUR-2026")
        dialog.findViewById<View>(com.belrizo.audioguides.R.id.btn_ok_dialog).performClick()
        // The refusal arrives asynchronously as a toast, so any toast ends the wait.
        idleUntil("answer to the code") { ShadowToast.getTextOfLatestToast() != null }

        assertEquals(guides.getString(com.belrizo.audioguides.R.string.error_code_invalid), ShadowToast.getTextOfLatestToast())
        // the code dialog is asked again, and no guide data was saved
        assertTrue(ShadowDialog.getLatestDialog() !== dialog && ShadowDialog.getLatestDialog().isShowing)
        // An empty string stored under "json_data" means no guide content was saved.
        assertEquals("", com.belrizo.audioguides.store.DataHelper.getData(guides, "json_data"))
        assertFalse(guides.isFinishing)
    }

    private fun cities(trip: String): Map<String, Map<String, Any?>> {
        // Reads the groups/<trip>/cities subcollection. idle lets the Firestore task complete
        // before result is read, and result!! throws if it has not.
        val task = FirebaseFirestore.getInstance().collection("groups").document(trip).collection("cities").get()
        idle()
        return task.result!!.documents.associate { it.id to it.data!! }
    }

    /** Types a city into the destinations screen's search and confirms it. */
    private fun searchDestination(trip: String, city: String): DestinationsActivity {
        UserHelper.tripId = trip
        val destinations = Robolectric.buildActivity(DestinationsActivity::class.java).setup().get()
        // Opens the add-city input, types the name and confirms it, which starts the lookup.
        destinations.binding.btnAddCity.performClick()
        destinations.binding.tvCityName.setText(city)
        destinations.binding.btnAddCityOk.performClick()
        return destinations
    }

    @Test
    fun destinationIsAddedWithItsTimeZoneAndPhoto() {
        val destinations = searchDestination("trip-l6", "Paris")
        // The match dialog appears only after the lookup answers.
        idleUntil("city dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Paris, Île-de-France, France", dialog.findViewById<TextView>(R.id.tvCityName).text.toString())
        // The progress bar turns GONE when the photo has loaded; pressing OK before that could
        // save the city without its image.
        idleUntil("photo") { dialog.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        dialog.findViewById<Button>(R.id.btnOK).performClick()
        // cities() queries Firestore again on each poll, so the wait ends as soon as the saved
        // document lands.
        idleUntil("destination saved") { cities("trip-l6").isNotEmpty() }

        val paris = cities("trip-l6").getValue("Paris")
        assertEquals("Europe/Paris", paris["time_zone"])
        assertEquals("https://api.teleport.org/assets/urban_areas/paris.jpg", paris["image"])
        assertEquals("FR", paris["country_code"])
        // The photo is also cached under filesDir/itineraryPics, named by the lowercase city, and
        // must not be empty.
        assertTrue(File(destinations.filesDir, "itineraryPics/paris.jpg").length() > 0)
    }

    @Test
    fun placeTheGazetteerDoesNotKnowAddsNothing() {
        searchDestination("trip-l6-unknown", "Atlantis")
        // An unknown place gives no positive signal to wait for. The test idles 100 times with 10
        // ms sleeps, about a second, and then checks that neither the dialog nor a document
        // appeared.
        repeat(100) { idle(); Thread.sleep(10) }
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
        assertTrue(cities("trip-l6-unknown").isEmpty())
    }

    /** A flight of today in the itinerary, its schedule fetched as the itinerary's flights do. */
    private fun openFlight(id: String, carrier: String, number: String): FlightDetailActivity {
        // The request date is the flight's departureDate formatted as yyyy/MM/dd.
        val flight = FlightTrip().apply { this.id = id; name = "$carrier $number"; this.carrier = carrier; flightNumber = number }
        appStore.state.itineraryListSorted = listOf(flight)
        // The callback is ignored; the test waits instead for the schedule file that the download
        // writes.
        FlightStatsApi.DownloadFlightInfo(SimpleDateFormat("yyyy/MM/dd").format(flight.departureDate), carrier, number, id) { _, _, _ -> }
        idleUntil("schedule") { File(context.filesDir, "flights/$id-schedule.json").exists() }
        // ACTIVITY_ID lets the detail screen find the flight by id in itineraryListSorted.
        return Robolectric.buildActivity(FlightDetailActivity::class.java, Intent().putExtra(ACTIVITY_ID, id)).setup().get()
    }

    @Test
    fun flightStatusShows() {
        val detail = openFlight("flight-c11", "AF", "1380")
        assertEquals("CDG", detail.binding.tvCityDepartureCode.text.toString())
        assertEquals("LHR", detail.binding.tvCityArrivalCode.text.toString())

        // onRefresh triggers the status request; the airline name appearing marks its arrival.
        detail.onRefresh()
        idleUntil("status") { detail.binding.tvAirline.text.toString() == "Air France" }
        assertEquals("AF 1380", detail.binding.tvFlightCode.text.toString())
        assertEquals("K41", detail.binding.tvDepartureGate.text.toString())
        // flights.tsv: daily at 07:30 in Paris, 75 minutes
        val departure = ZonedDateTime.of(LocalDate.now(), LocalTime.of(7, 30), ZoneId.of("Europe/Paris"))
        val now = ZonedDateTime.now()
        // Expected status follows the current time against a 07:30 Paris departure. At 06:00 Paris
        // time it is "Scheduled", at 08:00 "Active" (before 08:45) and at 09:00 "Landed" with the
        // baggage line.
        val status = when {
            now.isBefore(departure) -> "Scheduled"
            now.isBefore(departure.plusMinutes(75)) -> "Active"
            else -> "Landed\nBaggage - 7"
        }
        assertEquals(status, detail.binding.tvStatus.text.toString())
    }

    @Test
    fun unknownFlightShowsNoStatus() {
        val detail = openFlight("flight-c11-unknown", "ZZ", "999")
        assertEquals("ZZ 999", detail.binding.tvFlightName.text.toString())
        detail.onRefresh()
        // Even an unknown flight writes its status file. One more idle then lets the screen react:
        // the spinner must stop and the airline stay blank.
        idleUntil("answer") { File(context.filesDir, "flights/flight-c11-unknown-status.json").exists() }
        idle()
        assertFalse(detail.binding.swipeLayout.isRefreshing)
        assertEquals("", detail.binding.tvAirline.text.toString())
    }

    /** The device's own fix, with the location permission granted. */
    private fun deviceAt(latitude: Double, longitude: Double) {
        // Grants both location permissions on the application shadow, enables GPS and simulates a
        // fix stamped with the current time.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = context.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
        })
    }

    /** The route drawn on the map's route source, if any. */
    private fun route(map: MapView): LineString? {
        var line: LineString? = null
        // Looks up the GeoJsonSource "route-source-id" and takes its first feature's geometry as a
        // LineString. If the style or source is not ready, line stays null, which idleUntil treats
        // as not done.
        map.getMapAsync { it.style?.getSourceAs<GeoJsonSource>("route-source-id")?.querySourceFeatures(null)?.firstOrNull()?.let { f -> line = f.geometry() as LineString } }
        idle()
        return line
    }

    private fun assertRoute(line: LineString, from: Pair<Double, Double>, to: Pair<Double, Double>) {
        // A tolerance of 1e-5 degrees: the route must start at the device's fix and end at the
        // destination.
        assertEquals(from.first, line.coordinates().first().latitude(), 1e-5)
        assertEquals(from.second, line.coordinates().first().longitude(), 1e-5)
        assertEquals(to.first, line.coordinates().last().latitude(), 1e-5)
        assertEquals(to.second, line.coordinates().last().longitude(), 1e-5)
    }

    @Test
    fun routeIsDrawnOnTheActivityDetail() {
        // The device stands at one point and the museum's coordinates at another; the drawn route
        // must join exactly these two.
        deviceAt(48.8584, 2.2945)
        val museum = EventTrip().apply {
            id = "event-c2"; name = "Louvre"
            location.name = "Louvre Museum"
            location.coordinates = ActivityCoordinates(48.8606, 2.3376)
        }
        appStore.state.itineraryListSorted = listOf(museum)
        val detail = Robolectric.buildActivity(ItineraryDetailActivity::class.java, Intent().putExtra(ACTIVITY_ID, "event-c2")).setup().get()
        detail.binding.btnGetDirections.performClick()
        idleUntil("route") { route(detail.binding.mapViewID) != null }
        assertRoute(route(detail.binding.mapViewID)!!, 48.8584 to 2.2945, 48.8606 to 2.3376)
    }

    @Test
    fun profileShowsTheTravellersAddressAndRouteToThem() {
        deviceAt(48.8584, 2.2945)
        // The traveller's position is read from locationsMap under their uid. The profile turns it
        // into a street name and routes to it.
        appStore.state.locationsMap["j1-traveller"] = LocationUser().apply { lat = 48.8620; long = 2.3364 }
        val traveller = TripUser().apply { uid = "j1-traveller"; name = "Ana" }
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, Intent().putExtra("extra_profile_data", traveller)).setup().get()
        idleUntil("address") { profile.binding.editUserDirection.text.isNotEmpty() }
        assertEquals("Rue de Rivoli", profile.binding.editUserDirection.text.toString())

        profile.binding.btnGetDirections.performClick()
        idleUntil("route") { route(profile.binding.mapViewProfile) != null }
        assertRoute(route(profile.binding.mapViewProfile)!!, 48.8584 to 2.2945, 48.8620 to 2.3364)
        // The route-mode choice is shown once a route is drawn.
        assertEquals(View.VISIBLE, profile.binding.rbRouteMode.visibility)
    }

    @Test
    fun mapSearchListsThePlacesInView() {
        UserHelper.currentCity = Cities().apply { destinId = "Paris"; name = "Paris"; center = GeoPoint(48.8567, 2.3514) }
        // Only create() runs, so the map is not ready when btnFood is tapped. The remaining
        // lifecycle steps follow afterwards.
        val screen = Robolectric.buildActivity(ViewMapActivity::class.java).create()
        // A category tapped before the map is ready searches nothing.
        screen.get().findViewById<View>(R.id.btnFood).performClick()
        val map = screen.start().postCreate(null).resume().visible().get()
        val search = map.findViewById<EditText>(R.id.editTextPlace)
        search.setText("museum")
        // The DONE editor action submits the typed query.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idleUntil("results") { rows(map, R.id.recyclerViewResults).isNotEmpty() }
        // gazetteer.tsv: the museums around Paris (London's and Madrid's are out of view)
        assertEquals(setOf("Louvre Museum", "Musée d'Orsay"), rows(map, R.id.recyclerViewResults).map { text(it, R.id.tvPlaceName) }.toSet())
        // A second category tapped before the first one's places arrive: both answers are drawn.
        map.findViewById<View>(R.id.btnCoffee).performClick()
        map.findViewById<View>(R.id.btnShop).performClick()
        idleUntil("shops") { rows(map, R.id.recyclerViewResults).map { text(it, R.id.tvPlaceName) } == listOf("Le Bon Marché") }

        // Nothing found, or nothing typed, stops the spinner and says so.
        listOf("Atlantis", "").forEach { query ->
            ShadowToast.reset()
            search.setText(query)
            search.onEditorAction(EditorInfo.IME_ACTION_DONE)
            idleUntil("answer to '$query'") { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(context.getString(R.string.error_no_result_found), ShadowToast.getTextOfLatestToast())
            assertEquals(View.GONE, map.findViewById<View>(R.id.progressBar).visibility)
        }
    }

    @Test
    fun todaysEventPinsHideWithTheActivitiesFilterOnADayWithoutTravels() {
        appStore.state.itineraryListSorted = listOf(EventTrip().apply {
            id = "event-c3"; name = "Louvre"
            location.coordinates = ActivityCoordinates(48.8606, 2.3376)
        })
        val map = Robolectric.buildActivity(ViewMapActivity::class.java).setup().get()
        idle()
        var pins: Layer? = null
        // Reads the events marker layer from the loaded style; the earlier idle lets the style and
        // its layers be added first.
        map.findViewById<MapView>(R.id.mapViewVM).getMapAsync { pins = it.style!!.getLayer("MARKER_LAYER_EVENTS_ID") }
        idle()
        assertEquals(Property.VISIBLE, pins!!.visibility.value)

        // Opens the filters, toggles the today's-activities checkbox and applies it; the events
        // layer's visibility must turn to none.
        map.findViewById<View>(R.id.btnFilters).performClick()
        map.findViewById<View>(R.id.chbTodayAct).performClick()
        map.findViewById<View>(R.id.btnApplyFilters).performClick()
        idle()
        assertEquals(Property.NONE, pins!!.visibility.value)
    }
}
