/*
 * Drives the launcher's splash on Robolectric and checks which screen it opens next, for four
 * states: a fresh install, intro done but signed out, signed in without a trip, and signed in with
 * a trip. It also walks the introduction pager to its end. UserHelper's intro flag and trip id act
 * as shared state. They are reset before each test and set within tests before each launch, and a
 * Firebase sign-in supplies the account.
 */
package com.belrizo.belrizo

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.appIntroduction.view.AppIntroductionActivity
import com.belrizo.belrizo.ui.home.view.HomeActivity
import com.belrizo.belrizo.ui.login.view.LoginActivity
import com.belrizo.belrizo.ui.splash.SplashActivity
import com.belrizo.belrizo.ui.trip.view.NewTripActivity
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The launcher's splash routes a traveller by the intro flag, the signed-in account and
 * the trip; the introduction's pages end by setting the flag.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    /**
     * The application context is used both to resolve the launch intent and to read string
     * resources.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** UserHelper keeps its preferences for the whole run: each test starts as a fresh install. */
    @Before
    fun freshInstall() {
        UserHelper.appIntroductionDone = false
        UserHelper.tripId = ""
    }

    /**
     * Signing out and stopping the global Koin context keep one test's account and injection graph
     * from leaking into the next.
     */
    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        stopKoin()
    }

    /** Starts the launcher's activity as Android would, waits out the splash and tells where it went. */
    private fun launchFromLauncher(): String? {
        // This resolves the manifest's launcher activity rather than naming the splash directly,
        // so a change of launcher entry is caught. The `!!` fails the test if no launcher activity
        // is declared.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // setup() drives the splash through create, start and resume, as a real launch would.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // This advances the paused main looper by one second, so delayed posts due within that
        // second run. Routing posted with a longer delay would not have fired by the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // This reads and consumes the splash's next started intent. It returns null when the
        // splash started nothing, which makes the caller's assertEquals fail with null.
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    /**
     * Creating the account also signs it in. Idling the main looper lets the auth callbacks run
     * before the caller launches again.
     */
    private fun signIn(email: String) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun freshInstallShowsTheIntroductionWhoseLastPageEndsIt() {
        // With the flag false and no one signed in, the splash opens the introduction.
        assertEquals(AppIntroductionActivity::class.java.name, launchFromLauncher())

        val intro = Robolectric.buildActivity(AppIntroductionActivity::class.java).setup().get()
        val pager = intro.findViewById<ViewPager>(R.id.viewPagerIntroduction)
        // The pager has four pages, so index 3 is the last one.
        assertEquals(4, pager.adapter!!.count)
        val skip = intro.findViewById<Button>(R.id.btnSkip)
        // On the first page, the first tap jumps straight to the last page and does not step
        // forward one page at a time.
        skip.performClick()
        // Idling lets the page change and the label update run before they are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, pager.currentItem)
        assertEquals(context.getString(R.string.btn_continue), skip.text.toString())
        // On the last page, the button reads "continue". The same tap then sets the flag and
        // starts the login screen.
        skip.performClick()
        assertTrue(UserHelper.appIntroductionDone)
        assertEquals(LoginActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
    }

    /**
     * Each launch builds a new splash, so intents started by earlier launches cannot be mistaken
     * for this one.
     */
    @Test
    fun splashRoutesBySignInAndTrip() {
        // Intro done and signed out: the splash routes to login.
        UserHelper.appIntroductionDone = true
        assertEquals(LoginActivity::class.java.name, launchFromLauncher())

        // Signed in with an empty trip id, the splash routes to trip creation.
        signIn("routing@example.com")
        UserHelper.tripId = ""
        assertEquals(NewTripActivity::class.java.name, launchFromLauncher())

        // Once any trip id is set, the same account goes to Home.
        UserHelper.tripId = "trip-1"
        assertEquals(HomeActivity::class.java.name, launchFromLauncher())
    }

    @Test
    fun loginScreenOpensWithItsViews() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Only checks that setup inflates the login button and leaves it visible.
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.btnLogin).visibility)
    }
}
