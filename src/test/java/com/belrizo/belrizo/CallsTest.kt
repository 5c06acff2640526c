/*
 * Robolectric tests of voice calls between two travellers who take turns on this one device, using
 * Firebase accounts and data written by the tests. travellers creates both accounts and profiles
 * plus a trip running from a day ago to a day ahead, then signs out. startApp signs one traveller
 * in, fills UserHelper and launches the splash, which registers that traveller for calls. call
 * dials from a profile screen, and incomingCallService replays the recorded start of
 * IncomingCallNotificationService and returns the screen it opened. UserHelper, the process
 * lifecycle counters and Koin outlive a test, so @Before and @After reset them.
 */
package com.belrizo.belrizo

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import com.belrizo.belrizo.calls.classes.IncomingCallNotificationService
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Companies
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.ui.calls.view.AnswerActivity
import com.belrizo.belrizo.ui.calls.view.VoiceActivity
import com.belrizo.belrizo.ui.home.view.HomeActivity
import com.belrizo.belrizo.ui.profile.view.ProfileActivity
import com.belrizo.belrizo.ui.splash.SplashActivity
import com.belrizo.domain.entities.TripUser
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.CloudMessagingServer
import com.google.firebase.messaging.FirebaseMessaging
import com.twilio.voice.CallInvite
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Date

/**
 * Registering for calls at app start, a call from a traveller's profile ringing,
 * answered, declined or missed on another traveller's device, and a call to one who never registered.
 * Both travellers use this one device in turn.
 */
@RunWith(RobolectricTestRunner::class)
class CallsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val auth = FirebaseAuth.getInstance()
    private val firestore = FirebaseFirestore.getInstance()
    /**
     * 24 * 3600 is the Int 86400, and * 1000L widens it to the Long 86400000.
     */
    private val day = 24 * 3600 * 1000L

    @Before
    fun freshProcess() {
        // Set before any screen is built: the intro counts as done and the company has can_voip
        // on.
        UserHelper.appIntroductionDone = true
        UserHelper.companyData = Companies().apply { can_voip = true }
        // ProcessLifecycleOwner lives for the whole test JVM: its count of started activities starts over.
        val owner = ProcessLifecycleOwner.get()
        // These are the values a new ProcessLifecycleOwner starts with; without the reset, a
        // previous test's activities would still count as started.
        mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        createContentProviders()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() {
        auth.signOut()
        stopKoin()
    }

    /** Two travellers of one trip, Nora and Bea, with accounts and profiles; returns their uids. */
    private fun travellers(tag: String): Pair<String, String> {
        // Creating an account also signs it in, so currentUser after idle is the new traveller;
        // the tag keeps each test's emails apart.
        val uids = listOf("Nora", "Bea").map { name ->
            auth.createUserWithEmailAndPassword("$tag-$name@example.com", "secret1")
            idle()
            val uid = auth.currentUser!!.uid
            FirebaseDatabase.getInstance().reference.child("users/$uid").setValue(mapOf("name" to name, "email" to "$tag-$name@example.com"))
            // Home keeps every traveller's name for the call screens.
            context.getSharedPreferences("com.belrizo.belrizo.calls", Context.MODE_PRIVATE).edit().putString(uid, name).commit()
            uid
        }
        // Dates one day before and after now make the trip running at test time; user_ids maps
        // both uids to false, while ChatTest's trips use true for an admin.
        firestore.collection("groups").document("trip-$tag").set(hashMapOf(
            "name" to "Trip $tag", "privacy" to "public", "company" to "", "status" to "active",
            "start_date" to Date(Date().time - day), "end_date" to Date(Date().time + day),
            "user_ids" to uids.associateWith { false }, "removed_users" to HashMap<String, Boolean>()))
        idle()
        auth.signOut()
        return uids[0] to uids[1]
    }

    /** Signs [name] in and starts the app from its launcher, as the traveller does on this device; returns the splash. */
    private fun startApp(tag: String, name: String): ActivityController<SplashActivity> {
        auth.signInWithEmailAndPassword("$tag-$name@example.com", "secret1")
        idle()
        // UserHelper is filled by hand; the trip is read back from Firestore and given trip_id,
        // which the stored document has no field for.
        UserHelper.uid = auth.currentUser!!.uid
        UserHelper.tripId = "trip-$tag"
        UserHelper.tripData = firestore.collection("groups").document("trip-$tag").get().result!!.toObject(Trip::class.java)!!.apply { trip_id = "trip-$tag" }
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        // One second of main-looper time runs main-thread work scheduled within that second,
        // before idle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idle()
        return splash
    }

    /** Bea, then Nora, start the app on this device; Nora stays signed in. */
    private fun bothRegistered(tag: String): Pair<String, String> {
        val uids = travellers(tag)
        // Bea starts first and Nora last, so Nora stays signed in as the caller while Bea's
        // earlier registration on this device is what rings.
        startApp(tag, "Bea")
        startApp(tag, "Nora")
        return uids
    }

    /** The next screen of [screen]'s class started. */
    private fun next(screen: Class<*>): Intent? {
        // Drains the recorded starts and drops each intent of another class until one matches;
        // dropped intents are gone for later calls, and null means the queue ran dry.
        while (true) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
            if (intent.component?.className == screen.name) return intent
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent) =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /** The signed-in traveller calls [callee] over the internet from their profile. */
    private fun call(callee: String, name: String): VoiceActivity {
        // The profile screen gets the callee as a TripUser extra with only uid and name set.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, Intent(context, ProfileActivity::class.java)
            .putExtra("extra_profile_data", TripUser().apply { uid = callee; this.name = name })).setup().get()
        profile.findViewById<View>(R.id.btnPhoneCall).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOverInternet).performClick()
        val voice = open<VoiceActivity>(next(VoiceActivity::class.java)!!)
        idle()
        return voice
    }

    /** Runs what was handed to IncomingCallNotificationService; returns the [screen] it opened, if any. */
    private fun incomingCallService(screen: Class<*> = AnswerActivity::class.java): Intent? {
        // A new service instance is built for each recorded start and given start id 1; the
        // assertion fails if the start was meant for another service.
        val start = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: return null
        assertEquals(IncomingCallNotificationService::class.java.name, start.component!!.className)
        Robolectric.buildService(IncomingCallNotificationService::class.java, start).create().startCommand(0, 1)
        idle()
        return next(screen)
    }

    private fun status(activity: Activity) = activity.findViewById<TextView>(R.id.tvCallStatus).text.toString()

    @Test
    fun startingTheAppRegistersThisDeviceForTheTravellersCalls() {
        val (_, bea) = travellers("f1")
        startApp("f1", "Bea")
        // After the first traveller's start, the stored access token carries that traveller's uid
        // as its identity.
        assertTrue(UserHelper.callsAccessToken.contains("identity=$bea"))

        startApp("f1", "Nora")
        call(bea, "Bea")

        val ringing = incomingCallService()!!
        // The invite's from is "client:" plus the caller's uid; it reaches this device for the
        // callee who registered first, even though another traveller is signed in now.
        assertEquals(UserHelper.uid, ringing.getParcelableExtra<CallInvite>("INCOMING_CALL_INVITE")!!.from.removePrefix("client:"))
    }

    @Test
    fun aCallRingsIsAnsweredAndHungUp() {
        val (_, bea) = bothRegistered("f2")
        val caller = call(bea, "Bea")
        assertEquals(context.getString(R.string.voice_calling), status(caller))

        val answer = open<AnswerActivity>(incomingCallService()!!)
        assertEquals("Nora", answer.findViewById<TextView>(R.id.tvUserName).text.toString())
        // Answering leaves a second service start, which opens VoiceActivity for the callee
        // instead of AnswerActivity.
        answer.findViewById<View>(R.id.btnAnswer).performClick()
        val callee = open<VoiceActivity>(incomingCallService(VoiceActivity::class.java)!!)
        idle()
        assertEquals("", status(caller))
        assertEquals(View.VISIBLE, caller.findViewById<View>(R.id.chronometer).visibility)

        caller.findViewById<View>(R.id.btnHangUp).performClick()
        idle()
        assertTrue(caller.isFinishing)
        assertTrue(callee.isFinishing)
    }

    @Test
    fun aDeclinedCallEndsForTheCallerAndOneHungUpUnansweredIsMissed() {
        val (nora, bea) = bothRegistered("f3")

        val declined = call(bea, "Bea")
        open<AnswerActivity>(incomingCallService()!!).findViewById<View>(R.id.btnReject).performClick()
        // The service start that the reject leaves is run before the caller's screen is checked.
        incomingCallService()
        assertTrue(declined.isFinishing)

        val missed = call(bea, "Bea")
        incomingCallService()
        // The caller hangs up before any answer; the service start that follows produces a
        // missed-call notification titled with the caller's name, whose first action has call_to
        // set to the caller's uid for a call back.
        missed.findViewById<View>(R.id.btnHangUp).performClick()
        idle()
        incomingCallService()
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.last()
        assertEquals(String.format(context.getString(R.string.missed_call), "Nora"), shadowOf(notification).contentTitle.toString())
        assertEquals(nora, shadowOf(notification.actions[0].actionIntent).savedIntent.getStringExtra("call_to"))
    }

    @Test
    fun aCallToATravellerWhoNeverRegisteredFails() {
        val (_, bea) = travellers("f-unregistered")
        startApp("f-unregistered", "Nora")

        val caller = call(bea, "Bea")

        // The callee never started the app in this test, so no service start is recorded and the
        // caller's screen closes.
        assertTrue(caller.isFinishing)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedService)
    }

    @Test
    fun inTheBackgroundPushesShowInTheTrayAndACallStillRings() {
        val (nora, bea) = travellers("f5")
        val splash = startApp("f5", "Bea")
        val home = Robolectric.buildActivity(HomeActivity::class.java, next(HomeActivity::class.java)).setup()
        // Stopping every activity lets the process count as stopped once the idle below has
        // passed.
        splash.pause().stop().destroy()
        home.pause().stop()
        // The process counts as stopped 700 ms after its last activity paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val device = FirebaseMessaging.getInstance().token.result!!
        // A feed post carrying localisation keys, with its body argument as a JSON array; the test
        // expects the body "New post: Dinner at eight".
        CloudMessagingServer.send(device, mapOf("post_id" to "post-f5", "sender_id" to nora), mapOf("title_loc_key" to "notification_title_feed",
            "body_loc_key" to "notification_feed_post_new", "body_loc_args" to "[\"Dinner at eight\"]"))
        CloudMessagingServer.send(device, mapOf("conversation_id" to "chat-f5"), mapOf("title" to "Nora", "body" to "See you at the bus"))
        // Notifications are keyed by their text, so each push is found by its body.
        val tray = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.associateBy { shadowOf(it).contentText.toString() }
        assertEquals(context.getString(R.string.notification_title_feed), shadowOf(tray.getValue("New post: Dinner at eight")).contentTitle.toString())
        assertEquals("Nora", shadowOf(tray.getValue("See you at the bus")).contentTitle.toString())
        // Sending the chat notification's content intent opens SplashActivity with the
        // conversation_id of the push.
        tray.getValue("See you at the bus").contentIntent.send()
        assertEquals("chat-f5", next(SplashActivity::class.java)!!.getStringExtra("conversation_id"))

        // A call push with no notification part; in the background it records no service start,
        // and a notification with a full-screen intent opens AnswerActivity instead.
        CloudMessagingServer.send(device, mapOf("twi_message_type" to "twilio.voice.call", "twi_from" to "client:$nora", "twi_to" to bea, "twi_call_sid" to "CA-f5"), null)
        assertNull(incomingCallService())
        val ringing = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single { it.fullScreenIntent != null }
        val answer = open<AnswerActivity>(shadowOf(ringing.fullScreenIntent).savedIntent)
        assertEquals("Nora", answer.findViewById<TextView>(R.id.tvUserName).text.toString())
    }
}
