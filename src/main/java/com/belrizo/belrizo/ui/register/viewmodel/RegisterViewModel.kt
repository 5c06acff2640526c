/*
 * Backs a sign-up screen whose form fields arrive through LiveData. doSignUp validates the fields
 * and creates a Firebase Auth account. onAuthSuccess then checks the users node, and when no
 * record exists it shows termsDialog. Accepting the terms writes a TripUser record, fills
 * UserHelper, uploads any picked profile image and passes a NewTripActivity intent back through
 * the callback chain, so the calling activity starts it and finishes. Cancelling signs out,
 * deletes the new account and returns to LoginActivity. The date of birth lives in cal and is
 * copied by updateDateInView into dob, the stored format, and dobToShow, the display format.
 */
package com.belrizo.belrizo.ui.register.viewmodel

import android.app.Activity
import android.app.Application
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.belrizo.data.mapper.TripUsersActivityMapper
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.extension.getString
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.login.view.LoginActivity
import com.belrizo.belrizo.ui.register.model.UserRegister
import com.belrizo.belrizo.ui.trip.view.NewTripActivity
import com.belrizo.belrizo.utils.AppUtils
import com.belrizo.belrizo.utils.CommonUtils
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class RegisterViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Controls whether the deep-link Log.e calls run; only this class can change it.
     */
    var logs: Boolean = false
        private set
    /**
     * Deep link forwarded to NewTripActivity as the "deep_link" extra once registration completes;
     * while null, no extra is added.
     */
    private var deepLink: String? = null

    private val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Parent of the per-user records keyed by Firebase uid; onAuthSuccess reads it and
     * writeUserToDb writes it.
     */
    private val userDBReference: DatabaseReference = FirebaseDatabase.getInstance().reference.child("users")

    val name: MutableLiveData<String> = MutableLiveData()
    val email: MutableLiveData<String> = MutableLiveData()
    val password: MutableLiveData<String> = MutableLiveData()
    val confirmPassword: MutableLiveData<String> = MutableLiveData()
    /**
     * Date of birth in yyyy-MM-dd form; this is the value passed to UserRegister and saved into
     * TripUser.dob.
     */
    val dob: MutableLiveData<String> = MutableLiveData()
    /**
     * The same date as dob, formatted dd/MM/yyyy for display.
     */
    val dobToShow: MutableLiveData<String> = MutableLiveData()
    /**
     * Path of the picked profile image; while it is empty, termsDialog skips the upload.
     */
    var pathImage: String = ""

    val nameError: MutableLiveData<String> = MutableLiveData()
    val dobError: MutableLiveData<String> = MutableLiveData()
    val emailError: MutableLiveData<String> = MutableLiveData()
    val passwordError: MutableLiveData<String> = MutableLiveData()
    /**
     * Carries user-facing messages from registration, including the success message, not only
     * errors.
     */
    val errorLogin: MutableLiveData<String> = MutableLiveData()
    /**
     * True while a sign-up attempt runs; it is reset to false when validation fails or when the
     * Firebase task completes.
     */
    val initRegister: MutableLiveData<Boolean> = MutableLiveData()
    val imagePath: MutableLiveData<String> = MutableLiveData()

    /**
     * Files from the latest picker result, replaced wholesale on each selection.
     */
    val albumFiles: ArrayList<AlbumFile> = ArrayList<AlbumFile>()


    init {
        // Seeds dob and dobToShow with today's date. It uses the default fresh Calendar because
        // the cal property, declared further down, is not yet initialized when this init block
        // runs.
        updateDateInView()
    }

    fun initDeepLink(dLink: String?) {
        // A null link leaves any previously stored deep link in place.
        if (dLink != null) {
            deepLink = dLink
            if(logs) Log.e("DEEP_LINKS | RA", "OnNewIntent deepLink EXISTS = $deepLink")
        }
    }

    fun waitForLogin(){
        // The listener stays registered and reacts only to signed-in states. It copies the uid
        // into UserHelper and Crashlytics and subscribes to the per-user messaging topic.
        FirebaseAuth.getInstance().addAuthStateListener(FirebaseAuth.AuthStateListener { firebaseAuth ->
            val fUser = firebaseAuth.currentUser
            if(fUser != null) {
                Log.d("RVM_LVM", "User logged in ${firebaseAuth.currentUser?.uid}")
                val userUid = fUser.uid
                UserHelper.uid = userUid
                FirebaseCrashlytics.getInstance().setUserId(UserHelper.uid)
                FirebaseCrashlytics.getInstance().setCustomKey("UserID", UserHelper.uid)
                // Subscribe to firebase messages by user id
                FirebaseMessaging.getInstance().subscribeToTopic("user_$userUid")
            }
        })
    }


    fun onBackClick(): View.OnClickListener {
        // Returns a handler that goes to LoginActivity, passing finish = true.
        return View.OnClickListener { view ->
            view.context.goIntent(
                LoginActivity::class.java,
                finish = true
            )
        }
    }

    /**
     * Returns the submit handler. The when block stops at the first matching check, so each
     * attempt sets at most one field error. The checks run in order: isNameInvalid, minorLaw,
     * empty email, isEmailInvalid, isShortEmail, empty password, isValidPassword. All four errors
     * are cleared just before the checks run.
     */
    fun doSignUp(): View.OnClickListener {
        return View.OnClickListener { view ->
            val userRegisterModel = UserRegister(
                name.value,
                email.value,
                password.value,
                dob.value ?: ""
            )
            var isValid = true

            // Set before validation so the UI sees a busy state; the else branch and the
            // completion listener both reset it.
            initRegister.value = true
            emailError.value = null
            dobError.value = null
            nameError.value = null
            passwordError.value = null

            when {
                userRegisterModel.isNameInvalid() -> {
                    nameError.value = getString(R.string.error_label_required_data)
                    isValid = false
                }
                userRegisterModel.minorLaw() -> {
                    dobError.value = getString(R.string.error_label_age_invalid)
                    isValid = false
                }
                userRegisterModel.email.isNullOrEmpty() -> {
                    emailError.value = getString(R.string.error_label_required_data)
                    isValid = false
                }
                userRegisterModel.isEmailInvalid() -> {
                    emailError.value = getString(R.string.error_label_email_invalid)
                    isValid = false
                }
                userRegisterModel.isShortEmail() -> {
                    emailError.value = getString(R.string.error_label_email_invalid)
                    isValid = false
                }
                userRegisterModel.password.isNullOrEmpty() -> {
                    passwordError.value = getString(R.string.alert_validate_password)
                    isValid = false
                }
                userRegisterModel.isValidPassword() -> {
                    passwordError.value = getString(R.string.alert_validate_password)
                    isValid = false
                }
            }

            if (isValid) {
                firebaseAuth
                    .createUserWithEmailAndPassword(email.value!!, password.value!!)
                    .addOnCompleteListener { task ->
                        initRegister.value = false
                        if (task.isSuccessful) {
                            val user = firebaseAuth.currentUser
                            // termsDialog reads index 0 of this array as the email String and
                            // index 2 as the name String. The callback acts only on a true result.
                            onAuthSuccess(view.context, user!!, arrayOf(email.value, password, name.value)) { loginSuccess, intent ->

                                if (loginSuccess) {
                                    errorLogin.value = getString(R.string.label_sign_up_success)

                                    (view.context as Activity).apply {
                                        // Opening NewTripActivity and finishing depend on the
                                        // view's context being an Activity, since the cast throws
                                        // otherwise.
                                        startActivity(intent)
                                        finish()
                                    }
                                }
                            }
                        } else {
                            // Any failed creation that has an exception is shown as the
                            // email-in-use message, whatever the exception type.
                            if (task.exception != null) {
                                errorLogin.value = getString(R.string.login_email_in_use)
                            }
                        }
                    }
            } else {
                initRegister.value = false
            }
        }
    }

    /**
     * Reads the user's record once. If the record is missing, the account is new: the terms dialog
     * is shown and the flow continues from its buttons. If the record exists, only an error
     * message is set and the callback is not invoked. A cancelled read calls the callback with
     * false.
     */
    private fun onAuthSuccess(
        context: Context,
        firebaseUser: FirebaseUser,
        args: Array<Any?>,
        onLoginComplete: (Boolean, Intent?) -> Unit
    ) {

        userDBReference.child(firebaseUser.uid).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // An existing record is mapped to a TripUser and its sharingLocation is copied
                // into UserHelper; a missing snapshot yields null.
                val user: TripUser? = dataSnapshot.takeIf { it.exists() }?.let {
                    TripUsersActivityMapper().modelToEntityFromFirebase(it.key ?: "", it.value as Map<String, Any>)
                        .also {
                            UserHelper.shareLocation = it.sharingLocation
                        }
                }

                if (user == null) {
                    // No user record yet: ask to accept the terms
                    UserHelper.shareLocation = true
                    termsDialog(context, firebaseUser, args, onLoginComplete).show()
                } else {
                    // User already exists in the database
                    errorLogin.value = getString(R.string.message_user_exists_database)
                }
            }

            override fun onCancelled(error: DatabaseError) {
                onLoginComplete(false, null)
            }
        })
    }

    private fun writeUserToDb(uid: String, user: TripUser) {
        // Replaces the whole record at users/uid with the given user.
        userDBReference.child(uid).setValue(user)
    }

    /**
     * Final step after the terms are accepted: builds the NewTripActivity intent flagged as a new
     * user with joined false, adds the stored deep link if any, and reports success with it.
     */
    private fun onLoginComplete(
        context: Context,
        userUid: String,
        onLoginComplete: (Boolean, Intent?) -> Unit
    ) {
        // Subscribe to firebase messages by user id
        FirebaseMessaging.getInstance().subscribeToTopic("user_$userUid")
        val intent = Intent(context, NewTripActivity::class.java)
        intent.putExtra("new_user", true)
        intent.putExtra("joined", false)
        if (deepLink != null) {
            if(logs) Log.e("DEEP_LINKS | RA", "deepLink exists = $deepLink")
            intent.putExtra("deep_link", deepLink)
        }
        onLoginComplete.invoke(true, intent)
    }

    /**
     * Opens a single-choice image picker with the camera allowed and the app's colors on its bars
     * and selectors.
     */
    fun onImageAddClick(context: Context) {
        Album.image(context) // Image selection.
                .singleChoice()
                .widget(
                        Widget.newLightBuilder(context)
                                .title(context.getString(R.string.label_select_image_one))
                                .statusBarColor(ContextCompat.getColor(context, R.color.bgFeedContent))
                                .toolBarColor(ContextCompat.getColor(context, R.color.bgFeedContent))
                                .navigationBarColor(ContextCompat.getColor(context, android.R.color.transparent))
                                .mediaItemCheckSelector(Color.BLACK, ContextCompat.getColor(context, R.color.bgFeedContent))
                                .bucketItemCheckSelector(Color.BLACK, ContextCompat.getColor(context, R.color.bgFeedContent))
                                .buttonStyle(
                                        Widget.ButtonStyle.newLightBuilder(context).setButtonSelector(Color.BLACK, Color.BLACK).build()
                                )
                                .build()
                )
                .camera(true)
                .filterSize { false }
                .filterMimeType { false }
                .afterFilterVisibility(true)
                .onResult {
                    // Only the first returned file becomes the profile image, and both the plain
                    // path and the LiveData are updated.
                    pathImage = it.first().path
                    imagePath.value = it.first().path
                    albumFiles.clear()
                    albumFiles.addAll(it)
                }
                .onCancel {
                }
                .start()
    }

    /**
     * Working date for the date-of-birth picker; it starts at the current moment and
     * dateSetListener updates it in place.
     */
    private var cal = Calendar.getInstance()
    private val dateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            cal[Calendar.YEAR] = year
            cal[Calendar.MONTH] = monthOfYear
            cal[Calendar.DAY_OF_MONTH] = dayOfMonth
            updateDateInView(cal)
        }

    fun showDialogDate(activity: AppCompatActivity) {
        // Auto-time and yes modes get the dark Holo theme; no, and any other value, get the light
        // one.
        val theme = when (CommonUtils.checkIfDarkModeIsEnabled(activity.baseContext)) {
            AppCompatDelegate.MODE_NIGHT_AUTO_TIME -> DatePickerDialog.THEME_HOLO_DARK
            AppCompatDelegate.MODE_NIGHT_NO -> DatePickerDialog.THEME_HOLO_LIGHT
            AppCompatDelegate.MODE_NIGHT_YES -> DatePickerDialog.THEME_HOLO_DARK
            else -> DatePickerDialog.THEME_HOLO_LIGHT
        }
        // The picker opens on the last chosen date, or on today before any choice.
        DatePickerDialog(
            activity,
            theme, dateSetListener,
            cal[Calendar.YEAR],
            cal[Calendar.MONTH],
            cal[Calendar.DAY_OF_MONTH]
        ).show();
    }

    /**
     * Returns the live calendar rather than a copy, so a caller's changes also move the picker's
     * starting date.
     */
    fun getCalendarInstance(): Calendar {
        return cal
    }


    /**
     * Formats the same instant twice with Locale.US patterns, so digits stay Western whatever the
     * device locale.
     */
    private fun updateDateInView(cal: Calendar = Calendar.getInstance()) {
        val myFormat = "yyyy-MM-dd"
        val formatDate = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        val sdfFDate = SimpleDateFormat(formatDate, Locale.US)

        val date = sdf.format(cal.time)
        dob.value = date
        val dateToShow: String = sdfFDate.format(cal.time)
        dobToShow.value = dateToShow
    }

    /**
     * Builds, but does not show, a title-less dialog on a transparent background, with the terms
     * text rendered as HTML. The caller must call show().
     */
    fun termsDialog(
        context: Context,
        firebaseUser: FirebaseUser,
        args: Array<Any?>,
        onLoginComplete: (Boolean, Intent?) -> Unit
    ): AlertDialog {

        val coinsDialog: AlertDialog

        val coinsDialogBuilder = AlertDialog.Builder(context)
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_terms, null)

        coinsDialogBuilder.setView(layout)

        coinsDialog = coinsDialogBuilder.create()
        coinsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        coinsDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val content = getString(R.string.app_intro_four)
        AppUtils.setTextViewHTML(layout.findViewById(R.id.tvSubtitle3), content)

        val acceptTerms = layout.findViewById<Button>(R.id.acceptTerms)

        acceptTerms.setOnClickListener {
            // The record gets its email and name from args, the current dob string, and the
            // acceptance time in epoch milliseconds.
            val user = TripUser()
            user.email = args[0] as String
            user.name =  args[2] as String
            user.dob = dob.value ?: ""
            user.acceptTerms = Date().time

            writeUserToDb(firebaseUser.uid,user)
            UserHelper.setUserData(user)
            UserHelper.uid = firebaseUser.uid
            FirebaseCrashlytics.getInstance().setUserId(UserHelper.uid)
            FirebaseCrashlytics.getInstance().setCustomKey("UserID", UserHelper.uid)

            // Save image profile in Firebase storage
            if (pathImage.isNotEmpty()) FirebaseHelper.getInstance().uploadImageProfileToFirebaseStorage(pathImage, context)

            // this. selects the member function, because the parameter of the same name is the
            // callback passed through to it.
            this.onLoginComplete(context, firebaseUser.uid, onLoginComplete)
            coinsDialog.dismiss()
        }

        val cancelDialog = layout.findViewById<TextView>(R.id.btnCancelTerms)
        cancelDialog.setOnClickListener {
            coinsDialog.dismiss()
            // Dismisses first, then disconnect signs out, deletes the account and navigates to
            // LoginActivity.
            disconnect(context)
        }

        return coinsDialog
    }

    fun disconnect(context: Context){
        // Captured before signOut, because after signing out currentUser is null and the account
        // could no longer be deleted.
        val currentUser: FirebaseUser? = FirebaseAuth.getInstance().currentUser
        FirebaseAuth.getInstance().signOut()
        if(currentUser != null){
            currentUser.delete()?.addOnSuccessListener {
                Log.d("RLVM","UserDeleted")
            }
        }
        // Reset trip in progress helper
        UserHelper.tripId = ""
        context.goIntent(LoginActivity::class.java, Bundle(), true)
    }

}
