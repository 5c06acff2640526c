/*
 * Runs the login screen: it resolves any dynamic link or raw intent URI, signs users in with
 * Google, Facebook or email and password, and routes them to the next activity. Every sign-in path
 * meets in onAuthSuccess, which reads the user's record under "users/<uid>". An existing user goes
 * straight to onLoginComplete; otherwise the terms dialog writes the record first. The deepLink
 * field is shared state, filled by the link handlers and read by onLoginComplete and
 * onRegisterClick. validateLogin must run before the Google and Facebook click listeners, because
 * it sets the lateinit googleSignInClient and callbackManager.
 */
package com.belrizo.belrizo.ui.login.viewmodel

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.SignInMethodQueryResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.belrizo.domain.entities.AuthUser
import com.belrizo.domain.entities.UserLogin
import com.belrizo.domain.usecases.GetAuthLoginUseCase
import com.belrizo.domain.usecases.GetAuthUserFacebook
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseViewModel
import com.belrizo.belrizo.extension.getString
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.extension.checkPermissions
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.UserFirebase
import com.belrizo.belrizo.ui.home.view.HomeActivity
import com.belrizo.belrizo.ui.register.view.RegisterActivity
import com.belrizo.belrizo.ui.trip.view.NewTripActivity
import com.belrizo.belrizo.ui.utils.DeepLinkUtils
import com.belrizo.belrizo.ui.utils.about.view.WebViewActivity
import com.belrizo.belrizo.utils.AppUtils
import com.belrizo.belrizo.utils.ImageUtils

import java.io.File
import java.net.URL
import java.util.Date

/**
 * Top-level constant, so any file can use it without a LoginViewModel instance.
 */
const val NEW_USER = "new_user"


/**
 * Email and Facebook logins are sent through the two injected use cases, whose result and state
 * streams are passed out unchanged as properties. Everything else calls Firebase, Google Sign-In
 * and the Facebook SDK directly.
 */
class LoginViewModel(private val getAuthLoginUseCase: GetAuthLoginUseCase,
                     private val getAuthUserFacebook: GetAuthUserFacebook) : BaseViewModel() {


    /**
     * Assigned in checkIfDynamicLink. onFacebookLoginClick reads it, so clicking before
     * validateLogin has run throws UninitializedPropertyAccessException.
     */
    private lateinit var callbackManager: CallbackManager
    /**
     * Built by initGoogleSignIn, which validateLogin reaches through initScreenUi.
     * onGoogleLoginClick and the sign-out listener need it set first.
     */
    private lateinit var googleSignInClient: GoogleSignInClient
    private val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Each user's record lives under this node, keyed by Firebase uid.
     */
    private val userDBReference: DatabaseReference = FirebaseDatabase.getInstance().reference.child("users")
    /**
     * Last link resolved by deepLinkFromNewIntent or checkIfDynamicLink. Nothing in this class
     * resets it to null once it is set. Any non-null value sends onLoginComplete to
     * NewTripActivity and makes onRegisterClick forward it.
     */
    private var deepLink: String? = null
    /**
     * When true, the deep-link steps are traced with Log.e. It is off by default.
     */
    var logs = false

    /**
     * Input fields read by onAppLoginClick, and again by handleLoginApp when it builds the email
     * and password parameters.
     */
    val password = MutableLiveData<String>()
    val email = MutableLiveData<String>()

    /**
     * Validation messages for the input fields. Setting null clears a shown error.
     */
    val errorEmail = MutableLiveData<String>()
    val errorPassword = MutableLiveData<String>()

    /**
     * Receives the Facebook SDK's error text from onFacebookLoginClick.
     */
    var showMessage = MutableLiveData<String>()
    var loading = MutableLiveData<Boolean>()

    var onForgotPassword: View.OnClickListener? = null

    /**
     * Passed through from the use cases so the screen can observe login outcomes without seeing
     * the use cases.
     */
    val resultAuthLogin = getAuthLoginUseCase.result
    val resultLoginFacebook = getAuthUserFacebook.result

    val state = getAuthLoginUseCase.state
    val stateLoginFacebook = getAuthUserFacebook.state


    /**
     * Handles a deep link delivered through a new intent
     */
    fun deepLinkFromNewIntent(activity: AppCompatActivity, context: Context, intent: Intent?) {
        var dynamicLink: Task<PendingDynamicLinkData>
        val intentData = intent?.data

        // A missing intent, or one without a data URI, ends here silently, and deepLink keeps its
        // previous value.
        if (intent != null && intentData != null) {
            /** getting current user email */
            val currentUser = firebaseAuth.currentUser
            // Read before the async link lookup, so the email comparison below uses the user who
            // was signed in when the intent arrived.
            val currentUserEmail = currentUser?.email


            /** getting deep link request data */
            dynamicLink = FirebaseDynamicLinks.getInstance().getDynamicLink(
                    intent)
            // Registering with the activity ties the listener to its lifecycle, so it is dropped
            // when the activity stops.
            dynamicLink.addOnSuccessListener(activity, OnSuccessListener { pendingDynamicLinkData: PendingDynamicLinkData? ->
                /** fetching deeplink from data if it exists */
                if (pendingDynamicLinkData != null) {
                    // A pending link whose link is null sets deepLink to null, which overwrites
                    // any earlier link.
                    deepLink = pendingDynamicLinkData.link?.toString() ?: null
                    if (logs)
                        Log.e("DEEP_LINKS | LA", "OnNewIntent deepLink EXISTS = $deepLink")
                } else {
                    // With no dynamic-link payload, the raw intent URI is used as the link.
                    deepLink = intentData.toString()
                    if (logs)
                        Log.e("DEEP_LINKS | LA", "OnNewIntent deepLink not exists, getting from intent = $deepLink")
                }

                /** validating privacy and terms & conditions data **/
                if (deepLink?.contains("privacy.html") == true) {
                    var title = getString(R.string.privacy_policy)

                    /**  Open the page in the web view */
                    val arguments = Bundle()
                    // WebViewActivity reads these two extras: the page to load and its title.
                    arguments.putString("extra_url", deepLink)
                    arguments.putString("extra_title", title)
                    activity.goIntent(WebViewActivity::class.java, arguments)
                }
                else if (deepLink?.contains("terms-and-conditions.html") == true) {
                    var title = getString(R.string.terms_conditions)

                    /**  Open the page in the web view */
                    val arguments = Bundle()
                    arguments.putString("extra_url", deepLink)
                    arguments.putString("extra_title", title)
                    activity.goIntent(WebViewActivity::class.java, arguments)
                }

                /** validate if new user or old **/
                val dynamicLinkEmail = DeepLinkUtils.getEmailByUrl(deepLink)
                // Skipped when the link carries the email of the user who is already signed in, so
                // that user stays on the current flow.
                if (dynamicLinkEmail.isNotEmpty() && dynamicLinkEmail != currentUserEmail) {
                    // Only an email that is not the signed-in user's gets this server lookup of
                    // its sign-in methods.
                    firebaseAuth.fetchSignInMethodsForEmail(dynamicLinkEmail)
                            .addOnCompleteListener { fetchTask ->
                                val isNewUser = if (fetchTask.isSuccessful) (fetchTask.result as SignInMethodQueryResult).signInMethods?.isEmpty() else null
                                // isNewUser is true only when the lookup succeeded and returned an
                                // empty list. A failed lookup gives null and falls into the
                                // existing-user branch.
                                if (isNewUser == true) { /** user from the email doesn't exist = NEW USER **/
                                    if (logs)
                                        Log.e("DEEP_LINKS | LA", "OnNewIntent IS NEW USER")
                                    val extrasLink = Bundle()
                                    extrasLink.putString("email", dynamicLinkEmail)
                                    extrasLink.putString("deep_link", deepLink)
                                    // RegisterActivity gets the invited email and the full link,
                                    // so it can prefill the form and carry the link forward.
                                    goRegister(context, extrasLink)
                                }
                                else { /** user from the email does exist = OLD USER **/
                                    // An existing account is only logged. deepLink stays set, so
                                    // that user's next onLoginComplete goes to NewTripActivity.
                                    if (logs)
                                        Log.e("DEEP_LINKS | LA", "OnNewIntent IS OLD USER")
                                }
                            }
                }
            })
                    .addOnFailureListener(activity, OnFailureListener { e: Exception -> e.printStackTrace() })
        }
    }


    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException. The steps
     * are: build the Google client, resolve the launch intent's link, then either go to
     * registration or run the callback below. onComplete is called only through onLoginComplete,
     * when a user is already signed in.
     */
    fun validateLogin(context: Context, callbackManager: CallbackManager, onComplete: (Boolean, Intent?) -> Unit) {
        val activity = context as AppCompatActivity
        initScreenUi(activity)
        val currentUser = firebaseAuth.currentUser

        if (logs)
            Log.e("DEEP_LINKS | LA", "Validate dynamicLink")

        checkIfDynamicLink(
                currentUser?.email,
                context,
                activity,
                callbackManager,
                {
                    if (currentUser != null) {
                        onLoginComplete(context, false, currentUser.uid, onComplete)
                        // onLoginComplete subscribes to this same per-user topic, so this call
                        // repeats that subscription.
                        FirebaseMessaging.getInstance().subscribeToTopic("user_${currentUser.uid}")
                    } else
                        validatePermissions(activity)
                }
        )
    }

    /**
     * Stores the callback manager, then resolves the launch intent. Either the link names a
     * different email, which opens registration and skips onComplete, or onComplete runs. A failed
     * lookup also runs onComplete, so startup continues without a link.
     */
    private fun checkIfDynamicLink(currentUserEmail: String?, context: Context, activity: AppCompatActivity, callbackManager: CallbackManager, onComplete: () -> Unit) {
        var dynamicLink: Task<PendingDynamicLinkData>

        if (logs)
            Log.e("DEEP_LINKS | LA", "CheckingIfDynamicLink")

        /** initialize callback manager */
        this.callbackManager = callbackManager

        FirebaseAnalytics.getInstance(context)


        dynamicLink = FirebaseDynamicLinks.getInstance().getDynamicLink(
                activity.intent)
        dynamicLink.addOnSuccessListener(activity, OnSuccessListener { pendingDynamicLinkData: PendingDynamicLinkData? ->
            if (pendingDynamicLinkData != null) {
                deepLink = pendingDynamicLinkData.link?.toString() ?: null
                if (logs)
                    Log.e("DEEP_LINKS | LA", "deepLink EXISTS = $deepLink")
            } else {
                val intentFromActivity = activity.intent
                val intentFromActivityData = activity.intent.data
                // With no dynamic-link payload and no intent data, deepLink keeps whatever value
                // it already had.
                if (intentFromActivity != null && intentFromActivityData != null) {
                    deepLink = intentFromActivityData.toString()
                    if (logs)
                        Log.e("DEEP_LINKS | LA", "deepLink not exists, getting from intent = $deepLink")
                }
            }

            val dynamicLinkEmail = DeepLinkUtils.getEmailByUrl(deepLink)
            // Unlike deepLinkFromNewIntent, this does not look up sign-in methods. Any link email
            // that differs from the current user's opens registration directly.
            if (dynamicLinkEmail.isNotEmpty() && dynamicLinkEmail != currentUserEmail) { //goToRegister
                val extrasLink = Bundle()
                extrasLink.putString("email", dynamicLinkEmail)
                extrasLink.putString("deep_link", deepLink)
                goRegister(context, extrasLink)

            } else
                onComplete()
        })
                .addOnFailureListener(activity, OnFailureListener { e: Exception ->
                    e.printStackTrace()
                    // A failed lookup is treated like "no link", so the normal startup path still
                    // runs.
                    onComplete()
                })
    }

    private fun initScreenUi(context: Activity) {
        initGoogleSignIn(context)
    }

    /**
     * Request code 201 identifies this request in the activity's permission result. The dialog
     * appears only when checkPermissions reports a permission missing.
     */
    fun validatePermissions(activity: AppCompatActivity) {
        val userPermission = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!activity.checkPermissions(userPermission)) {
            ActivityCompat.requestPermissions(activity, userPermission, 201)
        }

    }

    /**
     * The ID token is requested so firebaseAuthWithGoogle can turn the chosen account into a
     * Firebase credential. Email and profile are requested for the name, email and photo that
     * termsDialog writes.
     */
    private fun initGoogleSignIn(context: Context) {
        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID")
                .requestEmail()
                .requestProfile()
                .build()

        googleSignInClient = GoogleSignIn.getClient(context, googleSignInOptions)
    }


    /**
     * Starts the Google account picker with request code 100 and turns the spinner on. The host
     * activity receives the result and is expected to pass the account to firebaseAuthWithGoogle.
     */
    fun onGoogleLoginClick() = View.OnClickListener { view ->
        loading.value = true
        val intent = googleSignInClient.signInIntent
        val activity = view.context as Activity
        activity.startActivityForResult(intent, 100)
    }

    fun firebaseAuthWithGoogle(
            context: Context,
            googleSignInAccount: GoogleSignInAccount,
            onComplete: (Boolean, Intent?) -> Unit
    ) {
        // The Google ID token alone identifies the user to Firebase, so the access-token argument
        // is null.
        val credential = GoogleAuthProvider.getCredential(googleSignInAccount.idToken, null)
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener { task ->

                    if (task.isSuccessful) { /** login with google**/
                        /** check if email is already in use and handle login **/
                        val firebaseUser = task.result?.user
                        // A successful task without a user does nothing further, so neither
                        // loading nor onComplete changes.
                        firebaseUser?.let { firebaseUser ->
                            UserHelper.setUid(firebaseUser.uid)
                            with(FirebaseCrashlytics.getInstance()) {
                                setUserId(UserHelper.uid)
                                setCustomKey("UserID", UserHelper.uid)
                            }
                            // The Google account object is passed on because termsDialog reads its
                            // email, name and photo if this user has no record yet.
                            onAuthSuccess(
                                    context,
                                    firebaseUser.uid,
                                    "Google",
                                    arrayOf(googleSignInAccount),
                                    onComplete
                            )
                            // Set after onAuthSuccess returns, which is before its async database
                            // read finishes.
                            loading.value = true
                        }
                    } else {
                        singOut()
                        // On a failed credential sign-in only the spinner is cleared; onComplete
                        // is not called on this path.
                        loading.value = false
                    }
                }
    }


    /**
     * The returned listener clears both the Firebase and Google sessions and empties the stored
     * uid and trip id when it is clicked.
     */
    private fun singOut() = View.OnClickListener {
        firebaseAuth.signOut()
        googleSignInClient.signOut()
        UserHelper.setUid("")
        UserHelper.setTripId("")
    }

    /**
     * Caches the device's messaging token in UserHelper. A null result is stored as an empty
     * string. onAuthSuccess, fetchFacebookData and termsDialog later read the cached value with
     * getFcmToken.
     */
    fun fetchSaveFcmToken() {
        FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener { result ->
                    val deviceToken = result?.token ?: ""
                    UserHelper.setFcmToken(deviceToken)
                }
    }

    /**
     * Reads users/<uid> once. userParams depends on authType: "Google" holds the
     * GoogleSignInAccount, "Facebook" holds the token string, and "Email_Pass" holds email,
     * password and name in that order. A cancelled read reports onComplete(false, null).
     */
    private fun onAuthSuccess(context: Context, uid: String, authType: String, userParams: Array<Any>, onComplete: (Boolean, Intent?) -> Unit) {
        userDBReference.child(uid).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                var user = UserFirebase()

                if (dataSnapshot.exists()) {
                    // A snapshot that exists but cannot be mapped falls back to a fresh
                    // UserFirebase.
                    user = dataSnapshot.getValue(UserFirebase::class.java) ?: UserFirebase()

                    UserHelper.setShareLocation(user.sharing_location)
                }
                // A record with an empty email counts as not yet registered. Location sharing is
                // switched on and the terms dialog writes the record. A known user only gets the
                // cached token refreshed before routing.
                if (user.email.isEmpty()) {
                    UserHelper.setShareLocation(true)
                    termsDialog(context, uid, authType, userParams, onComplete).show()
                } else {
                    val token = UserHelper.getFcmToken()
                    updateFcmTokenInDb(uid, token)
                    onLoginComplete(context, false, uid, onComplete)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                onComplete(false, null)
            }
        })


    }

    // AUTH FACEBOOK
    fun fetchFacebookData(context: Context, uid: String, token: AccessToken?, onComplete: (Boolean, Intent?) -> Unit) {
        val request = GraphRequest.newMeRequest(
                token
        ) { obj, _ ->
            val facebookId = obj.optString("id")
            val userName = obj.optString("name")
            val email = obj.optString("email")
            val photoUrlProfile = "https://graph.facebook.com/v8.0/$facebookId/picture?height=300&width=300&access_token=${token?.token}"
            // One timestamp is used for both the local file name and the upload call so the two
            // refer to the same image. For uid "u1" and time 1234 the file is "u1_1234.jpg".
            val imageTimestamp = Date().time

            // This shadows the Facebook token parameter. Below this point, token means the cached
            // messaging token, and the photo URL has already been built.
            val token = UserHelper.getFcmToken()

            val writeUser = UserFirebase()
            writeUser.name = userName
            writeUser.email = email
            writeUser.device_token = token
            // accept_terms records when terms were accepted, as epoch milliseconds.
            writeUser.accept_terms = Date().time

            writeUserToDb(uid, writeUser)

            Glide.with(context).asBitmap().load(photoUrlProfile).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Pictures are kept under the app's private files directory in a "profilePics"
                    // folder.
                    val parentFile = File(context.filesDir, "profilePics")

                    val imageToSave = "${uid}_$imageTimestamp.jpg"

                    ImageUtils.saveImageLocal(
                            resource,
                            imageToSave,
                            parentFile,
                            isPNG = false
                    ) { isSaved ->
                        if (isSaved) {
                            val fileToSave = File(parentFile, imageToSave)
                            // The file is checked again after the save reports success, and only
                            // an existing file is uploaded.
                            if (fileToSave.exists()) {
                                Log.d("LVM:", "FB IMAGE EXISTS")
                                FirebaseHelper.getInstance()
                                        .uploadImageProfileToFirebaseStorageFromFacebook(fileToSave, context, uid, imageTimestamp)
                            }
                        }
                    }
                }

                // Nothing holds the bitmap beyond onResourceReady, so there is nothing to release
                // when Glide clears the target.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
            onLoginComplete(context, true, uid, onComplete)
        }

        // Limits the Graph response to the three fields read in the callback above.
        val params = Bundle()
        params.putString("fields", "id,name,email")
        request.parameters = params
        request.executeAsync()

    }

    /**
     * setValue replaces the whole node, so any field missing from user is removed from the stored
     * record.
     */
    private fun writeUserToDb(uid: String, user: UserFirebase) {
        userDBReference.child(uid).setValue(user)
    }

    /**
     * Touches only the device_token child. Writing null there removes that child in Realtime
     * Database.
     */
    fun updateFcmTokenInDb(uid: String, deviceToken: String?) {
        userDBReference.child(uid).child("device_token").setValue(deviceToken)
    }


    /**
     * Each click starts the Facebook login and then registers a new callback. On success the
     * access token goes to getAuthUserFacebook, whose outcome appears in resultLoginFacebook and
     * stateLoginFacebook. Cancel is ignored; errors go to showMessage.
     */
    fun onFacebookLoginClick() = View.OnClickListener { view ->
        val context = view.context
        LoginManager.getInstance().logInWithReadPermissions(
                context as Activity,
                listOf("public_profile,email")
        )
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                val accessToken = loginResult.accessToken
                getAuthUserFacebook.invoke(accessToken.token)
            }

            override fun onCancel() {}
            override fun onError(error: FacebookException) {
                showMessage.value = error.localizedMessage
            }
        })
    }

    /**
     * Chooses the next screen in this order: a stored deepLink opens NewTripActivity with the
     * link; otherwise a stored trip id opens HomeActivity; otherwise NewTripActivity opens with
     * the uid. For example, with no link and an empty trip id, the intent targets NewTripActivity
     * with USERID set and joined false.
     */
    fun onLoginComplete(context: Context, isNewUser: Boolean, userUid: String, onLogin: (Boolean, Intent?) -> Unit) {
        FirebaseMessaging.getInstance().subscribeToTopic("user_$userUid")
        val intent: Intent
        if (logs)
            Log.e("DEEP_LINKS | LA", "tripId = ${UserHelper.getTripObservable()}, userId = ${userUid}")
        // An empty uid skips updating UserHelper and Crashlytics but still routes.
        if (userUid.isNotEmpty()) {
            UserHelper.setUid(userUid)
            with(FirebaseCrashlytics.getInstance()) {
                setUserId(UserHelper.uid)
                setCustomKey("UserID", UserHelper.uid)
            }
        }

            if (deepLink != null) {
                if (logs)
                    Log.e("DEEP_LINKS | LA", "deepLink exists = $deepLink")
                intent = Intent(context, NewTripActivity::class.java)
                intent.putExtra("new_user", isNewUser)
                intent.putExtra("deep_link", deepLink)
            } else {
                if (logs)
                    Log.e("DEEP_LINKS | LA", "deepLink !exists = $deepLink")
                if (UserHelper.getTripId().isNotEmpty()) {
                    if (logs)
                        Log.e("DEEP_LINKS | LA", "Already on trip")
                    /** user has already a trip session **/
                    intent = Intent(context, HomeActivity::class.java)
                    intent.putExtra("new_user", isNewUser)
                    intent.putExtra("joined", false)
                } else {
                    if (logs)
                        Log.e("DEEP_LINKS | LA", "No deeplink and not on trip")
                    /** user doesn't have any trip yet **/
                    intent = Intent(context, NewTripActivity::class.java)
                    intent.putExtra("new_user", isNewUser)
                    intent.putExtra("USERID", userUid)
                    intent.putExtra("joined", false)
                }
            }

        loading.value = true
        // This always reports success. Failures are reported earlier by the callers, such as
        // onAuthSuccess's cancelled read.
        onLogin(true, intent)
    }

    /**
     * VALIDATION - EMAIL AND PASSWORD
     */
    fun onAppLoginClick(): View.OnClickListener? {
        // Checks run in a fixed order and stop at the first failure, so at most one field shows an
        // error. With both fields empty, only errorEmail gets the required-data message, and the
        // password is not checked.
        return View.OnClickListener { view ->
            var valid = true
            // Null LiveData values become empty strings, so unset fields count as missing input.
            val userLogin = UserLogin(email.value ?: "", password.value ?: "")

            // Earlier errors are cleared before validating, so a corrected field loses its old
            // message.
            errorEmail.value = null
            errorPassword.value = null

            if (userLogin.email.isEmpty()) { // email is not entered
                errorEmail.value = getString(R.string.error_label_required_data)
                valid = false
            } else if (userLogin.isEmailInvalid()) { // email does not have a valid email format
                errorEmail.value = getString(R.string.error_label_email_invalid)
                valid = false
            } else if (userLogin.password.isEmpty()) { // the password is empty
                errorPassword.value = getString(R.string.error_label_required_data)
                valid = false
            } else if (userLogin.isPasswordLessThan5()) { // password less than 5 characters
                errorPassword.value = getString(R.string.message_password_not_entered)
                valid = false
            } else {
                errorEmail.value = null
                errorPassword.value = null
            }
            if (valid)
                // Only valid input reaches the use case. Its outcome arrives through
                // resultAuthLogin and state.
                getAuthLoginUseCase(userLogin)
        }
    }

    /**
     * Records the uid for UserHelper and Crashlytics, then checks the user's record. The email,
     * password, name order is required, because termsDialog reads index 0 as email and index 2 as
     * name. On success the context is cast to Activity, the next screen starts and this activity
     * finishes.
     */
    fun handleLoginApp(context: Context, authUser: AuthUser) {
        UserHelper.setUid(authUser.uid)
        with(FirebaseCrashlytics.getInstance()) {
            setUserId(UserHelper.uid)
            setCustomKey("UserID", UserHelper.uid)
        }
        onAuthSuccess(
            context,
            authUser.uid,
            "Email_Pass",
            arrayOf(email.value.orEmpty(), password.value.orEmpty(), authUser.name.orEmpty())
        ) { success, intentUserHome ->
            loading.value = false
            if (success) {
                context.startActivity(intentUserHome)
                (context as Activity).finish()
            }
        }
    }

    /**
     * Same as handleLoginApp, but the only parameter is the token string, which termsDialog reads
     * at index 0 for "Facebook".
     */
    fun handleLoginFacebook(context: Context, authUser: AuthUser) {
        UserHelper.setUid(authUser.uid)
        with(FirebaseCrashlytics.getInstance()) {
            setUserId(UserHelper.uid)
            setCustomKey("UserID", UserHelper.uid)
        }
        onAuthSuccess(
            context,
            authUser.uid,
            "Facebook",
            arrayOf(authUser.token.orEmpty())
        ) { success, intentUserHome ->
            loading.value = false
            if (success) {
                context.startActivity(intentUserHome)
                (context as Activity).finish()
            }
        }
    }

    /**
     * Error from firebase manager
     */
    fun errorFirebase(fError: Exception): String {
        var errorCode: String? = null
        var errorMessage: String? = "message_error_unknown"
        if (fError is FirebaseNetworkException) {
            errorMessage = getString(R.string.error_no_internet)
        } else if (fError is FirebaseAuthException) {
            errorCode = fError.errorCode
            when (errorCode) {
                "ERROR_USER_NOT_FOUND" -> errorMessage = getString(R.string.login_wrong_username_password)
                "ERROR_WRONG_PASSWORD" -> errorMessage = getString(R.string.login_wrong_username_password)
                "ERROR_EMAIL_ALREADY_IN_USE" -> errorMessage = getString(R.string.login_email_in_use)
                "ERROR_INVALID_EMAIL" -> errorMessage = getString(R.string.login_wrong_username_password)
                "ERROR_USER_MISMATCH" -> errorMessage = getString(R.string.login_wrong_username_password)
                "ERROR_WEAK_PASSWORD" -> errorMessage = getString(R.string.alert_validate_password)
            }
        }
        return errorMessage!!
    }

    /**
     * An existing deepLink is forwarded so registration can keep the invitation. Otherwise
     * RegisterActivity opens with an empty bundle.
     */
    fun onRegisterClick() = View.OnClickListener { view ->


        if (deepLink != null) { /** can register if deep link exists **/

            val extrasLink = Bundle()
            extrasLink.putString("deep_link", deepLink)
            goRegister(view.context, extrasLink)

        } else { /** user doesn't have a deep link */
            goRegister(view.context)
        }
    }

    /**
     * The default empty Bundle lets callers without extras use the same goIntent call.
     */
    private fun goRegister(context: Context, extras: Bundle = Bundle()) {
        context.goIntent(RegisterActivity::class.java, extras, true)
    }


    /**
     * Builds but does not show the terms dialog; onAuthSuccess shows it. Accept writes the user
     * record for authType and routes the user, except for Facebook, where fetchFacebookData writes
     * and routes. Cancel signs out and deletes the new account.
     */
    fun termsDialog(context: Context, uid: String, authType: String, userParams: Array<Any>, onComplete: (Boolean, Intent?) -> Unit): androidx.appcompat.app.AlertDialog {

        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_terms, null)

        alertDialog.setView(view)

        val dialog = alertDialog.create()
        // The title feature must be requested before the dialog is first shown, so it is done
        // right after create().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // A transparent window lets the inflated layout's own background and shape show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvTermsConditions = getString(R.string.app_intro_four)
        val tvTerms: TextView = view.findViewById(R.id.tvSubtitle3)
        AppUtils.setTextViewHTML(tvTerms, tvTermsConditions)

        val btnAccept: Button = view.findViewById(R.id.acceptTerms)
        btnAccept.setOnClickListener {
            when (authType) {
                "Google" -> {
                    // userParams must match authType as set up by the caller, or this cast throws
                    // ClassCastException.
                    val googleAcct = userParams.first() as GoogleSignInAccount

                    val emailGoogle = googleAcct.email.orEmpty()
                    val userNameGoogle = googleAcct.displayName.orEmpty()
                    // A missing Google photo becomes Uri.EMPTY, so the value is never null.
                    val userImageUri = googleAcct.photoUrl ?: Uri.EMPTY

                    val token = UserHelper.getFcmToken()

                    val writeUser = UserFirebase()
                    writeUser.name = userNameGoogle
                    writeUser.email = emailGoogle
                    writeUser.user_image = URL(userImageUri.toString()).toString()
                    writeUser.device_token = token
                    writeUser.accept_terms = Date().time

                    writeUserToDb(uid, writeUser)
                    onLoginComplete(context, true, uid, onComplete)
                }
                "Facebook" -> {
                    val tokenFb = userParams.first() as String

                    val loginToken = AccessToken(tokenFb, getString(R.string.facebook_app_id), uid, null, null, null, null, null, null, null)

                    // fetchFacebookData receives the SDK's current access token and writes the
                    // record itself when the Graph response arrives.
                    fetchFacebookData(context, uid, AccessToken.getCurrentAccessToken(), onComplete)

                }
                "Email_Pass" -> {
                    // The Email_Pass record stores name and email only. The password at index 1 is
                    // never written, and no device_token is set here.
                    val writeUser = UserFirebase()
                    writeUser.name = (userParams[2] as String)
                    writeUser.email = (userParams.first() as String)
                    writeUser.accept_terms = Date().time

                    writeUserToDb(uid, writeUser)
                    onLoginComplete(context, true, uid, onComplete)

                }
            }
            // The dialog closes after any accepted branch. An unrecognised authType just closes
            // it.
            dialog.dismiss()
        }

        val btnCancel: TextView = view.findViewById(R.id.btnCancelTerms)
        btnCancel.setOnClickListener {
            dialog.dismiss()
            // Declining terms undoes the sign-in through disconnect.
            disconnect(context = context)
        }

        return dialog
    }

    /**
     * The user is captured before signOut, so the account just created can still be deleted. Only
     * a successful delete is logged. The stored trip id is cleared, but the stored uid is left
     * unchanged.
     */
    fun disconnect(context: Context) {
        val mAuth = FirebaseAuth.getInstance()
        val mUser = mAuth.currentUser

        mAuth.signOut()

        mUser?.delete()?.addOnSuccessListener {
            Log.d("RLVM", "UserDeleted")
        }

        UserHelper.setTripId("")
    }

}
