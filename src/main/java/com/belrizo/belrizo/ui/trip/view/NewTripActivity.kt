/*
 * Lets a signed-in user join a trip by scanning a QR code with the camera, picking a QR image from
 * the gallery, or following an invite deep link. All three paths reach validateTripId, which pulls
 * a trip id and subgroup from the text and asks FirebaseHelper to check them. On success setTrip
 * stores the trip, joinTrip writes membership under both the user and the group, and
 * OnBoardingActivity opens. Alongside this, observeUser keeps a live listener on the user's
 * database record to fill the welcome text and avatar and to update shared user state; onDestroy
 * detaches it. The progress bar is shown at the start of every activity result, and each branch
 * that follows must hide it again.
 */
package com.belrizo.belrizo.ui.trip.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.integration.android.IntentIntegrator
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.calls.classes.VoiceRegister
import com.belrizo.belrizo.databinding.ActivityNewTripBinding
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.model.TripUserOld
import com.belrizo.belrizo.ui.profile.editprofile.view.EditProfileActivity
import com.belrizo.belrizo.ui.trip.adapter.OnBoardingAdapter
import com.belrizo.belrizo.ui.trip.viewmodel.NewTripViewModel
import com.belrizo.belrizo.ui.utils.DeepLinkUtils
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.CaptureActivityPortrait
import com.belrizo.belrizo.utils.TripUtils
import com.belrizo.belrizo.widget.CustomViewPager

import de.hdodenhof.circleimageview.CircleImageView

class NewTripActivity : AppCompatActivity() {

    private val firebaseAuth = FirebaseAuth.getInstance()
    private val databaseReference = FirebaseDatabase.getInstance().reference
    private val usersDatabaseReference = databaseReference.child("users")
    /**
     * Gates the Log.e traces in validateTripId.
     */
    private var logs = true

    /**
     * Created on first access, which happens in onCreate when it is bound to the layout.
     */
    val viewModel: NewTripViewModel by lazy {
        ViewModelProvider(this).get(NewTripViewModel::class.java)
    }

    /**
     * Page callback from the onboarding fragments: goHome leaves for the home screen, passing the
     * new_user extra (false when absent), otherwise the pager jumps to the given position without
     * animation.
     */
    private val adapter by lazy {
        OnBoardingAdapter(supportFragmentManager, viewModel.listOnBoarding) { position, goHome ->
            if (goHome) {
                val newUser = intent.getBooleanExtra("new_user", false)
                viewModel.gotoHomeActivity(this, newUser)
            } else {
                // post defers the page switch until the current message on this thread has
                // finished.
                Handler().post {
                    findViewById<CustomViewPager>(R.id.viewPagerOnBoarding).setCurrentItem(position, false)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        val binding : ActivityNewTripBinding = DataBindingUtil.setContentView(this, R.layout.activity_new_trip)
        binding.viewModel = viewModel
        // Lets LiveData used in the layout bindings update the views.
        binding.lifecycleOwner = this

        // Draw behind translucent status and navigation bars
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        // getUid is force-unwrapped, so this screen requires a signed-in user id.
        observeUser(UserHelper.getUid()!!)
        
        viewModel.initDeepLink(this, intent.getStringExtra("deep_link"))

        viewModel.showMessage.observe(this) {
            // The snackbar is anchored to the logout view.
            Snackbar.make(findViewById<TextView>(R.id.btn_logout), it, Snackbar.LENGTH_SHORT).show()
        }

        // An invite link joins through the same validation as a scanned code.
        viewModel.deepLinkData.observe(this) {
            // Clears the view model's visible flag before the link is processed.
            viewModel.visible.value = false
            UserHelper.setDeepLinkString(it)
            validateTripId(it, true)
        }

        // The voice access token is requested only when the user already has a trip id stored.
        if (UserHelper.getTripId()!!.isNotEmpty()) VoiceRegister.retrieveAccessToken(this)

        FirebaseCrashlytics.getInstance().setCustomKey("TripID", UserHelper.getTripId()!!)

        findViewById<CustomViewPager>(R.id.viewPagerOnBoarding).adapter = adapter

        findViewById<Button>(R.id.labelMyTrips).setOnClickListener {
            (this as Context).goIntent(MyTripsActivity::class.java, Bundle(), false)
        }

        findViewById<ConstraintLayout>(R.id.buttonCameraRoll).setOnClickListener {
            onGalleryClick()
        }

        findViewById<ConstraintLayout>(R.id.buttonScanCode).setOnClickListener {
            onScanCode()
        }

        findViewById<TextView>(R.id.btnEditProfileNT).setOnClickListener {
            startActivity(Intent(it.context, EditProfileActivity::class.java))
        }
    }


   /**
    * addValueEventListener returns the listener, kept in userListener, and the reference is added
    * to databaseRefs so onDestroy can detach it; onDataChange runs once with the current value and
    * again on every change.
    */
   fun observeUser(id: String) {
        val postReference = FirebaseDatabase.getInstance().reference.child("users").child(id)
        userListener = postReference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                try {
                    // A missing record falls back to a default TripUserOld.
                    val user = dataSnapshot.getValue(TripUserOld::class.java) ?: TripUserOld()
                    user.uid = id
                    // A profile_pic of 0.0 means there is no picture, so the avatar keeps its
                    // layout visibility.
                    if (user.profile_pic != 0.0) {
                        val cvImage = findViewById<CircleImageView>(R.id.cvImage)
                        cvImage.visibility = View.VISIBLE
                        FirebaseHelper.getInstance().getUsersPicturesProfile(this@NewTripActivity, user.uid, user.profile_pic, findViewById<CircleImageView>(R.id.cvImage))
                    }
                    val newTripUser = user.toNewTripUser()
                    findViewById<TextView>(R.id.tvWelcome).text = String.format(getString(R.string.welcome_belrizo), newTripUser.firstName())
                    // Publishes the user to the app-wide store, the chat name map, UserHelper and
                    // its observable.
                    appStore.state.usersMap[id] = newTripUser
                    appStore.generalState.absoluteUsersChatsMap[id] = user.name
                    UserHelper.setUserData(newTripUser)
                    UserHelper.tripUserObservable.value = newTripUser
                } catch (e: Exception) {
                    // Any failure while filling the views is caught and printed to standard
                    // output.
                    print(e.message)
                }

            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        })
        databaseRefs.add(postReference)
    }


    private fun onGalleryClick () {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        // The chosen image comes back to onActivityResult under RESULT_CODE_GALLERY.
        startActivityForResult(Intent.createChooser(intent, "Select QR Image"), RESULT_CODE_GALLERY)
    }

    private fun onScanCode() {
        // Starts the zxing scanner limited to QR codes, using the portrait capture activity; its
        // result is parsed in onActivityResult by IntentIntegrator.
        val integrator = IntentIntegrator(this)
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
        integrator.setOrientationLocked(true)
        integrator.setBeepEnabled(true)
        integrator.captureActivity = CaptureActivityPortrait::class.java
        integrator.initiateScan()
    }

    /**
     * References that currently hold userListener.
     */
    private val databaseRefs: MutableSet<DatabaseReference> = mutableSetOf()

    private var userListener: ValueEventListener? = null

    override fun onDestroy() {
        // Detaches the user listener from each observed reference so no callbacks reach a
        // destroyed activity.
        userListener?.let { listener -> databaseRefs.forEach { it.removeEventListener(listener) } }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        findViewById<RelativeLayout>(R.id.progressBar).visibility = View.VISIBLE
        // Parsed before the request code is checked; only the scanner branch below uses it.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        // RESULT_CODE_GALLERY is the gallery request from onGalleryClick. Every other result goes
        // to IntentIntegrator, which returns null for request codes it did not start.
        if (requestCode == RESULT_CODE_GALLERY && data?.data != null) {
            val options = BitmapFactory.Options()
            // ARGB_8888 makes getPixels return packed ARGB ints, the format RGBLuminanceSource
            // reads.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888

            try {
                val filePath = data.data?.let { TripUtils.getPath(it, this) }
                // A path that cannot be resolved or decoded gives a null bitmap, turned into
                // NotFoundException so it ends in the same error toast.
                val bitmap = BitmapFactory.decodeFile(filePath, options) ?: throw NotFoundException.getNotFoundInstance()
                // One int per pixel, e.g. a 1000×800 image needs 800,000 entries.
                val pixels = IntArray(bitmap.width * bitmap.height)
                bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
                val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
                val reader = MultiFormatReader()
                // Throws NotFoundException when no code is found in the image.
                val decoded = reader.decode(binaryBitmap)
                // Only text containing join-trip or join_trip is treated as a trip invite;
                // anything else shows the invalid-code toast.
                if (decoded.text.contains("join-trip") || decoded.text.contains("join_trip")) {
                    validateTripId(decoded.text, false)
                } else {
                    findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
                    Toast.makeText(this, R.string.error_invalid_code, Toast.LENGTH_SHORT).show()
                }
            } catch (e: NotFoundException) {
                e.printStackTrace()
                Toast.makeText(this, R.string.error_invalid_code, Toast.LENGTH_SHORT).show()
                findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
            }
        } else {
            if (result != null) {
                // Null contents come back when the scan is cancelled.
                if (result.contents == null) {
                    findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
                } else if (result.contents.isNotEmpty() &&
                        (result.contents.contains("join-trip") || result.contents.contains("join_trip"))){
                    validateTripId(result.contents, false)
                } else {
                    // A scanned code that is not a trip invite hides the progress bar silently,
                    // unlike the gallery path, which shows a toast.
                    findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
                }
            } else {
                findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
            }
        }
    }

    private fun validateTripId(resultData: String, isDeepLink: Boolean) {
        if (logs) Log.e("DEEP_LINKS | OBETF", "Validating -> resultData = $resultData")
        // Deep links are parsed with DeepLinkUtils, scanned or picked codes with TripUtils, whose
        // nullable results become empty strings.
        val tripId = if (isDeepLink) DeepLinkUtils.getTripIdByUrl(resultData) else TripUtils.getTripIdByUrl(resultData).orEmpty()
        val subGroupId = if (isDeepLink) DeepLinkUtils.getSubGroupIdByUrl(resultData) else TripUtils.getSubGroupIdByUrl(resultData).orEmpty()
        if (logs) Log.e("DEEP_LINKS | OBETF", "Validating -> tripId= $tripId, subGroup= $subGroupId")
        // An empty trip id stops here; the progress bar is hidden and nothing is sent to Firebase.
        if (tripId!!.isNotEmpty()) {
            if (logs) Log.e("DEEP_LINKS | OBETF", "TripId is not empty")
            // The callback gives the trip when it was found and resp, a string resource id shown
            // as a toast when not 0; both can happen in one call.
            FirebaseHelper.getInstance().checkForTripIdFirebase(this, tripId, subGroupId, true) { trp: Trip?, resp: Int ->
                findViewById<RelativeLayout>(R.id.progressBar)?.visibility = View.GONE
                if (trp != null) {
                    // The id parsed from the link is written onto the trip because setTrip and
                    // joinTrip rely on trip_id.
                    trp.trip_id = tripId
                    setTrip(trp)
                }
                if (resp != 0) {
                    Toast.makeText(this, resp, Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            findViewById<RelativeLayout>(R.id.progressBar)?.visibility = View.GONE
        }
    }

    /**
     * Stores the trip, records the membership, then opens onboarding; an empty trip_id does none
     * of these.
     */
    private fun setTrip(trip: Trip) {
        if (trip.trip_id!!.isNotEmpty()) {
            UserHelper.setTripData(trip)
            joinTrip(trip.trip_id!!)
            goIntent(OnBoardingActivity::class.java)
        }
    }

    /**
     * Stores the trip id locally and writes two independent records, users/{uid}/groups/{tripId} =
     * true and groups/{tripId}/users/{uid} = "active"; neither write is awaited, so navigation
     * goes ahead without waiting for them.
     */
    private fun joinTrip(tripId: String) {
        UserHelper.setTripId(tripId)
        usersDatabaseReference.child(UserHelper.getUid()!!)
                .child("groups").child(tripId).setValue(true)
        databaseReference.child("groups").child(tripId)
                .child("users").child(UserHelper.getUid()!!).setValue("active")
    }

}
