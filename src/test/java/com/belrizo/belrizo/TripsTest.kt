/*
 * Takes a signed-in traveller under Robolectric through joining a trip, onboarding, offline map
 * areas, switching or leaving a trip, and the travellers' list and maps. Each test signs in with
 * signIn(), builds trips with trip(), and, for tests that start past the join, sets UserHelper's
 * tripId and tripData with joined(), as a completed join would. The test then opens a screen and
 * follows its started intents by rebuilding each activity with open() from the intent that
 * nextScreen() returns. Globals such as UserHelper's statics, OfflineHelper.offlineMaps and
 * appStore outlive a test, so freshTraveller resets them first. Assertions read back Firestore and
 * the Realtime Database, or look at shadows of dialogs, toasts, permissions and adapters.
 */
package com.belrizo.belrizo

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.belrizo.belrizo.helper.OfflineHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.MapDownload
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.store.FirebaseState
import com.belrizo.belrizo.ui.home.view.HomeActivity
import com.belrizo.belrizo.ui.mapBox.view.CreateNewMapActivity
import com.belrizo.belrizo.ui.menu.travelerlist.view.TravelerListActivity
import com.belrizo.belrizo.ui.menu.MenuFragment
import com.belrizo.belrizo.ui.splash.SplashActivity
import com.belrizo.belrizo.ui.trip.view.MyTripsActivity
import com.belrizo.belrizo.ui.trip.view.NewTripActivity
import com.belrizo.belrizo.ui.trip.view.OnBoardingActivity
import com.belrizo.belrizo.ui.utils.travelersmap.view.TravelersMapActivity
import com.belrizo.belrizo.ui.utils.viewmap.view.ViewMapActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.messaging.FirebaseMessaging
import com.google.zxing.integration.android.IntentIntegrator
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Date

/**
 * Join a trip by invite link, pick one of my trips, the onboarding steps,
 * offline map areas, switch and leave a trip, the travellers' presence (a traveller joining a running
 * trip too), the trip and travellers maps.
 */
@RunWith(RobolectricTestRunner::class)
class TripsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val auth = FirebaseAuth.getInstance()
    private val db = FirebaseDatabase.getInstance().reference
    private val firestore = FirebaseFirestore.getInstance()
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private val day = 24 * 3600 * 1000L

    @Before
    fun freshTraveller() {
        // Runs before any Firebase call or activity, standing in for Android's own provider
        // start-up.
        createContentProviders()
        UserHelper.appIntroductionDone = true
        // Each test starts with no trip joined; an empty tripId means no current trip.
        UserHelper.tripId = ""
        UserHelper.tripData = Trip()
        // Cleared so that map areas saved by an earlier test do not appear in this one.
        OfflineHelper.offlineMaps = mutableMapOf()
        appStore.state = FirebaseState()
    }

    @After
    fun tearDown() {
        // Koin is stopped after sign-out so the next test's app sets up its context anew.
        auth.signOut()
        stopKoin()
    }

    /** A signed-in traveller with a users/{uid} node, as sign-in writes it. */
    private fun signIn(email: String, name: String): String {
        // The idle() lets the sign-in callbacks run before currentUser is read.
        auth.createUserWithEmailAndPassword(email, "secret1")
        idle()
        val uid = auth.currentUser!!.uid
        // Set at once, because the screens opened later work with UserHelper.uid.
        UserHelper.uid = uid
        db.child("users/$uid").setValue(mapOf("name" to name, "email" to email, "accept_terms" to Date().time))
        return uid
    }

    /** A trip as the app reads it: groups/{id} in Firestore, membership on both sides in the Realtime Database. */
    private fun trip(id: String, members: Map<String, Boolean>, privacy: String = "public", startsIn: Long = -day) {
        // removed_users and user_requests are written as empty maps, so the assertions that read a
        // join request back can cast them to maps.
        firestore.collection("groups").document(id).set(hashMapOf(
            "name" to "Trip $id", "description" to "All about $id", "privacy" to privacy, "company" to "",
            "status" to "active", "start_date" to Date(Date().time + startsIn), "end_date" to Date(Date().time + startsIn + 7 * day),
            "user_ids" to HashMap(members), "removed_users" to HashMap<String, Boolean>(), "user_requests" to HashMap<String, Boolean>()))
        // Each member is written on both sides: active under the group and true under the user's
        // own groups.
        members.keys.forEach {
            db.child("groups/$id/users/$it").setValue("active")
            db.child("users/$it/groups/$id").setValue(true)
        }
        idle()
    }

    /** The traveller has joined [id], as NewTripActivity.setTrip leaves it. */
    private fun joined(id: String) {
        // Mirrors a finished join, so onboarding and Home open straight into this trip.
        UserHelper.tripId = id
        // Reads the task's result without waiting, relying on the idle() at the end of trip().
        // trip_id is filled from the document id because the stored fields do not hold it.
        UserHelper.tripData = firestore.collection("groups").document(id).get().result!!.toObject(Trip::class.java)!!
            .apply { trip_id = id }
    }

    /**
     * Writes only the users/{uid} node and no membership; the trip's user_ids map decides who
     * travels.
     */
    private fun member(uid: String, name: String) =
        db.child("users/$uid").setValue(mapOf("name" to name, "email" to "$uid@example.com"))

    /** Read through a query, which the trips' read rule (members only) does not guard. */
    private fun tripDoc(id: String) = firestore.collection("groups").get().result!!.documents.single { it.id == id }

    /**
     * Steps the looper by 50 ms at a time, up to 1500 rounds, until a started intent naming a
     * screen appears. The !! then fails if none ever did.
     */
    private fun awaitScreen(activity: Activity): Intent {
        var next: Intent? = null
        idleUntil(Duration.ofMillis(50)) { next = nextScreen(activity); next != null }
        return next!!
    }

    /**
     * A fixed 1080×1920 layout gives views a size, so pagers and lists create their pages and
     * rows.
     */
    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    private fun rows(list: RecyclerView): List<View> {
        layOut(list)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * setup() runs the full create, start, resume and visible sequence with the given intent.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    private fun onboarding(): OnBoardingActivity {
        val onBoarding = open(OnBoardingActivity::class.java)
        // Moves the clock 1.6 seconds ahead so that work the screen delayed at start runs before a
        // page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        return onBoarding
    }

    /**
     * Idles and lays out the whole window first, so the pager has a size and its current page
     * exists.
     */
    private fun shownPage(activity: Activity): View {
        idle()
        layOut(activity.window.decorView)
        val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPagerOnBoarding)
        val adapter = pager.adapter as androidx.fragment.app.FragmentStatePagerAdapter
        // Asking the adapter for the current position returns the fragment already shown there.
        // requireView fails if that page has no view yet.
        return (adapter.instantiateItem(pager, pager.currentItem) as androidx.fragment.app.Fragment).requireView()
    }

    private fun tap(page: View, id: Int) {
        page.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun inviteLinkJoinsThePublicTripAndOpensOnboarding() {
        val uid = signIn("b1@example.com", "Bea")
        trip("trip-b1", mapOf("admin-b1" to true))
        // The trip id reaches the screen only through this link's query, passed in the deep_link
        // extra.
        val link = "https://belrizo.com/join-trip?tripId=trip-b1"
        val newTrip = open(NewTripActivity::class.java, Intent(context, NewTripActivity::class.java).putExtra("deep_link", link))

        // Joining runs in the background, so the test waits until the next screen has been
        // started.
        assertEquals(OnBoardingActivity::class.java.name, awaitScreen(newTrip).component!!.className)
        assertEquals("trip-b1", UserHelper.tripId)
        assertEquals("Trip trip-b1", UserHelper.tripData.name)
        assertEquals(true, node("users/$uid/groups/trip-b1"))
        assertEquals("active", node("groups/trip-b1/users/$uid"))
        // The new traveller joins as a non-admin: false in user_ids.
        assertEquals(false, (tripDoc("trip-b1")["user_ids"] as Map<*, *>)[uid])
    }

    @Test
    fun privateTripByInviteLinkSendsAJoinRequest() {
        val uid = signIn("b1-private@example.com", "Pia")
        trip("trip-b1-private", mapOf("admin-b1p" to true), privacy = "private")
        val link = "https://belrizo.com/join-trip?tripId=trip-b1-private"
        val newTrip = open(NewTripActivity::class.java, Intent(context, NewTripActivity::class.java).putExtra("deep_link", link))
        // Waits, 50 ms per step, for the dialog that answers the join request.
        idleUntil(Duration.ofMillis(50)) { ShadowDialog.getLatestDialog() != null }

        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals(context.getString(R.string.message_error_request_join_trip, "Trip trip-b1-private"), message.text.toString())
        // For a private trip, the user is recorded under user_requests but not added to user_ids
        // or to the Realtime Database membership, and no screen is opened.
        assertEquals(true, (tripDoc("trip-b1-private")["user_requests"] as Map<*, *>)[uid])
        assertFalse((tripDoc("trip-b1-private")["user_ids"] as Map<*, *>).containsKey(uid))
        assertNull(node("users/$uid/groups/trip-b1-private"))
        assertNull(nextScreen(newTrip))
    }

    @Test
    fun scanningAnUnknownTripCodeSaysItIsInvalid() {
        signIn("b1-unknown@example.com", "Uma")
        val newTrip = open(NewTripActivity::class.java)
        newTrip.findViewById<View>(R.id.buttonScanCode).performClick()
        val scan = shadowOf(newTrip).nextStartedActivityForResult
        // Starting for a result also queues a plain start; taking it here leaves nextScreen below
        // to see only what follows the scan.
        shadowOf(newTrip).nextStartedActivity
        // Hands back a scan result linking to a trip id with no document.
        shadowOf(newTrip).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra("SCAN_RESULT", "https://belrizo.com/join-trip?tripId=no-such-trip"))
        idleUntil(Duration.ofMillis(50)) { ShadowToast.getLatestToast() != null }

        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode)
        assertEquals(context.getString(R.string.message_error_invalid_qr), ShadowToast.getTextOfLatestToast())
        // A rejected code leaves the traveller without a trip.
        assertEquals("", UserHelper.tripId)
        assertNull(nextScreen(newTrip))
    }

    @Test
    fun myTripsLeadsThroughOnboardingToHome() {
        val uid = signIn("b2@example.com", "Bo")
        // The traveller is already a non-admin member, so MyTrips lists exactly this one trip.
        trip("trip-b2", mapOf("admin-b2" to true, uid to false))
        val newTrip = open(NewTripActivity::class.java)
        newTrip.findViewById<View>(R.id.labelMyTrips).performClick()
        val myTrips = open(MyTripsActivity::class.java, nextScreen(newTrip))
        idle()
        val row = rows(myTrips.findViewById(R.id.recyclerTrips)).single()
        assertEquals("Trip trip-b2", row.findViewById<TextView>(R.id.tvTripName).text.toString())
        // Clicking the row sets the trip at once and starts onboarding.
        row.performClick()
        assertEquals(OnBoardingActivity::class.java.name, nextScreen(myTrips)!!.component!!.className)
        assertEquals("trip-b2", UserHelper.tripId)

        // Location on and Bluetooth off decide which onboarding pages ask for anything.
        shadowOf(context.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val onBoarding = onboarding()
        val first = shownPage(onBoarding)
        assertEquals("All about trip-b2", first.findViewById<TextView>(R.id.labelTripDescription).text.toString())
        tap(first, R.id.btnNext)
        // Location is on, so its page moves on by itself to the maps page.
        tap(shownPage(onBoarding), R.id.labelNotNow)
        // A second Not now, on the page after the maps page, ends onboarding and starts Home.
        tap(shownPage(onBoarding), R.id.labelNotNow)
        val home = nextScreen(onBoarding)!!
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // Home is told this is a fresh join through the joined extra.
        assertTrue(home.getBooleanExtra("joined", false))
    }

    @Test
    fun onboardingTurnsOnLocationAndBluetooth() {
        val uid = signIn("b3@example.com", "Cy")
        trip("trip-b3", mapOf(uid to false))
        joined("trip-b3")
        // With location off, the location page stays and offers its enable button.
        shadowOf(context.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val onBoarding = onboarding()
        tap(shownPage(onBoarding), R.id.btnNext)

        tap(shownPage(onBoarding), R.id.buttonEnable)
        val request = shadowOf(onBoarding).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        // Robolectric answers no permission request, so the grant and its result are delivered by
        // hand.
        shadowOf(onBoarding.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        onBoarding.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Once the permission is granted, location_enabled is saved as true for the user and the
        // pager moves on to the maps page.
        assertEquals(true, node("users/$uid/location_enabled"))
        val maps = shownPage(onBoarding)
        assertNotNull(maps.findViewById(R.id.recyclerMaps))
        tap(maps, R.id.labelNotNow)

        // The final page's enable button turns Bluetooth on and then starts Home.
        tap(shownPage(onBoarding), R.id.buttonEnable)
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled)
        assertEquals(HomeActivity::class.java.name, nextScreen(onBoarding)!!.component!!.className)
    }

    @Test
    fun onboardingDownloadsTheTripsMap() {
        val uid = signIn("b4@example.com", "Di")
        trip("trip-b4", mapOf(uid to false))
        // A map area shared with the trip: its bounds and a zoom range from 10 to 13.
        firestore.collection("groups/trip-b4/maps").document("old-town").set(hashMapOf(
            "name" to "Old town", "modified" to Date(), "map_area" to hashMapOf(
                "north_east" to GeoPoint(41.40, 2.20), "south_west" to GeoPoint(41.37, 2.15),
                "from_zoom" to 10.0, "to_zoom" to 13.0)))
        joined("trip-b4")
        shadowOf(context.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val onBoarding = onboarding()
        tap(shownPage(onBoarding), R.id.btnNext)
        val page = shownPage(onBoarding)
        val row = rows(page.findViewById(R.id.recyclerMaps)).single()
        assertEquals("Old town", row.findViewById<TextView>(R.id.labelMapName).text.toString())
        row.findViewById<View>(R.id.imageDownloadMap).performClick()
        // The download runs in the background; the loop waits until the area is marked DOWNLOADED.
        idleUntil(Duration.ofMillis(50)) { OfflineHelper.offlineMaps["old-town"]?.download_status == MapDownload.DOWNLOADED }

        assertEquals(MapDownload.DOWNLOADED, OfflineHelper.offlineMaps["old-town"]!!.download_status)
        // The stored area keeps the north-east latitude exactly, within 1e-9.
        assertEquals(41.40, OfflineHelper.offlineMaps["old-town"]!!.map_doc.map_area.north_east.latitude, 1e-9)
    }

    /**
     * Opens the naming step through the toolbar's create item, names the area, then saves it with
     * the private or the share button.
     */
    private fun createArea(create: CreateNewMapActivity, name: String, button: Int) {
        shadowOf(create).clickMenuItem(R.id.action_create)
        idle()
        create.findViewById<EditText>(R.id.textMapName).setText(name)
        create.findViewById<View>(button).performClick()
        idle()
    }

    @Test
    fun privateAndSharedAreasAreCreatedAndListed() {
        val uid = signIn("b5@example.com", "Ed")
        trip("trip-b5", mapOf(uid to true))
        joined("trip-b5")
        val manager = context.getSystemService(LocationManager::class.java)
        // Paris coordinates as the last GPS location; the areas created below are checked against
        // this latitude.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.8566; longitude = 2.3522; time = Date().time
        })
        val home = open(HomeActivity::class.java)
        idle()
        // The permission is granted only after Home is set up and before the offline maps panel is
        // opened.
        shadowOf(context as android.app.Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        home.findViewById<View>(R.id.btnOfflineMaps).performClick()
        idle()
        home.findViewById<View>(R.id.buttonCreateAll).performClick()
        val create = open(CreateNewMapActivity::class.java, nextScreen(home))
        idle()
        createArea(create, "My corner", R.id.btnMapPrivate)
        createArea(create, "Meeting point", R.id.btnMapShare)

        // Both areas are expected among OfflineHelper's maps, keyed by name here.
        val areas = OfflineHelper.offlineMaps.values.associateBy { it.map_doc.name }
        val mine = areas.getValue("My corner").map_doc.map_area
        // The private area must span between 0.0001° and 0.5° of latitude and contain 48.8566.
        assertTrue(mine.north_east.latitude - mine.south_west.latitude in 1e-4..0.5)
        assertTrue(48.8566 in mine.south_west.latitude..mine.north_east.latitude)
        // Only the shared area is written to the trip's maps collection, so exactly one document
        // is expected there.
        val shared = firestore.collection("groups/trip-b5/maps").get().result!!.documents.single()
        assertEquals("Meeting point", shared["name"])
        idle()
        // Home's list shows both the private and the shared area.
        val listed = rows(home.findViewById(R.id.recyclerMaps)).map { it.findViewById<TextView>(R.id.labelMapName).text.toString() }
        assertEquals(setOf("My corner", "Meeting point"), listed.toSet())
    }

    @Test
    fun switchingTripLeavesTheOldOneForTheNewThenLeavingEndsIt() {
        val uid = signIn("b6@example.com", "Flo")
        trip("trip-b6-old", mapOf(uid to true))
        trip("trip-b6-new", mapOf(uid to true, "other-b6" to false))
        joined("trip-b6-old")
        // Both topics are subscribed first, so the assertions can show which subscription the
        // switch drops.
        listOf("trip-b6-old", "trip-b6-new").forEach { FirebaseMessaging.getInstance().subscribeToTopic(it) }
        val home = open(HomeActivity::class.java)
        idle()
        home.findViewById<View>(R.id.btnSwitchLoop).performClick()
        idle()
        // The list is expected to hold a single row, the trip being switched to.
        rows(home.findViewById(R.id.recyclerTrips)).single().performClick()
        idle()

        assertEquals(SplashActivity::class.java.name, nextScreen(home)!!.component!!.className)
        assertEquals("trip-b6-new", UserHelper.tripId)
        // Switching marks the old trip idle, sets the user's side to false, and makes the new trip
        // active and true.
        assertEquals("idle", node("groups/trip-b6-old/users/$uid"))
        assertEquals(false, node("users/$uid/groups/trip-b6-old"))
        assertEquals("active", node("groups/trip-b6-new/users/$uid"))
        assertEquals(true, node("users/$uid/groups/trip-b6-new"))
        // Nothing must be written under an empty trip id.
        assertNull(node("groups//users/$uid"))
        assertEquals(setOf("trip-b6-new"), FirebaseMessaging.getInstance().subscribedTopics.filter { it.startsWith("trip-b6") }.toSet())

        // A fresh Home opened for the new trip, as the splash screen would lead to.
        val newHome = open(HomeActivity::class.java)
        idle()
        newHome.findViewById<View>(R.id.btnExitGroup).performClick()
        idle()
        assertEquals(NewTripActivity::class.java.name, nextScreen(newHome)!!.component!!.className)
        // Leaving empties tripId, marks the membership idle and false, unsubscribes the topic and
        // starts NewTripActivity.
        assertEquals("", UserHelper.tripId)
        assertEquals("idle", node("groups/trip-b6-new/users/$uid"))
        assertEquals(false, node("users/$uid/groups/trip-b6-new"))
        assertFalse(FirebaseMessaging.getInstance().subscribedTopics.contains("trip-b6-new"))
    }

    private fun homeWithTravellers(trip: String, me: String, others: List<String>): HomeActivity {
        // Users nodes first, then a trip where the signed-in traveller is the only admin, then the
        // join and Home.
        others.forEach { member(it, "Name of $it") }
        trip(trip, (others.associateWith { false }) + (me to true))
        joined(trip)
        return open(HomeActivity::class.java).also { idle() }
    }

    @Test
    fun everyTravellerArrivesAndLaterChangesToo() {
        val uid = signIn("o1@example.com", "Hal")
        val others = (1..4).map { "o1-member-$it" }
        homeWithTravellers("trip-o1", uid, others)
        (others + uid).forEach { assertNotNull("$it missing", appStore.state.usersMap[it]) }

        // A name changed after Home opened reaches appStore without reopening anything.
        db.child("users/o1-member-2/name").setValue("Renamed")
        idle()
        assertEquals("Renamed", appStore.state.usersMap["o1-member-2"]!!.name)
    }

    private fun markedTravellers(home: HomeActivity): Set<String> {
        home.findViewById<View>(R.id.btnMapOfTravelers).performClick()
        val map = open(TravelersMapActivity::class.java, nextScreen(home))
        idle()
        var source: GeoJsonSource? = null
        // The callback looks up the style's GeoJsonSource named "SOURCES"; idle() lets it run
        // before the source is read.
        map.findViewById<MapView>(R.id.mapBoxView).getMapAsync { source = it.style!!.getSourceAs("SOURCES") }
        idle()
        // The "capital" property of each feature holds a traveller id, judging by the sets the
        // tests compare against.
        return source!!.querySourceFeatures(null).map { it.getStringProperty("capital") }.toSet()
    }

    private fun listedTravellers(home: HomeActivity): List<String> {
        // The travellers list is reached through the first MenuFragment Home holds.
        home.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().first()
            .requireView().findViewById<View>(R.id.btnTravelerList).performClick()
        idle()
        // Rows without a tvUsernameItl view are skipped.
        return rows(open(TravelerListActivity::class.java, nextScreen(home)).findViewById(R.id.recyclerView_travelers))
            .mapNotNull { it.findViewById<TextView?>(R.id.tvUsernameItl)?.text?.toString() }
    }

    @Test
    fun aTravellerWhoJoinsARunningTripIsListedAndMarked() {
        val uid = signIn("o2@example.com", "Max")
        val others = (1..2).map { "o2-member-$it" }
        (others + "o2-late").forEachIndexed { i, id ->
            db.child("groups/trip-o2/locations/$id").setValue(mapOf("lat" to 41.0 + i, "long" to 2.0 + i, "timestamp" to 1.7e12))
        }
        // The late traveller's location already exists before Home opens, but that traveller is
        // not yet a member.
        val home = homeWithTravellers("trip-o2", uid, others)
        member("o2-late", "Zoe")
        // The dotted path adds one entry to the user_ids map without rewriting the others.
        firestore.collection("groups").document("trip-o2").update("user_ids.o2-late", false)
        idle()

        // The late traveller must be both listed and marked, and a later rename must reach the
        // list.
        assertTrue(listedTravellers(home).contains("Zoe"))
        assertEquals((others + "o2-late").toSet(), markedTravellers(home))
        db.child("users/o2-late/name").setValue("Zoe Renamed")
        idle()
        assertTrue(listedTravellers(home).contains("Zoe Renamed"))
    }

    @Test
    fun everyLocatedTravellerHasAMarker() {
        val uid = signIn("h2@example.com", "Ida")
        val others = (1..3).map { "h2-member-$it" }
        others.forEachIndexed { i, id ->
            db.child("groups/trip-h2/locations/$id").setValue(mapOf("lat" to 41.0 + i, "long" to 2.0 + i, "timestamp" to 1.7e12))
        }
        val home = homeWithTravellers("trip-h2", uid, others)
        // Only the three others have locations, so the signed-in traveller has no marker.
        assertEquals(others.toSet(), markedTravellers(home))
    }

    @Test
    fun tripMapShowsTheDestinationsPanel() {
        val uid = signIn("h1@example.com", "Jo")
        // One destination in the trip's cities collection, so the panel's list is expected to hold
        // exactly one item.
        firestore.collection("groups/trip-h1/cities").document("rome").set(hashMapOf(
            "name" to "Rome", "center" to GeoPoint(41.9, 12.5), "country_code" to "IT", "time_zone" to "Europe/Rome", "image" to ""))
        val home = homeWithTravellers("trip-h1", uid, emptyList())
        home.findViewById<View>(R.id.btnViewMap).performClick()
        val map = open(ViewMapActivity::class.java, nextScreen(home))
        idle()
        map.findViewById<View>(R.id.btnDestinations).performClick()
        idle()

        // Tapping destinations makes the panel visible with that one city.
        assertEquals(View.VISIBLE, map.findViewById<View>(R.id.layoutDestinations).visibility)
        assertEquals(1, map.findViewById<RecyclerView>(R.id.rvDestins).adapter!!.itemCount)
    }
}
