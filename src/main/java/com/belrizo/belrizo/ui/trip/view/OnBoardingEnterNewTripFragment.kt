/*
 * Lets the user join a trip by reading a QR code, either from an image picked from the device or
 * from a camera scan. Both flows return through onActivityResult, which shows a progress overlay,
 * decodes the code text and hands anything carrying a trip marker to validateTripId. That pulls
 * the trip and subgroup ids out of the text and asks FirebaseHelper to look the trip up. On
 * success setTrip stores the trip, joinTrip records membership in the Realtime Database, and the
 * pager moves past the next page. The failure branches hide the overlay again.
 */
package com.belrizo.belrizo.ui.trip.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.zxing.BinaryBitmap
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Reader
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.OnBoardingFragment
import com.belrizo.belrizo.calls.classes.VoiceRegister
import com.belrizo.belrizo.extension.toast
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.utils.CaptureActivityPortrait
import com.belrizo.belrizo.utils.TripUtils

class OnBoardingEnterNewTripFragment : OnBoardingFragment() {

    /**
     * Root of the Realtime Database; joinTrip writes under both this root and the users subtree
     * below.
     */
    private val databaseReference: DatabaseReference = FirebaseDatabase.getInstance().reference
    private val usersDatabaseReference: DatabaseReference = databaseReference.child("users")


    companion object {
        // Created once when the companion loads, so getInstance hands back this same fragment
        // object on every call.
        private val instance = OnBoardingEnterNewTripFragment()

        fun getInstance(): OnBoardingEnterNewTripFragment {
            return instance
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_enter_new_trip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.buttonCameraRoll).setOnClickListener {
            onGalleryClick()
        }

        requireView().findViewById<Button>(R.id.buttonScanCode).setOnClickListener {
            onScanCode()
        }
    }

    /**
     * Wires the back label each time this hook runs; setOnClickListener replaces any earlier
     * listener, so repeated calls leave a single one.
     */
    override fun isVisibleFragment() {
        requireView().findViewById<TextView>(R.id.labelBack).setOnClickListener {
            previousPage()
        }
    }

    // Check Gallery Call
    private fun onGalleryClick() {
        // Opens any app that returns an image; the pick comes back to onActivityResult tagged with
        // RESULT_CODE_GALLERY.
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(
            Intent.createChooser(intent, "Select QR Image"),
            RESULT_CODE_GALLERY)
    }



    //Call Camera
    private fun onScanCode() {
        // forSupportFragment routes the scan result to this fragment's onActivityResult; only QR
        // codes are accepted, and the capture screen is the portrait activity.
        val integrator: IntentIntegrator = IntentIntegrator.forSupportFragment(this)
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
        integrator.setOrientationLocked(true)
        integrator.setBeepEnabled(true)
        integrator.setCaptureActivity(CaptureActivityPortrait::class.java)
        integrator.initiateScan()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Shown before any branch runs, so every branch below either hides it or passes to
        // validateTripId, whose callback hides it.
        requireView().findViewById<RelativeLayout>(R.id.progressBar).visibility = View.VISIBLE

        val result: IntentResult? = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)

        // The gallery check runs before the scanner result is used; a cancelled pick has no data
        // and falls through to the scanner branches.
        if (requestCode == RESULT_CODE_GALLERY && data?.data != null) {
            val selectImageUri = data?.data;
            val options = BitmapFactory.Options()
            // ARGB_8888 makes getPixels fill packed ARGB ints, the form RGBLuminanceSource reads.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            // A path TripUtils cannot resolve, or a file that does not decode, gives no bitmap, so
            // the overlay is hidden and nothing else happens.
            val mypath = TripUtils.getPath(selectImageUri!!, requireContext())
            val bMap = if (mypath != null) BitmapFactory.decodeFile(mypath, options) else null
            if (bMap == null) {
                requireView().findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
                return
            }

            // One int per pixel, row by row: a 1080 by 1920 image fills 2,073,600 entries.
            val intArray = IntArray(bMap.width * bMap.height)
            bMap.getPixels(intArray, 0, bMap.width, 0, 0, bMap.width, bMap.height)

            val source: LuminanceSource = RGBLuminanceSource(bMap.width, bMap.height, intArray)
            // HybridBinarizer turns the luminance values into black and white, which
            // MultiFormatReader then tries to decode.
            val bitmap: BinaryBitmap = BinaryBitmap(HybridBinarizer(source))
            val reader: Reader = MultiFormatReader()
            try {
                val result: Result = reader.decode(bitmap);
                val contents = result.text
                // Images from the gallery must carry "join-trip"; the camera branch also accepts
                // "newtrip".
                if(contents.contains("join-trip")){
                    validateTripId(contents)
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
                }
            } catch (e: NotFoundException) {
                e.printStackTrace();
                requireView().findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
            }
        } else if (result != null) {
            // Contents are null when the scan screen is left without reading a code.
            val contents: String? = result.contents
            if (contents == null) {
                Log.d("errorQrCode", "error read qr code")
                requireView().findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
            } else if (contents.isNotEmpty() && ((contents.contains("newtrip") || contents.contains("join-trip")))) {
                validateTripId(contents)
            } else {
                Log.d("errorQrCode", "error read qr code")
                requireView().findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
            }
        }else {
            Log.d("errorQrCode", "error read qr code")
            requireView().findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
        }
    }

    private fun validateTripId(resultData: String) {
        val tripId = TripUtils.getTripIdByUrl(resultData).orEmpty()
        val subGroup = TripUtils.getSubGroupIdByUrl(resultData).orEmpty()

        if (tripId.isNotEmpty()) {
            context?.let {
                // The callback hides the overlay first; a trip and a nonzero error code are
                // handled separately, so both can happen in one call.
                FirebaseHelper.getInstance().checkForTripIdFirebase(it, tripId, subGroup, true) { trip, errorCode ->
                    requireView().findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
                    if (trip != null) {
                        // The id parsed from the scanned text is written onto the trip, so
                        // setTrip's empty check passes and joinTrip uses that id.
                        trip.trip_id = tripId
                        setTrip(trip)

                        // Company details are fetched only when the trip names a non-blank
                        // company.
                        if ( trip.company.isNotBlank() ){
                            FirebaseHelper.getInstance().getCompanyData(trip.company)
                        }

                    }
                    if (errorCode != 0) {
                        toast(errorCode)
                    }
                }
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
        }
    }

    private fun setTrip(trip: Trip) {
        // Order: store the trip locally, write membership, fetch the voice access token, then skip
        // ahead in the pager.
        if (trip.trip_id.isNotEmpty()) {
            UserHelper.setTripData(trip)
            joinTrip(trip.trip_id)
            context?.let {
                VoiceRegister.retrieveAccessToken(it)
            }

            skipNextPage()
        }
    }

    private fun joinTrip(tripID: String) {
        // setValue writes are asynchronous and no completion listener is attached, so the caller
        // moves on without waiting for them.
        UserHelper.setTripId(tripID)
        // save trip id in user profile
        usersDatabaseReference.child(UserHelper.getUid()).child("groups").child(tripID).setValue(true)
        // save user id as active
        databaseReference.child("groups").child(tripID).child("users")
            .child(UserHelper.getUid())
            .setValue("active")

       }

}
