/*
 * Drives the login screen under Robolectric: email, Google and Facebook sign-in, password reset,
 * incoming links and log-out. account() creates a user and signs out, so each test starts signed
 * out, and openLogin builds the screen, optionally from a VIEW intent that carries a link.
 * Provider sign-in is started through LoginViewModel's click listeners and answered with
 * receiveResult; first sign-ins then go through the terms dialog found by termsDialog(). Outcomes
 * are checked through the next started intent, toasts, dialogs, auth.currentUser and the
 * users/{uid} node read by userNode.
 */
package com.belrizo.belrizo

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.home.view.HomeActivity
import com.belrizo.belrizo.ui.login.view.LoginActivity
import com.belrizo.belrizo.ui.login.viewmodel.LoginViewModel
import com.belrizo.belrizo.ui.register.view.RegisterActivity
import com.belrizo.belrizo.ui.trip.view.NewTripActivity
import com.belrizo.belrizo.ui.utils.about.view.WebViewActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * Sign in with email, Google or Facebook (first sign-in accepts the terms and
 * writes users/{uid}), reset a password, follow invite/privacy links into the login screen, log out.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * Used to resolve string resources so assertions compare the texts the screens actually show.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Same FirebaseAuth instance the screens use; tests read currentUser and passwordResetRequests
     * from it.
     */
    private val auth = FirebaseAuth.getInstance()

    /** UserHelper and the stand-in backend keep their data for the whole run: fresh emails per test. */
    @Before
    fun freshInstall() {
        // Every test starts with the introduction done and no trip id;
        // returningTravellerWithATripGoesHome sets its own trip id afterwards.
        UserHelper.appIntroductionDone = true
        UserHelper.tripId = ""
    }

    @After
    fun tearDown() {
        // Leaves nobody signed in and clears the global Koin context before the next test builds
        // its activities.
        auth.signOut()
        stopKoin()
    }

    /**
     * Creates an account with password secret1, keeps its uid and signs out. Tests use the uid to
     * match auth.currentUser or read users/{uid}.
     */
    private fun account(email: String): String {
        auth.createUserWithEmailAndPassword(email, "secret1")
        val uid = auth.currentUser!!.uid
        auth.signOut()
        idle()
        return uid
    }

    /**
     * A null intent gives the default launch; a VIEW intent with a link drives the invite and
     * privacy paths.
     */
    private fun openLogin(intent: Intent? = null): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

    private fun type(activity: Activity, id: Int, text: String) =
        activity.findViewById<EditText>(id).setText(text)

    private fun errorOf(activity: Activity, id: Int) = activity.findViewById<TextView>(id).error?.toString()

    /**
     * Sign-in finishes asynchronously, so this waits until a dialog is actually showing rather
     * than idling once; the !! fails the test if none appears.
     */
    private fun termsDialog(): Dialog {
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()!!
    }

    private fun userNode(uid: String): Map<*, *>? {
        var value: Any? = null
        FirebaseDatabase.getInstance().reference.child("users/$uid")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
                override fun onCancelled(error: DatabaseError) {}
            })
        idle()
        return value as Map<*, *>?
    }

    /**
     * Gets LoginViewModel from the activity's ViewModelStore, which is the screen's own instance
     * if the screen obtained it the same way.
     */
    private fun loginViewModel(login: LoginActivity) = ViewModelProvider(login).get(LoginViewModel::class.java)

    @Test
    fun firstEmailSignInAcceptsTheTermsAndOpensNewTrip() {
        val uid = account("a3-first@example.com")
        val login = openLogin()
        type(login, R.id.etEmail, "a3-first@example.com")
        type(login, R.id.etPassword, "secret1")
        login.findViewById<View>(R.id.btnLogin).performClick()

        val terms = termsDialog()
        // The terms dialog shows the app_intro_four text in tvSubtitle3.
        assertEquals(context.getString(R.string.app_intro_four), terms.findViewById<TextView>(R.id.tvSubtitle3).text.toString())
        terms.findViewById<View>(R.id.acceptTerms).performClick()
        idle()

        // The uid matches the one from account(), so sign-in used the existing account rather than
        // making a new one.
        assertEquals(uid, auth.currentUser!!.uid)
        val user = userNode(uid)!!
        assertEquals("a3-first@example.com", user["email"])
        // Only the presence of accept_terms is checked, not its value.
        assertNotNull(user["accept_terms"])
        val next = nextScreen(login)!!
        assertEquals(NewTripActivity::class.java.name, next.component!!.className)
        // NewTripActivity receives the uid as USERID and new_user set to true.
        assertEquals(uid, next.getStringExtra("USERID"))
        assertTrue(next.getBooleanExtra("new_user", false))
    }

    @Test
    fun returningTravellerWithATripGoesHome() {
        val uid = account("a3-back@example.com")
        // A profile written beforehand plus a trip id make this user a returning one, so no terms
        // dialog is expected.
        FirebaseDatabase.getInstance().reference.child("users/$uid")
            .setValue(mapOf("name" to "Back", "email" to "a3-back@example.com"))
        UserHelper.tripId = "trip-a3"
        val login = openLogin()
        type(login, R.id.etEmail, "a3-back@example.com")
        type(login, R.id.etPassword, "secret1")
        login.findViewById<View>(R.id.btnLogin).performClick()

        var next: Intent? = null
        // The next screen starts after asynchronous work, so this polls until an intent has been
        // started.
        idleUntil { next = nextScreen(login); next != null }
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
        // No dialog was shown at all: the terms step is skipped for this user.
        assertNull(ShadowDialog.getLatestDialog())
        // Sign-in adds device_token to the existing profile node.
        assertTrue(userNode(uid)!!.containsKey("device_token"))
    }

    @Test
    fun loginFormShowsWhatIsWrong() {
        account("a3-errors@example.com")
        val login = openLogin()
        val button = login.findViewById<View>(R.id.btnLogin)
        // Each attempt overwrites both fields before clicking, so the error shown reflects only
        // the current values.
        fun attempt(email: String, password: String) {
            type(login, R.id.etEmail, email)
            type(login, R.id.etPassword, password)
            button.performClick()
            idle()
        }
        // An empty email is flagged before the password is checked.
        attempt("", "")
        assertEquals(context.getString(R.string.error_label_required_data), errorOf(login, R.id.etEmail))
        attempt("not-an-email", "secret1")
        assertEquals(context.getString(R.string.error_label_email_invalid), errorOf(login, R.id.etEmail))
        attempt("a3-errors@example.com", "")
        assertEquals(context.getString(R.string.error_label_required_data), errorOf(login, R.id.etPassword))
        attempt("a3-errors@example.com", "abc")
        // A short password gets message_password_not_entered, not the required-data error used for
        // an empty one.
        assertEquals(context.getString(R.string.message_password_not_entered), errorOf(login, R.id.etPassword))

        // A well-formed attempt with the wrong password gets its answer asynchronously, so the
        // test waits for the toast.
        attempt("a3-errors@example.com", "wrong-one")
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals(context.getString(R.string.login_wrong_username_password), ShadowToast.getTextOfLatestToast())
        assertNull(auth.currentUser)

        // Clearing the toast record makes the next wait see a new toast, not the one from the
        // wrong password.
        ShadowToast.reset()
        // An unknown email gets the same message as a wrong password, and no screen is started.
        attempt("nobody-a3@example.com", "secret1")
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals(context.getString(R.string.login_wrong_username_password), ShadowToast.getTextOfLatestToast())
        assertNull(nextScreen(login))
    }

    @Test
    fun refusingTheTermsOnFirstSignInUndoesIt() {
        account("a3-refuse@example.com")
        val login = openLogin()
        type(login, R.id.etEmail, "a3-refuse@example.com")
        type(login, R.id.etPassword, "secret1")
        login.findViewById<View>(R.id.btnLogin).performClick()

        // Cancelling the terms signs the account out again and starts no next screen.
        termsDialog().findViewById<View>(R.id.btnCancelTerms).performClick()
        idle()
        assertNull(auth.currentUser)
        assertNull(nextScreen(login))
    }

    @Test
    fun googleSignInAcceptsTheTermsAndWritesTheProfile() {
        val login = openLogin()
        // No view of the login screen is bound to onGoogleLoginClick; its listener is what a button would run.
        loginViewModel(login).onGoogleLoginClick().onClick(login.findViewById(R.id.btnLogin))
        // The Google request uses request code 100; receiveResult hands the extras to the
        // activity's result handling as if the provider had answered.
        val request = shadowOf(login).nextStartedActivityForResult
        assertEquals(100, request.requestCode)
        // displayName, email and photoUrl end up in the profile as name, email and user_image, as
        // the assertions below check.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra("email", "a4@example.com").putExtra("displayName", "Gina")
            .putExtra("idToken", "google-token-a4").putExtra("photoUrl", "https://example.com/gina.jpg"))

        termsDialog().findViewById<View>(R.id.acceptTerms).performClick()
        idle()
        val user = userNode(auth.currentUser!!.uid)!!
        assertEquals("Gina", user["name"])
        assertEquals("a4@example.com", user["email"])
        assertEquals("https://example.com/gina.jpg", user["user_image"])
        assertEquals(NewTripActivity::class.java.name, nextScreen(login)!!.component!!.className)
    }

    @Test
    fun facebookSignInAcceptsTheTermsAndWritesTheProfile() {
        val login = openLogin()
        // No view of the login screen is bound to onFacebookLoginClick; its listener is what a button would run.
        loginViewModel(login).onFacebookLoginClick().onClick(login.findViewById(R.id.btnLogin))
        val request = shadowOf(login).nextStartedActivityForResult
        // Facebook's answer carries access_token, user_id, name and email extras.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra("access_token", "facebook-token-a5").putExtra("user_id", "fb-a5")
            .putExtra("name", "Fede").putExtra("email", "a5@example.com"))

        termsDialog().findViewById<View>(R.id.acceptTerms).performClick()
        // This test waits for the next screen by polling rather than a single idle after accepting
        // the terms.
        var next: Intent? = null
        idleUntil { next = nextScreen(login); next != null }
        val user = userNode(auth.currentUser!!.uid)!!
        assertEquals("Fede", user["name"])
        assertEquals("a5@example.com", user["email"])
        assertEquals(NewTripActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun cancelledOrFailedProviderSignInLeavesTheTravellerOnLogin() {
        val login = openLogin()
        val viewModel = loginViewModel(login)
        viewModel.onGoogleLoginClick().onClick(login.findViewById(R.id.btnLogin))
        val google = shadowOf(login).nextStartedActivityForResult
        // After a cancelled Google result, the progress bar must be hidden again.
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(View.GONE, login.findViewById<View>(R.id.progressBar).visibility)

        viewModel.onFacebookLoginClick().onClick(login.findViewById(R.id.btnLogin))
        val facebook = shadowOf(login).nextStartedActivityForResult
        // An OK result without any extras is treated as a failure and shows the Login failed
        // toast.
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK, Intent())
        idle()
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast())

        // Neither failed path signs anyone in, shows a dialog or leaves the login screen.
        assertNull(auth.currentUser)
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(nextScreen(login))
    }

    @Test
    fun forgotPasswordSendsTheResetMail() {
        account("a6@example.com")
        val login = openLogin()
        // textView95 opens the forgot-password form; textEmail and buttonSendEmail are only found
        // while that form is open.
        login.findViewById<View>(R.id.textView95).performClick()
        idle()
        type(login, R.id.textEmail, "a6@example.com")
        login.findViewById<View>(R.id.buttonSendEmail).performClick()
        idle()

        // The request list lasts the whole run, so filtering on this email ignores other tests and
        // requires exactly one request for it.
        assertEquals(listOf("a6@example.com"), auth.passwordResetRequests.filter { it == "a6@example.com" })
        assertEquals(context.getString(R.string.login_forgot_password_success, "a6@example.com"), ShadowToast.getTextOfLatestToast())
        // After sending, the form is closed, so its button is no longer found.
        assertNull(login.findViewById<View>(R.id.buttonSendEmail))
    }

    @Test
    fun forgotPasswordSendsNothingForABadOrUnknownEmail() {
        // The count is taken before the loop and must not grow for either the malformed or the
        // unknown email.
        val before = auth.passwordResetRequests.size
        val login = openLogin()
        for (email in listOf("not-an-email", "nobody-a6@example.com")) {
            login.findViewById<View>(R.id.textView95).performClick()
            idle()
            type(login, R.id.textEmail, email)
            login.findViewById<View>(R.id.buttonSendEmail).performClick()
            idle()
            // The form closes in both cases, even though nothing is sent.
            assertNull(login.findViewById<View>(R.id.buttonSendEmail))
        }
        assertEquals(before, auth.passwordResetRequests.size)
    }

    @Test
    fun inviteLinkReachingLoginIsPassedOnToNewTrip() {
        account("a8@example.com")
        // The link from the VIEW intent must reach NewTripActivity unchanged, as the deep_link
        // extra, after first sign-in.
        val link = "https://belrizo.com/join-trip?tripId=trip-a8"
        val login = openLogin(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        type(login, R.id.etEmail, "a8@example.com")
        type(login, R.id.etPassword, "secret1")
        login.findViewById<View>(R.id.btnLogin).performClick()
        termsDialog().findViewById<View>(R.id.acceptTerms).performClick()
        idle()

        val next = nextScreen(login)!!
        assertEquals(NewTripActivity::class.java.name, next.component!!.className)
        assertEquals(link, next.getStringExtra("deep_link"))
    }

    @Test
    fun privacyLinkOpensThePageAndAnInviteForANewEmailOpensSignUp() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // newIntent delivers the link to the login screen that is already running; a privacy link
        // opens WebViewActivity instead of signing in.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://belrizo.com/privacy.html")))
        idle()
        val page = nextScreen(controller.get())!!
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, page).setup().get()
        // The page loads the same URL and the toolbar carries the privacy_policy title.
        assertEquals("https://belrizo.com/privacy.html", shadowOf(web.findViewById<WebView>(R.id.webViewPage)).lastLoadedUrl)
        assertEquals(context.getString(R.string.privacy_policy), web.supportActionBar!!.title)

        // An invite that carries an email with no account opens sign-up with that email already
        // filled in.
        val invite = "https://belrizo.com/join-trip?tripId=trip-a8&email=new-a8@example.com"
        val login = openLogin(Intent(Intent.ACTION_VIEW, Uri.parse(invite)))
        idle()
        val signUp = nextScreen(login)!!
        assertEquals(RegisterActivity::class.java.name, signUp.component!!.className)
        val register = Robolectric.buildActivity(RegisterActivity::class.java, signUp).setup().get()
        assertEquals("new-a8@example.com", register.findViewById<EditText>(R.id.etEmail).text.toString())
    }

    @Test
    fun logOutFromNewTripReturnsToLogin() {
        account("a9@example.com")
        auth.signInWithEmailAndPassword("a9@example.com", "secret1")
        idle()
        // NewTripActivity is opened directly rather than through login, so UserHelper.uid is set
        // here to the signed-in user.
        UserHelper.uid = auth.currentUser!!.uid
        val newTrip = Robolectric.buildActivity(NewTripActivity::class.java).setup().get()
        newTrip.findViewById<View>(R.id.btn_logout).performClick()
        idle()

        assertNull(auth.currentUser)
        // Log-out signs out, returns to LoginActivity and finishes the trip screen.
        assertEquals(LoginActivity::class.java.name, nextScreen(newTrip)!!.component!!.className)
        assertTrue(newTrip.isFinishing)
    }
}
