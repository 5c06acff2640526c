/*
 * Drives Home's tools end to end under Robolectric. Each test first calls trip(), which writes the
 * group to Firestore, writes add-ons and membership on both sides to the Realtime Database, and
 * sets UserHelper's uid, tripId and tripData. It then opens HomeActivity and follows each started
 * intent with opened(). Globals such as appStore, store, UserHelper and the Firebase singletons
 * outlive a test, so appStart resets the store before each test and tearDown clears the trip and
 * signs out afterwards. RecyclerViews are read only after rows() forces a layout, and idle() runs
 * after each action so posted callbacks have landed before an assertion.
 */
package com.belrizo.belrizo

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.ItineraryHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.model.Expense
import com.belrizo.belrizo.model.Payment
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.redux.actions.ShowTransactionsList
import com.belrizo.belrizo.service.LocationService
import com.belrizo.belrizo.store.FirebaseState
import com.belrizo.belrizo.ui.home.view.HomeActivity
import com.belrizo.domain.entities.EventTrip
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Date
import java.util.TimeZone

/**
 * From Home's menu: expenses and their balances, adding an expense or a
 * payment, settling up, a reminder shown with the app closed, the time-zone calculator, live
 * location and who sees it; and the add-ons gate that shows the tools.
 */
@RunWith(RobolectricTestRunner::class)
class ToolsTest {

    /**
     * Used for system services (alarms, notifications, location), string resources and
     * Robolectric's application shadow.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val auth = FirebaseAuth.getInstance()
    private val database = FirebaseDatabase.getInstance().reference
    private val firestore = FirebaseFirestore.getInstance()
    /**
     * Set by trip(); reading these before trip() has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tripId: String
    private lateinit var me: String
    private lateinit var ana: String
    private lateinit var ben: String
    /**
     * Null unless locationOn() ran; kept so a test can destroy the service itself, the step
     * Android would take after the last unbind.
     */
    private var locationService: ServiceController<LocationService>? = null

    @Before
    fun appStart() {
        // Runs before any Firebase call or activity in the test, standing in for the provider
        // start-up Android does itself.
        createContentProviders()
        UserHelper.appIntroductionDone = true
        // The store outlives each test: travellers another test left in it are cleared.
        appStore.state = FirebaseState()
    }

    @After
    fun tearDown() {
        // Runs in this order: the helper's trip first, then the transaction list held in the
        // global store, then UserHelper's statics. That way no later test starts with this test's
        // trip or expenses.
        FirebaseHelper.getInstance().invalidateTrip()
        store.dispatch(ShowTransactionsList(emptyList()))
        UserHelper.tripId = ""
        UserHelper.tripData = Trip()
        // Signing out leaves the next test's account() calls to sign in fresh users.
        auth.signOut()
        // Koin's global context would otherwise carry into the next test.
        stopKoin()
    }

    /**
     * Each call signs in the account it creates, so whichever account was created last is the
     * current user.
     */
    private fun account(email: String, name: String): String {
        auth.createUserWithEmailAndPassword(email, "secret1")
        val uid = auth.currentUser!!.uid
        // The names written here are what balances() and pick() match rows on.
        database.child("users/$uid").setValue(mapOf("name" to name, "email" to email))
        return uid
    }

    /**
     * Three travellers (Ana the admin) in a trip under way, with the add-ons given; "Me" is signed
     * in and has joined it, as the app leaves things after joining.
     */
    private fun trip(tag: String, addons: Map<String, Boolean> = mapOf("expenses" to true)) {
        // Me is created last so that Me stays signed in, matching UserHelper.uid below.
        ana = account("$tag-ana@example.com", "Ana")
        ben = account("$tag-ben@example.com", "Ben")
        me = account("$tag-me@example.com", "Me")
        tripId = "trip-$tag"
        val trip = Trip().apply {
            name = "Trip $tag"
            // Started one day ago and ending seven days ahead, so the trip is under way when the
            // test runs.
            startDate = Date(System.currentTimeMillis() - 86_400_000)
            endDate = Date(System.currentTimeMillis() + 7 * 86_400_000)
            // True marks the admin; only Ana has it.
            user_ids = hashMapOf(me to false, ana to true, ben to false)
            trip_id = tripId
        }
        // trip_id is not written as a field, because the document id carries it.
        firestore.collection("groups").document(tripId).set(mapOf("name" to trip.name,
            "start_date" to trip.startDate, "end_date" to trip.endDate, "user_ids" to trip.user_ids))
        // With the default, only the expenses add-on is on; any other add-on is absent from the
        // map.
        database.child("groups/$tripId/addons").setValue(addons)
        // Each traveller is written on both sides: active under the group and true under the
        // user's own groups.
        listOf(me, ana, ben).forEach {
            database.child("groups/$tripId/users/$it").setValue("active")
            database.child("users/$it/groups/$tripId").setValue(true)
        }
        UserHelper.uid = me
        UserHelper.tripId = tripId
        UserHelper.tripData = trip
        // Lets the writes' callbacks run before any screen is opened.
        idle()
    }

    /**
     * setup() runs create, start, resume and visible; the idle() that follows runs what those
     * posted.
     */
    private fun openHome(): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { idle() }

    /** Opens the activity [from] started last, as Android would. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> opened(from: Activity): T {
        // Takes the oldest intent still queued, so repeated calls step through started screens in
        // order. The call fails with a NullPointerException when nothing was started.
        val intent = shadowOf(from).nextStartedActivity
        // Builds the class named by the intent and passes the intent along, so its extras reach
        // the new screen.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent)
            .setup().get()
        idle()
        return activity
    }

    private fun <T : Activity> fromMenu(home: HomeActivity, button: Int): T {
        home.findViewById<View>(button).performClick()
        return opened(home)
    }

    /**
     * A RecyclerView binds no rows until it is measured and laid out. Exact specs of 1080×4000 lay
     * out every row of these short lists, and childCount counts only rows that were laid out.
     */
    private fun rows(activity: Activity, list: Int): List<View> {
        val view = activity.findViewById<RecyclerView>(list)
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 4000)
        return (0 until view.childCount).map { view.getChildAt(it) }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Each traveller's balance as the overview shows it, by name. */
    private fun balances(split: Activity) = rows(split, R.id.recyclerView_general_view)
        .associate { text(it, R.id.textView_username_general_view) to text(it, R.id.textView_cost_general_view) }

    /**
     * The RoboMenuItem is handed straight to onOptionsItemSelected, without inflating the toolbar
     * menu.
     */
    private fun save(activity: Activity) {
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        idle()
    }

    /** Picks travellers by name in the selector that [form] opened, and hands the choice back. */
    private fun pick(form: Activity, row: Int, vararg names: String) {
        // The click starts the selector for a result; opened() takes that start from the
        // started-activity queue.
        form.findViewById<View>(row).performClick()
        val selector: Activity = opened(form)
        names.forEach { name ->
            rows(selector, R.id.recyclerViewInvitedPicker)
                .first { text(it, R.id.tvUsernameItl) == name }.performClick()
            // Clicks are handled one name at a time, so each choice lands before the next row is
            // looked up.
            idle()
        }
        // A selector that already finished on a click is not saved a second time.
        if (!selector.isFinishing) save(selector)
        // The same start is also queued as a request for a result; its intent and the selector's
        // result code and intent are delivered back to the form, as Android does when the selector
        // finishes.
        val request = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(request.intent, shadowOf(selector).resultCode, shadowOf(selector).resultIntent)
        idle()
    }

    /** An expense of [amount] paid by Me for all three, written as the expense form writes it. */
    private fun dinner(amount: Long) = FirebaseHelper.getInstance().addNewTransaction(Expense().apply {
        title = "Dinner"
        paidBy = me
        currency = "USD"
        paidFor = hashMapOf(me to true, ana to true, ben to true)
        // The this. prefix is needed because the parameter has the same name as the property.
        this.amount = amount
    })

    @Test
    fun addOnsGateHidesAndShowsTheTools() {
        // The weather add-on is absent from this map, and its button is expected hidden just like
        // the one switched off.
        trip("gate", mapOf("expenses" to true, "currency_calculator" to false))
        val home = openHome()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.btnExpenses).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.btnCC).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.btnAW).visibility)

        // setValue replaces the whole add-ons map. Home is already open, so the visibility changes
        // below show it follows the node live.
        database.child("groups/$tripId/addons").setValue(mapOf("expenses" to false, "currency_calculator" to true,
            "weather" to true))
        idle()
        assertEquals(View.GONE, home.findViewById<View>(R.id.btnExpenses).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.btnCC).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.btnAW).visibility)
    }

    @Test
    fun expensesShowTheBalancesAfterAnExpenseAndAPayment() {
        trip("g1")
        val split: Activity = fromMenu(openHome(), R.id.btnExpenses)
        // Before any transaction, the empty-state layout is shown.
        assertEquals(View.VISIBLE, split.findViewById<View>(R.id.layoutNoExpenses).visibility)

        // Worked figures: Me pays 30 for three, so each share is 10 and Me stands at +20, Ana at
        // −10 and Ben at −10. A payment of 10 from Ana to Me then brings Me to +10 and Ana to 0,
        // which is the expected map.
        dinner(30)
        FirebaseHelper.getInstance().addNewTransaction(Payment(10.0, "USD", ana, me))
        idle()

        assertEquals(mapOf("Me" to "$10.00", "Ana" to "$0.00", "Ben" to "$-10.00"), balances(split))
        assertEquals(View.GONE, split.findViewById<View>(R.id.layoutNoExpenses).visibility)
        val costs = rows(split, R.id.recyclerView_expenses).map { text(it, R.id.textView_cost_expense_row) }
        // Compared as a set because row order is not under test; each cost is the currency code
        // followed by the formatted amount.
        assertEquals(setOf("USD$30.00", "USD$10.00"), costs.toSet())
    }

    @Test
    fun anExpenseAndAPaymentAreSavedAndAnEmptyAmountIsRefused() {
        trip("g2")
        val split: Activity = fromMenu(openHome(), R.id.btnExpenses)

        // This action opens the expense form; the name field used below belongs to it.
        split.findViewById<View>(R.id.accion_favorito3).performClick()
        val expense: Activity = opened(split)
        val amount = expense.findViewById<EditText>(R.id.etTransactionAmount)
        assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, amount.inputType)
        expense.findViewById<EditText>(R.id.etExpenseName).setText("Museum")
        // With only a payer chosen and nobody to split among, saving is refused and the form stays
        // open.
        pick(expense, R.id.llFrom, "Me")
        amount.setText("12") // with no one picked to split it
        save(expense)
        assertFalse(expense.isFinishing)
        // An empty amount is refused too, even with all three picked to share.
        amount.setText("")
        pick(expense, R.id.llTo, "Me", "Ana", "Ben")
        save(expense)
        assertFalse(expense.isFinishing)
        // Neither refused save wrote anything under transactions.
        assertNull(node("groups/$tripId/transactions"))

        amount.setText("12")
        save(expense)
        assertTrue(expense.isFinishing)

        split.findViewById<View>(R.id.accion_favorito2).performClick()
        val payment: Activity = opened(split)
        payment.findViewById<EditText>(R.id.etTransactionAmount).setText("4")
        pick(payment, R.id.llFrom, "Ben")
        pick(payment, R.id.llTo, "Me")
        save(payment)
        assertTrue(payment.isFinishing)

        // Transactions sit under push keys, so only the values are searched.
        @Suppress("UNCHECKED_CAST")
        val saved = (node("groups/$tripId/transactions") as Map<String, Map<String, Any?>>).values
        val museum = saved.first { it["name"] == "Museum" }
        // The Realtime Database returns whole numbers as Long, so 12 comes back as 12L.
        assertEquals(12L, museum["amount"])
        assertEquals(me, museum["paid_by"])
        assertEquals(mapOf(me to true, ana to true, ben to true), museum["paid_for"])
        // The payment is told apart from the expense by having no name field.
        val paid = saved.first { !it.containsKey("name") }
        assertEquals(4L, paid["amount"])
        assertEquals(ben, paid["paid_by"])
        assertEquals(mapOf(me to true), paid["paid_for"])
    }

    @Test
    fun settlingUpBringsEveryBalanceToZero() {
        trip("g3")
        dinner(30)
        val home = openHome()
        // The travellers reach the store in the background, as a user waits for Home to load.
        for (i in 0 until 200) {
            if (appStore.state.usersMap.keys.containsAll(listOf(me, ana, ben))) break
            Thread.sleep(10)
            idle()
        }
        val split: Activity = fromMenu(home, R.id.btnExpenses)
        // Me paid 30 for three: 30 − 10 = +20 for Me, and −10 each for Ana and Ben.
        assertEquals(mapOf("Me" to "$20.00", "Ana" to "$-10.00", "Ben" to "$-10.00"), balances(split))

        split.findViewById<View>(R.id.btnSettleUp).performClick()
        val settleUp: Activity = opened(split)
        val payments = rows(settleUp, R.id.rvSettleUp)
        // Settling up proposes one payment of 10 from each debtor, in the order shown.
        assertEquals(listOf("USD$10.00", "USD$10.00"), payments.map { text(it, R.id.textView_cost_settle_up) })
        payments.forEach { it.findViewById<View>(R.id.rbCheck).performClick() }
        settleUp.findViewById<View>(R.id.btnSavePayments).performClick()
        idle()

        assertTrue(settleUp.isFinishing)
        // The balances screen, still open underneath, updates to zero without being reopened.
        assertEquals(mapOf("Me" to "$0.00", "Ana" to "$0.00", "Ben" to "$0.00"), balances(split))
    }

    @Test
    fun aReminderIsScheduledAndShownWithTheAppClosed() {
        trip("g4")
        // Rounds the current time down to a whole minute and adds 60 minutes. For example,
        // 10:17:42 becomes 11:17:00, a start an hour ahead on a minute boundary.
        val start = (System.currentTimeMillis() / 60_000 + 60) * 60_000
        val museum = EventTrip().apply {
            id = "museum"
            name = "Museum"
            timeZone = TimeZone.getTimeZone("UTC")
            reminder = 30
            location.date = Date(start)
        }
        ItineraryHelper.scheduleItineraryPushNotification(context, museum)

        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        val alarm = alarms.scheduledAlarms.single()
        // The reminder of 30 is read in minutes: the alarm is set for 30 × 60,000 ms before the
        // start.
        assertEquals(start - 30 * 60_000, alarm.triggerAtMs)
        // Sends the alarm's PendingIntent as if it had fired; idle() then lets the receiver post
        // the notification.
        alarm.operation!!.send()
        idle()

        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Museum", shown.extras.getString("android.title"))
        assertTrue(shown.extras.getCharSequence("android.text").toString().startsWith("Starts in 30"))
    }

    @Test
    fun aTimeIsComparedAcrossTwoDestinations() {
        trip("g6")
        mapOf("tokyo" to "Asia/Tokyo", "reykjavik" to "Atlantic/Reykjavik").forEach { (city, zone) ->
            FirebaseHelper.getInstance().addNewDestination(Cities().apply { name = city; timeZone = zone }, city)
        }
        val calculator: Activity = fromMenu(openHome(), R.id.btnTZC)

        // Clicking a city's row opens a time picker for that city.
        rows(calculator, R.id.recyclerView_tzc).first { text(it, R.id.tvCityName) == "tokyo" }.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(12, 0)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        val shown = rows(calculator, R.id.recyclerView_tzc)
            .associate { text(it, R.id.tvCityName) to (text(it, R.id.tvHour) to text(it, R.id.tvDateDetail)) }
        // Tokyo is UTC+9 and Reykjavik stays on UTC, so noon in Tokyo is 3:00 AM in Reykjavik,
        // nine hours behind, hence the "-9 hr" detail.
        assertEquals("12:00 PM", shown["tokyo"]!!.first)
        assertEquals("3:00 AM", shown["reykjavik"]!!.first)
        assertTrue(shown["reykjavik"]!!.second.endsWith("-9 hr"))
    }

    /** Grants location and plays Android's part for LocationService: created on bind, destroyed on the last unbind. */
    private fun locationOn() {
        // Fine location is granted and GPS switched on before the service is created.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(context.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val intent = Intent(context, LocationService::class.java)
        val service = Robolectric.buildService(LocationService::class.java, intent).create()
        locationService = service
        // Any bindService with this intent is then connected to the binder this service returns,
        // instead of Robolectric's default.
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(intent,
            ComponentName(context, LocationService::class.java), service.get().onBind(intent))
    }

    private fun fix(latitude: Double, longitude: Double) {
        // Moves the main looper's clock six seconds ahead. elapsedRealtimeNanos below follows that
        // clock, so successive readings are six seconds apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        // Delivers the location to every listener registered with GPS.
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(location)
        idle()
    }

    /**
     * Null when no location has been written for Me.
     */
    @Suppress("UNCHECKED_CAST")
    private fun sharedLocation() = node("groups/$tripId/locations/$me") as Map<String, Any?>?

    @Test
    fun liveLocationWritesAFixSkipsANearOneAndStopsWithHome() {
        trip("g8")
        locationOn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle()

        // The first reading is written to the trip's locations node.
        fix(40.4168, -3.7038)
        assertEquals(40.4168, sharedLocation()!!["lat"])
        // A point 0.0001° of latitude further north, about 11 m away, leaves the stored value
        // unchanged.
        fix(40.4169, -3.7038)
        assertEquals(40.4168, sharedLocation()!!["lat"])

        // Destroying Home must unbind from the service.
        home.pause().stop().destroy()
        assertTrue(shadowOf(context).unboundServiceConnections.isNotEmpty())
        // Destroyed by hand, as Android would after the last unbind; a distant reading afterwards
        // writes nothing.
        locationService!!.destroy()
        fix(41.3874, 2.1686)
        assertEquals(40.4168, sharedLocation()!!["lat"])
    }

    @Test
    fun incognitoStopsSharing() {
        trip("g9")
        locationOn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle()
        // With nothing chosen yet, the label shows the admins option.
        assertEquals(context.getString(R.string.admins), text(home.get().window.decorView, R.id.tvLocationSelected))

        home.get().findViewById<View>(R.id.btnShareLocation).performClick()
        val share: Activity = opened(home.get())
        // Choosing incognito saves it under the user and changes Home's label at once.
        share.findViewById<RadioButton>(R.id.rb_incognito).performClick()
        idle()
        assertEquals("incognito", node("users/$me/location_sharing"))
        assertEquals(context.getString(R.string.location_user_incognito), text(home.get().window.decorView, R.id.tvLocationSelected))

        share.finish()
        home.get().findViewById<View>(R.id.btnShareLocation).performClick()
        val reopened: Activity = opened(home.get())
        // Reopening the screen shows the saved choice already checked.
        assertTrue(reopened.findViewById<RadioButton>(R.id.rb_incognito).isChecked)

        // Pausing and resuming Home must also unbind the service.
        home.pause().resume()
        idle()
        assertTrue(shadowOf(context).unboundServiceConnections.isNotEmpty())
    }
}
