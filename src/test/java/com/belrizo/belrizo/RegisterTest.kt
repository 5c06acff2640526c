/*
 * Drives the sign-up flow under Robolectric. Each test builds LoginActivity or RegisterActivity,
 * fills the fields through type and fill, and picks a birth date through the real
 * DatePickerDialog. It then presses sign-up and checks field errors, toasts, the next started
 * intent and the users/{uid} node read back by userNode. The helpers that click call idle() before
 * returning, so the assertions see the work the click caused. Accounts made in one test still
 * exist in the next, so every test uses its own emails.
 */
package com.belrizo.belrizo

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.login.view.LoginActivity
import com.belrizo.belrizo.ui.register.view.RegisterActivity
import com.belrizo.belrizo.ui.trip.view.NewTripActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Sign up from the login screen with name, birth date, email and password; accepting the
 * terms writes users/{uid} and opens NewTripActivity.
 */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {

    /**
     * Application context, used to resolve string resources for comparison with field errors and
     * toasts.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Shared FirebaseAuth instance; currentUser is null while nobody is signed in, which the
     * failure cases assert.
     */
    private val auth = FirebaseAuth.getInstance()

    /** UserHelper and the stand-in backend keep their data for the whole run: fresh emails per test. */
    @Before
    fun freshInstall() {
        // Starts every test with the introduction marked done and an empty trip id, whatever an
        // earlier test left behind.
        UserHelper.appIntroductionDone = true
        UserHelper.tripId = ""
    }

    @After
    fun tearDown() {
        // Signing out leaves no user for the next test, and stopKoin clears the global Koin
        // context so the next test's application can start its own.
        auth.signOut()
        stopKoin()
    }

    private fun type(activity: Activity, id: Int, text: String) =
        activity.findViewById<EditText>(id).setText(text)

    /**
     * Returns the error text set on the view, or null when it shows none; reading it as a TextView
     * covers both the EditText fields and the birth-date view.
     */
    private fun errorOf(activity: Activity, id: Int) = activity.findViewById<TextView>(id).error?.toString()

    /** Opens the birth-date picker and picks 17 May 1990. */
    private fun pickBirthDate(register: Activity) {
        register.findViewById<View>(R.id.tvDob).performClick()
        idle()
        // The cast fails the test if the latest dialog is not a DatePickerDialog.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months are zero-based, so 4 is May and the form later shows 17/05/1990.
        picker.updateDate(1990, 4, 17)
        // Only the positive button hands the date to the form; updateDate alone just moves the
        // picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * setText replaces each field's content, so a later fill overwrites the earlier values, empty
     * strings included.
     */
    private fun fill(register: Activity, name: String, email: String, password: String) {
        type(register, R.id.etName, name)
        type(register, R.id.etEmail, email)
        type(register, R.id.etPassword, password)
    }

    private fun signUp(register: Activity) {
        register.findViewById<View>(R.id.btnSignUp).performClick()
        idle()
    }

    /**
     * Reads users/{uid} once and returns it as a map, or null when the node has no value; idle()
     * must let the listener run first, or value would still be null.
     */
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

    @Test
    fun signUpFromLoginAcceptsTheTermsAndOpensNewTrip() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // accept clicks.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btnSignUp).performClick()
        // The started intent is reused to build RegisterActivity, so any extras the login screen
        // added reach it.
        val toRegister = nextScreen(login)!!
        assertEquals(RegisterActivity::class.java.name, toRegister.component!!.className)

        val register = Robolectric.buildActivity(RegisterActivity::class.java, toRegister).setup().get()
        fill(register, "Ana", "a7@example.com", "secret1")
        pickBirthDate(register)
        // The date shows as dd/MM/yyyy on screen but is stored as yyyy-MM-dd, as asserted below.
        assertEquals("17/05/1990", register.findViewById<TextView>(R.id.tvDob).text.toString())
        signUp(register)
        // Sign-up first shows the terms dialog; only accepting it leads to the account and profile
        // checked below.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.acceptTerms).performClick()
        idle()

        // A signed-in user here shows that accepting the terms created the account.
        val uid = auth.currentUser!!.uid
        val user = userNode(uid)!!
        assertEquals("Ana", user["name"])
        assertEquals("a7@example.com", user["email"])
        assertEquals("1990-05-17", user["dob"])
        assertEquals(context.getString(R.string.label_sign_up_success), ShadowToast.getTextOfLatestToast())
        val next = nextScreen(register)!!
        assertEquals(NewTripActivity::class.java.name, next.component!!.className)
        // getBooleanExtra defaults to false, so a missing new_user extra fails this check.
        assertTrue(next.getBooleanExtra("new_user", false))
    }

    @Test
    fun signUpFormShowsWhatIsWrong() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // Submitting the empty form flags the name first. Each later step fixes one field, so the
        // next check's error becomes visible.
        signUp(register)
        assertEquals(context.getString(R.string.error_label_required_data), errorOf(register, R.id.etName))

        fill(register, "Ben", "", "")
        signUp(register)
        // With a name but no date picked, the error lands on the date view.
        assertEquals(context.getString(R.string.error_label_age_invalid), errorOf(register, R.id.tvDob))

        pickBirthDate(register)
        signUp(register)
        assertEquals(context.getString(R.string.error_label_required_data), errorOf(register, R.id.etEmail))
        // A malformed email gets a different message from an empty one.
        fill(register, "Ben", "not-an-email", "")
        signUp(register)
        assertEquals(context.getString(R.string.error_label_email_invalid), errorOf(register, R.id.etEmail))
        fill(register, "Ben", "a7-errors@example.com", "abc")
        signUp(register)
        // abc is refused here, while secret1 is accepted in the other tests.
        assertEquals(context.getString(R.string.alert_validate_password), errorOf(register, R.id.etPassword))
        // None of these validation failures may leave an account signed in.
        assertNull(auth.currentUser)
    }

    @Test
    fun signUpWithAnEmailInUseOrRefusedTermsCreatesNoAccount() {
        // Creates an account so the email is already in use, then signs out so the form attempt
        // starts with nobody signed in.
        auth.createUserWithEmailAndPassword("a7-taken@example.com", "secret1")
        auth.signOut()
        idle()
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        fill(register, "Cleo", "a7-taken@example.com", "secret1")
        pickBirthDate(register)
        signUp(register)
        // The in-use case answers with a toast and signs nobody in.
        assertEquals(context.getString(R.string.login_email_in_use), ShadowToast.getTextOfLatestToast())
        assertNull(auth.currentUser)

        // On the same screen, a new unused email gets through to the terms dialog, which is then
        // refused.
        fill(register, "Cleo", "a7-refuse@example.com", "secret1")
        signUp(register)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancelTerms).performClick()
        idle()
        assertNull(auth.currentUser)
        // Refusing the terms sends the user back to the login screen and finishes the register
        // screen.
        assertEquals(LoginActivity::class.java.name, nextScreen(register)!!.component!!.className)
        assertTrue(register.isFinishing)
        var methods: List<String>? = null
        // An empty list of sign-in methods shows the refused email has no account at all, not just
        // a signed-out one.
        auth.fetchSignInMethodsForEmail("a7-refuse@example.com").addOnSuccessListener { methods = it.signInMethods }
        idle()
        assertEquals(emptyList<String>(), methods)
    }
}
