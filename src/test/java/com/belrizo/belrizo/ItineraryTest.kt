/*
 * Drives the trip itinerary under Robolectric, from Home's timeline into each activity's screens,
 * and checks both what is shown and what is written to Firestore. Each test first calls
 * traveller(), which signs up a Firebase user, writes the trip group and user record and fills
 * UserHelper; lateinit uid and trip are set only there. Tests then seed data through the
 * Koin-provided ActivityRepository or by writing Firestore documents directly, open Home and tap
 * timeline rows. Every screen goes through openHome() or open(), which record their controllers so
 * tearDown can close them in reverse before signing out and stopping Koin. docs() reads back
 * stored documents and texts() flattens the visible text.
 */
package com.belrizo.belrizo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.model.ItineraryReminder
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.ui.itinerary.view.FlightDetailActivity
import com.belrizo.belrizo.ui.itinerary.view.SurveyQuizActivity
import com.belrizo.belrizo.ui.itinerary.view.ViewAllAttendersActivity
import com.belrizo.belrizo.ui.newactivity.newevent.view.NewEventActivity
import com.belrizo.belrizo.ui.newactivity.newflight.view.NewFlightActivity
import com.belrizo.belrizo.ui.newactivity.newtravel.view.NewTravelActivity
import com.belrizo.belrizo.ui.utils.attenders.AttendersActivity
import com.belrizo.belrizo.ui.utils.reminder.ReminderActivity
import com.belrizo.domain.common.LocationFirebaseDom
import com.belrizo.belrizo.ui.home.view.HomeActivity
import com.belrizo.belrizo.ui.itinerary.view.ItineraryDetailActivity
import com.belrizo.belrizo.utils.DateUtils
import com.belrizo.domain.entities.ActivityCoordinates
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.entities.TravelTrip
import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The trip's itinerary from Home's itinerary tab, its activities' details, joining,
 * check-in, attendees, rating, surveys, and the admin's events, hotels, travel legs and flights.
 */
@RunWith(RobolectricTestRunner::class)
class ItineraryTest {

    /**
     * The Robolectric application, used for resource strings and the files directory.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The single Firestore instance that seeding, assertions and the app share.
     */
    private val firestore = FirebaseFirestore.getInstance()

    @Before
    fun createProviders() {
        // Runs before each test, ahead of any Firebase call or screen.
        createContentProviders()
    }

    /** Screens opened by a test, closed after it (the store's itinerary list is emptied as Home's tab closes). */
    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        // Reversed so the last-opened screen is closed first, as a back stack would unwind. idle
        // lets the lifecycle callbacks finish before sign-out.
        opened.reversed().forEach { it.pause().stop().destroy() }
        idle()
        FirebaseAuth.getInstance().signOut()
        stopKoin()
    }

    /**
     * Resolved from Koin on each access by its named qualifier, so it always comes from the Koin
     * context started for the current test.
     */
    private val repository get() = KoinContextHandler.get().get<ActivityRepository>(named("activityRepository"))

    private lateinit var uid: String
    private lateinit var trip: String

    /** A signed-in traveller of a running trip, as the app keeps them after joining (admin or member). */
    private fun traveller(name: String, admin: Boolean = true) {
        // Creating the user also signs them in; idle lets the task finish so currentUser is set
        // before uid is read.
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword("$name@example.com", "secret1")
        idle()
        uid = auth.currentUser!!.uid
        trip = "trip-$name"
        // A day in milliseconds. The trip runs from five days ago to thirty days ahead, so every
        // date the tests use falls inside it.
        val day = 24 * 3600 * 1000L
        // user_ids maps the uid to the admin flag, so admin = false makes a plain member.
        firestore.collection("groups").document(trip).set(mapOf(
            "name" to "Trip $name", "trip_id" to trip, "user_ids" to mapOf(uid to admin), "hide_birthdays" to true,
            "start_date" to Date(System.currentTimeMillis() - 5 * day), "end_date" to Date(System.currentTimeMillis() + 30 * day)))
        // The Realtime Database user record lists the trip under "groups".
        FirebaseDatabase.getInstance().reference.child("users/$uid")
            .setValue(mapOf("name" to name, "email" to "$name@example.com", "groups" to mapOf(trip to true)))
        idle()
        UserHelper.uid = uid
        UserHelper.tripId = trip
        // Reads the group back and maps it to Trip, so UserHelper.tripData matches what is stored.
        // result!! relies on the idle above.
        UserHelper.tripData = firestore.collection("groups").document(trip).get().result!!.toObject(Trip::class.java)!!
    }

    /** A time [days] from now at [hour]:[minute], in the device's zone. */
    private fun at(days: Int, hour: Int, minute: Int = 0): Date = Calendar.getInstance().apply {
        // Calendar rolls across month ends. at(2, 9) is two days from now at 09:00:00.000 local
        // time, and at(-1, 10) is yesterday at 10:00.
        add(Calendar.DATE, days)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    /** An event as the admin's event screen saves it. */
    private fun event(name: String, date: Date, block: EventTrip.() -> Unit = {}) {
        // Defaults are the device's zone, fixed coordinates and a 60-minute duration. block() runs
        // last so a test can override any of them.
        repository.createEventTrip(trip, EventTrip().apply {
            this.name = name
            timeZone = TimeZone.getDefault()
            location.date = date
            location.timeZone = TimeZone.getDefault()
            location.coordinates = ActivityCoordinates(40.4168, -3.7038)
            duration = 60
            block()
        })
        idle()
    }

    /** The traveller's checked-in entry, written as the detail screen's check-in writes it. */
    private fun checkedIn(eventName: String) {
        // single throws if no event, or more than one, has that name.
        val id = docs(trip, "events").entries.single { it.value["name"] == eventName }.key
        // Writes a check-in at the events' own coordinates; the callback is ignored and idle lets
        // the write land.
        FirebaseHelper.getInstance().checkInTrip(true, id, LocationFirebaseDom().apply { lat = 40.4168; long = -3.7038; timestamp = 1.7e12 }) {}
        idle()
    }

    /** Taps the admin's "+" and one of its dialog's buttons; returns the screen it opens. */
    private fun create(home: HomeActivity, button: Int): Intent {
        // The "+" button opens a dialog whose buttons choose what to create. nextStartedActivity
        // only returns the intent; open() builds the screen.
        home.findViewById<View>(R.id.btnFab).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        idle()
        return shadowOf(home).nextStartedActivity
    }

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<TextView>(id).setText(text)

    /** A picker's answer handed back to the screen that asked for it. */
    private fun answer(asker: Activity, picker: Activity) {
        // Takes the asker's latest startActivityForResult request and delivers the picker's result
        // code and intent back to it, as if the picker had closed.
        val started = shadowOf(asker).nextStartedActivityForResult
        shadowOf(asker).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
    }

    private fun openHome(): HomeActivity {
        // Registered in opened so tearDown closes it; the extra idle lets Home's first loads
        // finish.
        val home = Robolectric.buildActivity(HomeActivity::class.java).also { opened.add(it) }.setup().get()
        idle()
        return home
    }

    /** The texts the view shows, in order. */
    private fun texts(view: View): List<String> = when {
        // Hidden views contribute nothing and blank TextViews are skipped. Children are visited
        // depth first, so texts come out in layout order.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun timeline(home: HomeActivity): RecyclerView = home.findViewById(R.id.recyclerItinerary)

    /** Each row of the timeline as the texts it shows. */
    private fun rows(home: HomeActivity): List<List<String>> {
        val list = timeline(home)
        // Exact specs of 1080×20000 give the list room to bind every row of a seeded trip.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    /** Taps the timeline row showing [name] and returns the screen it opens. */
    private fun tap(home: HomeActivity, name: String): Intent {
        val rows = rows(home)
        val list = timeline(home)
        // The error lists every row's texts, so a failure shows what the timeline held.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in texts(it) } ?: error("$name not in $rows")
        row.performClick()
        return shadowOf(home).nextStartedActivity
    }

    /**
     * Builds the activity class named in the intent's component, with that intent as its extras.
     * It is recorded for tearDown, set up, then idled so its loads complete.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent)
            .also { opened.add(it) }.setup().get().also { idle() }

    /**
     * result!! holds only because idle let the query task complete first.
     */
    private fun docs(trip: String, collection: String): Map<String, Map<String, Any?>> {
        val task = firestore.collection("groups").document(trip).collection(collection).get()
        idle()
        return task.result!!.documents.associate { it.id to it.data!! }
    }

    @Test
    fun timelineListsTheTripsActivitiesByDayUnderDateHeaders() {
        traveller("c1-order")
        event("Breakfast", at(2, 10))
        event("Walk", at(2, 9))
        repository.createTravelTrip(trip, TravelTrip().apply {
            name = "Train"
            timeZone = TimeZone.getDefault()
            departure.name = "Madrid"
            departure.date = at(3, 8)
            departure.timeZone = TimeZone.getDefault()
            arrival.name = "Sevilla"
            arrival.date = at(3, 11)
            arrival.timeZone = TimeZone.getDefault()
        })
        val home = openHome()

        val rows = rows(home)
        // Each row is reduced to its activity name if it shows one, otherwise to its first text,
        // which is the date header. Walk at 09:00 must come before Breakfast at 10:00 even though
        // it was created second.
        val shown = rows.map { it.firstOrNull { t -> t in listOf("Breakfast", "Walk", "Train") } ?: it.firstOrNull() }
        assertEquals(rows.toString(), listOf(DateUtils.getHeaderDate(at(2, 9)), "Walk", "Breakfast", DateUtils.getHeaderDate(at(3, 8)), "Train"), shown)
    }

    @Test
    fun detailShowsTheActivityAndItsPlace() {
        traveller("c2-detail")
        event("Prado visit", at(1, 10)) { description = "Paintings" }
        val home = openHome()

        val detail = open<ItineraryDetailActivity>(tap(home, "Prado visit"))
        val shown = texts(detail.window.decorView)
        assertTrue(shown.toString(), "Prado visit" in shown)
        assertTrue(shown.toString(), "Paintings" in shown)
        assertTrue(shown.toString(), DateUtils.getDateByDate(at(1, 10)) in shown)
        // The shown time range runs from the start to start plus the default 60 minutes: at(1, 10)
        // to at(1, 11).
        assertTrue(shown.toString(), "${DateUtils.getHourByDate(at(1, 10))} - ${DateUtils.getHourByDate(at(1, 11))}" in shown)
    }

    @Test
    fun joiningAPublicActivityAddsTheTraveller() {
        traveller("c3-join", admin = false)
        // privacy 1 is the value stored when the attenders picker chooses public, as
        // pickersValuesAreStoredWithTheEvent shows.
        event("Flamenco", at(1, 21)) { privacy = 1 }
        val home = openHome()

        val detail = open<ItineraryDetailActivity>(tap(home, "Flamenco"))
        val join = detail.findViewById<TextView>(R.id.btnJoin)
        assertEquals(context.getString(R.string.btn_join), join.text.toString())
        join.performClick()
        idle()

        assertEquals(context.getString(R.string.joined), join.text.toString())
        // Joining sets the traveller's uid to true in the event's "users" map.
        assertEquals(true, (docs(trip, "events").values.single()["users"] as Map<*, *>)[uid])
    }

    @Test
    fun checkInNearbyIsRecordedAndFarAwayIsRefused() {
        traveller("c4-check", admin = false)
        // Starting at today's midnight and lasting 1439 minutes keeps the event running whatever
        // time the test runs. attendance enables check-in.
        event("Tapas", at(0, 0)) { attendance = true; duration = 24 * 60 - 1 }
        val home = openHome()
        fun standAt(lat: Double, long: Double) {
            // Check-in reads the traveller's position from UserHelper.userData, stamped with the
            // current time.
            UserHelper.userData = UserHelper.userData.apply { location.lat = lat; location.long = long; location.timestamp = System.currentTimeMillis().toDouble() }
        }

        standAt(41.3851, 2.1734)   // Barcelona, ~500 km away
        var detail = open<ItineraryDetailActivity>(tap(home, "Tapas"))
        detail.findViewById<View>(R.id.btnJoin).performClick()
        idle()
        // Too far away: a fragment fills frameLayout and no attendee entry for the uid is written.
        assertNotNull(detail.supportFragmentManager.findFragmentById(R.id.frameLayout))
        assertNull((docs(trip, "events").values.single()["attendees"] as Map<*, *>?)?.get(uid))

        standAt(40.4169, -3.7038)   // ~11 m away
        // A fresh detail screen is opened so it reads the new position.
        detail = open(tap(home, "Tapas"))
        detail.findViewById<View>(R.id.btnJoin).performClick()
        idle()
        assertEquals(context.getString(R.string.title_checked_in), detail.findViewById<TextView>(R.id.btnJoin).text.toString())
        assertNotNull((docs(trip, "events").values.single()["attendees"] as Map<*, *>)[uid])
    }

    @Test
    fun attendeesListShowsWhoCheckedIn() {
        traveller("c5-attendees")
        event("Boat trip", at(0, 0)) { attendance = true; duration = 24 * 60 - 1 }
        checkedIn("Boat trip")
        val home = openHome()

        val detail = open<ItineraryDetailActivity>(tap(home, "Boat trip"))
        detail.findViewById<View>(R.id.btnCheckedIn).performClick()
        val attendees = open<ViewAllAttendersActivity>(shadowOf(detail).nextStartedActivity)
        val list = attendees.findViewById<RecyclerView>(R.id.recyclerAttenders)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        val shown = texts(list)
        // The attendee count label for the single check-in made by checkedIn().
        assertTrue(shown.toString(), "${context.getString(R.string.title_checked_in)}: 1" in shown)
    }

    @Test
    fun attendedActivityAsksForARatingThatIsStored() {
        traveller("c6-rating", admin = false)
        // Yesterday's event with attendance and feedback on, plus a check-in, is what makes Home
        // ask for a rating.
        event("Cooking class", at(-1, 10)) { attendance = true; feedback = true }
        checkedIn("Cooking class")
        val home = openHome()
        // Advances the main looper three seconds of simulated time, so delayed posts such as the
        // rating prompt run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        // The rating prompt is the only fragment whose tag starts with "Dialog:"; single fails if
        // there is none or several.
        val dialog = home.supportFragmentManager.fragments.single { it.tag?.startsWith("Dialog:") == true }.requireView()
        val stars = dialog.findViewById<RatingBar>(R.id.rating)
        // Each DPAD_RIGHT key press raises the rating bar one step until it reaches 4.
        while (stars.rating < 4f) stars.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        dialog.findViewById<EditText>(R.id.textComment).setText("Great paella")
        dialog.findViewById<View>(R.id.buttonSubmit).performClick()
        idle()

        val rating = (docs(trip, "events").values.single()["ratings"] as Map<*, *>)[uid] as Map<*, *>
        // Firestore returns whole numbers as Long, so the stored rating reads back as 4L.
        assertEquals(mapOf("comments" to "Great paella", "rating" to 4L), rating)
    }

    /**
     * Lays the pager out at 1080×1920 and returns the page showing text. Only pages the pager has
     * already created can be found.
     */
    private fun page(quiz: SurveyQuizActivity, text: String) = quiz.findViewById<ViewGroup>(R.id.viewPager).let { pager ->
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1920)
        val pages = (0 until pager.childCount).map { pager.getChildAt(it) }
        pages.firstOrNull { text in texts(it) } ?: error("$text not in ${pages.map { texts(it) }}")
    }

    private fun pick(quiz: SurveyQuizActivity, question: String, option: String) {
        // Lays out the question's option list and taps the row whose text matches the option.
        val options = page(quiz, question).findViewById<RecyclerView>(R.id.rvQuestions)
        options.measure(0, 0)
        options.layout(0, 0, 1080, 1000)
        (0 until options.childCount).map { options.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvOptionBlack).text.toString() == option }.performClick()
        idle()
    }

    @Test
    fun quizShowsTheScoreAndStoresTheAnswers() {
        traveller("c7-quiz", admin = false)
        // One question whose answer index 1 is "Madrid", with no responses yet.
        firestore.collection("groups").document(trip).collection("surveys").document("quiz-1").set(mapOf(
            "name" to "Capitals", "description" to "One question", "type" to "quiz", "privacy" to 2L, "deleted" to false,
            "date" to at(1, 12), "created" to at(-1, 12), "responses" to mapOf<String, Any>(),
            "questions" to listOf(mapOf("question" to "Capital of Spain?", "options" to listOf("Lisbon", "Madrid"), "answer" to 1L))))
        val home = openHome()

        val quiz = open<SurveyQuizActivity>(tap(home, "Capitals"))
        page(quiz, "Capitals").findViewById<View>(R.id.btnStartSq).performClick()
        idle()
        pick(quiz, "Capital of Spain?", "Madrid")

        // Score 1 of 1, and the stored response is the picked option's index, 1.
        assertEquals(String.format(context.getString(R.string.score_survey), 1, 1), quiz.findViewById<TextView>(R.id.tvScore).text.toString())
        val stored = firestore.collection("groups").document(trip).collection("surveys").document("quiz-1").get().result!!
        assertEquals(listOf(1L), (stored.get("responses") as Map<*, *>)[uid])
    }

    @Test
    fun aChangedQuizAnswerCountsOnlyTheLastPick() {
        traveller("c7-change", admin = false)
        firestore.collection("groups").document(trip).collection("surveys").document("quiz-2").set(mapOf(
            "name" to "Rivers", "description" to "Two questions", "type" to "quiz", "privacy" to 2L, "deleted" to false,
            "date" to at(1, 12), "created" to at(-1, 12), "responses" to mapOf<String, Any>(),
            "questions" to listOf(mapOf("question" to "Longest river?", "options" to listOf("Nile", "Thames"), "answer" to 0L),
                mapOf("question" to "River of Paris?", "options" to listOf("Seine", "Po"), "answer" to 0L))))
        // Both questions have answer index 0.
        val quiz = open<SurveyQuizActivity>(tap(openHome(), "Rivers"))
        page(quiz, "Rivers").findViewById<View>(R.id.btnStartSq).performClick()
        idle()

        // Picking Nile and then Thames leaves Thames, a wrong answer, and Seine is right, so the
        // score is 1 of 2. Counting both picks would give a different score.
        pick(quiz, "Longest river?", "Nile")
        pick(quiz, "Longest river?", "Thames")
        page(quiz, "Longest river?").findViewById<View>(R.id.btnNext).performClick()
        idle()
        pick(quiz, "River of Paris?", "Seine")

        assertEquals(String.format(context.getString(R.string.score_survey), 1, 2), quiz.findViewById<TextView>(R.id.tvScore).text.toString())
    }

    @Test
    fun adminSavesAnEventAndAHotelThatTheTimelineShows() {
        traveller("c8-create")
        val home = openHome()

        // Events and hotels share NewEventActivity; the dialog button chosen decides the stored
        // "hotel" flag.
        val newEvent = open<NewEventActivity>(create(home, R.id.ibtn_event))
        type(newEvent, R.id.etEventName, "Cooking class")
        shadowOf(newEvent).clickMenuItem(R.id.action_save)
        val hotel = open<NewEventActivity>(create(home, R.id.ibtn_hotel))
        type(hotel, R.id.etEventName, "Hotel Sol")
        shadowOf(hotel).clickMenuItem(R.id.action_save)
        // Saves complete asynchronously, so the test waits until both documents exist.
        idleUntil { docs(trip, "events").size == 2 }

        assertTrue(newEvent.isFinishing && hotel.isFinishing)
        val stored = docs(trip, "events").values.associateBy { it["name"] }
        assertEquals(false, stored["Cooking class"]!!["hotel"])
        assertEquals(true, stored["Hotel Sol"]!!["hotel"])
        val shown = rows(home).flatten()
        assertEquals(shown.toString(), 1, shown.count { it == "Cooking class" })
        assertEquals(shown.toString(), 2, shown.count { it == "Hotel Sol" })
    }

    @Test
    fun adminSavesATravelLegButNotAnEmptyForm() {
        traveller("c9-travel")
        val home = openHome()

        // An empty travel form is refused with a toast, and the screen stays open.
        val empty = open<NewTravelActivity>(create(home, R.id.ibtn_travel))
        shadowOf(empty).clickMenuItem(R.id.action_save)
        idle()
        assertFalse(empty.isFinishing)
        assertEquals("Please enter all needed information", ShadowToast.getTextOfLatestToast())

        val travel = open<NewTravelActivity>(create(home, R.id.ibtn_travel))
        type(travel, R.id.etTravelName, "Train to Sevilla")
        type(travel, R.id.etOriginLocation, "Madrid Atocha")
        type(travel, R.id.etDestinLocation, "Sevilla Santa Justa")
        shadowOf(travel).clickMenuItem(R.id.action_save)
        // The travel document is written asynchronously; the screen is finishing before it lands.
        idleUntil { docs(trip, "travels").isNotEmpty() }

        assertTrue(travel.isFinishing)
        val stored = docs(trip, "travels").values.single()
        assertEquals("Train to Sevilla", stored["name"])
        assertEquals("Madrid Atocha", (stored["origin"] as Map<*, *>)["name"])
        assertEquals("Sevilla Santa Justa", (stored["destin"] as Map<*, *>)["name"])
        assertTrue(rows(home).flatten().contains("Train to Sevilla"))
    }

    @Test
    fun flightIsShownAndEdited() {
        traveller("c10-flight")
        // As the "flight" function stores it, and the schedule the app caches for it.
        firestore.collection("groups").document(trip).collection("flights").document("fl-c10").set(mapOf(
            "name" to "Flight to Barcelona", "description" to "", "privacy" to 2L, "alarm" to false, "deleted" to false,
            "feedback" to false, "attendance" to false, "time_zone" to "Europe/Madrid", "carrier" to "IB", "flight_number" to "3166",
            "departure_airport" to "MAD", "departure_date" to at(10, 0), "alerts" to mapOf("preDep30" to true)))
        // The detail screen reads the route from the cached schedule at
        // filesDir/flights/<id>-schedule.json, written before Home opens.
        File(context.filesDir, "flights").apply { mkdirs() }.resolve("fl-c10-schedule.json").writeText(SCHEDULE)
        val home = openHome()

        val detail = open<FlightDetailActivity>(tap(home, "Flight to Barcelona"))
        assertEquals("Flight to Barcelona", detail.findViewById<TextView>(R.id.tvFlightName).text.toString())
        // The stored flight has only a departure airport; "Barcelona" comes from the BCN airport's
        // city in SCHEDULE.
        assertEquals("Barcelona", detail.findViewById<TextView>(R.id.tvCityArrival).text.toString())

        shadowOf(detail).clickMenuItem(R.id.action_edit)
        // The edit menu starts NewFlightActivity prefilled with the stored flight.
        val edit = open<NewFlightActivity>(shadowOf(detail).nextStartedActivity)
        assertEquals("3166", edit.findViewById<TextView>(R.id.editTextFlightNumber).text.toString())
        type(edit, R.id.etTravelName, "Flight to Barcelona (window seat)")
        shadowOf(edit).clickMenuItem(R.id.action_save)
        idle()

        assertEquals("Flight to Barcelona (window seat)", docs(trip, "flights")["fl-c10"]!!["name"])
        // Saving only the renamed flight leaves its other fields, such as time_zone, unchanged.
        assertEquals("Europe/Madrid", docs(trip, "flights")["fl-c10"]!!["time_zone"])
        assertTrue(rows(home).flatten().contains("Flight to Barcelona (window seat)"))
    }

    @Test
    fun adminAddsTwoFlightsButNotOneWithoutANumber() {
        traveller("c10-new-flight")
        val home = openHome()

        val empty = open<NewFlightActivity>(create(home, R.id.ibtn_flight))
        // The new form starts without a flight number. Saving without one is refused: the screen
        // stays open and no document is written.
        assertEquals("", empty.findViewById<TextView>(R.id.editTextFlightNumber).text.toString())
        type(empty, R.id.editTextAirlineCode, "AF")
        type(empty, R.id.editTextDepartureAirport, "CDG")
        shadowOf(empty).clickMenuItem(R.id.action_save)
        idle()
        assertFalse(empty.isFinishing)
        assertTrue(docs(trip, "flights").isEmpty())

        listOf(Triple("AF", "1380", "Paris to London"), Triple("BA", "303", "London to Paris")).forEach { (carrier, number, name) ->
            val flight = open<NewFlightActivity>(create(home, R.id.ibtn_flight))
            type(flight, R.id.etTravelName, name)
            type(flight, R.id.editTextAirlineCode, carrier)
            type(flight, R.id.editTextFlightNumber, number)
            type(flight, R.id.editTextDepartureAirport, if (carrier == "AF") "CDG" else "LHR")
            shadowOf(flight).clickMenuItem(R.id.action_save)
            // The screen finishes right after save, before the write lands, hence the wait that
            // follows.
            assertTrue(flight.isFinishing)
        }
        idleUntil { docs(trip, "flights").size == 2 }
        assertEquals(setOf("1380", "303"), docs(trip, "flights").values.map { it["flight_number"] }.toSet())
        assertTrue(rows(home).flatten().containsAll(listOf("Paris to London", "London to Paris")))

        val detail = open<FlightDetailActivity>(tap(home, "Paris to London"))
        // Refreshing fetches the flight's status; the airline name appearing ends the wait.
        detail.onRefresh()
        idleUntil { detail.binding.tvAirline.text.toString() == "Air France" }
        assertEquals("K41", detail.binding.tvDepartureGate.text.toString())
    }

    @Test
    fun pickersValuesAreStoredWithTheEvent() {
        traveller("c12-pickers")
        val home = openHome()
        val newEvent = open<NewEventActivity>(create(home, R.id.ibtn_event))
        type(newEvent, R.id.etEventName, "Market")

        newEvent.findViewById<View>(R.id.btnBtoe).performClick()
        // peekNextStartedActivityForResult leaves the request queued, so answer() can later take
        // it with nextStartedActivityForResult.
        val reminder = open<ReminderActivity>(shadowOf(newEvent).peekNextStartedActivityForResult().intent)
        reminder.findViewById<View>(R.id.btnHalfHour).performClick()
        answer(newEvent, reminder)

        newEvent.findViewById<View>(R.id.btnInvited).performClick()
        val attenders = open<AttendersActivity>(shadowOf(newEvent).peekNextStartedActivityForResult().intent)
        // Choosing public here is what stores privacy 1.
        attenders.findViewById<RadioButton>(R.id.rbPublic).isChecked = true
        shadowOf(attenders).clickMenuItem(R.id.action_save)
        answer(newEvent, attenders)

        shadowOf(newEvent).clickMenuItem(R.id.action_save)
        idleUntil { docs(trip, "events").isNotEmpty() }
        val stored = docs(trip, "events").values.single()
        // The half-hour choice is stored as its type under "reminder".
        assertEquals(ItineraryReminder.half_hour.type, stored["reminder"])
        assertEquals(1L, stored["privacy"])
    }

    /** An event saved through the app's repository is stored as Firestore's mapper stores it and reads back whole. */
    @Test
    fun savedEventIsStoredAsFirestoreMapsItsLocation() {
        // No traveller is created; the event is written straight to the trip id "trip-map".
        val repository = KoinContextHandler.get().get<ActivityRepository>(named("activityRepository"))
        val event = EventTrip().apply {
            name = "Museum"
            location.name = "Prado"
            location.wikiCode = "Q160112"
            location.timeZone = TimeZone.getTimeZone("Europe/Madrid")
            location.coordinates = ActivityCoordinates(40.41, -3.69)
            location.date = Date(1_900_000_000_000)
        }
        repository.createEventTrip("trip-map", event)
        idle()

        val (id, stored) = docs("trip-map", "events").entries.single().toPair()
        val location = stored["location"] as Map<*, *>
        assertEquals("Europe/Madrid", location["time_zone"])
        assertEquals("Q160112", location["wiki_code"])
        // Location fields are stored under snake_case keys only, with no camelCase copies.
        assertFalse(location.containsKey("timeZone") || location.containsKey("wikiCode"))
        // Dates are stored as Firestore Timestamps.
        assertEquals(Timestamp(Date(1_900_000_000_000)), location["date"])
        assertEquals(40.41, (location["coordinates"] as Map<*, *>)["latitude"])

        // observeActivityTrip posts Either values into read; only Success values are collected.
        val read = MutableLiveData<Either<Failure, ActivityTrip>>()
        val seen = mutableListOf<ActivityTrip>()
        read.observeForever { (it as? Either.Success)?.let { s -> seen.add(s.value) } }
        repository.observeActivityTrip(context, read, MutableLiveData<State>(), "trip-map")
        idle()
        // Exactly one activity must come back, and it must be an EventTrip.
        val back = seen.single() as EventTrip
        assertEquals(id, back.id)
        assertEquals("Prado", back.location.name)
        assertEquals("Q160112", back.location.wikiCode)
        assertEquals("Europe/Madrid", back.location.timeZone.id)
        assertEquals(-3.69, back.location.coordinates.longitude, 0.0)
        // A positive startDate shows the stored date was read back.
        assertTrue(back.startDate.time > 0)
    }

    private companion object {
        /**
         * One scheduled flight from MAD to BCN, with an appendix listing the airline and both
         * airports. Each airport entry carries a city name and a time-zone region.
         */
        const val SCHEDULE = """{"scheduledFlights":[{"carrierFsCode":"IB","flightNumber":"3166","departureAirportFsCode":"MAD",
"arrivalAirportFsCode":"BCN","departureTime":"2027-01-01T08:00:00.000","arrivalTime":"2027-01-01T09:15:00.000"}],
"appendix":{"airlines":[{"active":true,"fs":"IB","iata":"IB","icao":"IBE","name":"Iberia"}],"airports":[
{"active":true,"fs":"MAD","iata":"MAD","name":"Barajas","city":"Madrid","cityCode":"MAD","countryCode":"ES","countryName":"Spain","timeZoneRegionName":"Europe/Madrid","latitude":40.47,"longitude":-3.56},
{"active":true,"fs":"BCN","iata":"BCN","name":"El Prat","city":"Barcelona","cityCode":"BCN","countryCode":"ES","countryName":"Spain","timeZoneRegionName":"Europe/Madrid","latitude":41.29,"longitude":2.07}]}}"""
    }
}
