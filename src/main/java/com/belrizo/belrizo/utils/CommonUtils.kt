/*
 * Gathers app-wide helpers in one singleton: dialogs anchored to the bottom of the screen and
 * built from a few shared layouts, header and chat image loading, FileProvider sharing,
 * connectivity and Bluetooth checks, text and number formatting, and readers for weather, flight
 * and notification data stored on the device. Image loaders first look for a cached file under the
 * app's private files directory and only ask FirebaseHelper to fetch the picture when it is
 * missing. Many functions read or write shared trip state in UserHelper (tripData, uid,
 * currentCity, tripId) and appStore.state, so their results depend on that state being loaded
 * first. Dialog builders return a created dialog without showing it, so the caller must call
 * show(); buttons report the user's choice through callbacks before dismissing.
 */
package com.belrizo.belrizo.utils

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.firestore.GeoPoint
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.text.FirebaseVisionCloudTextRecognizerOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gowtham.library.utils.TrimmerUtils
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.LegStep
import com.mapbox.api.directions.v5.models.RouteLeg
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.belrizo.domain.entities.ActivityCoordinates
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.entities.FeedTrip
import com.belrizo.domain.entities.PollTrip
import com.belrizo.domain.entities.PostTrip
import com.belrizo.domain.entities.TravelTrip
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.extension.addMinutes
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Contact
import com.belrizo.belrizo.model.LocationUser
import com.belrizo.belrizo.model.NCNotification
import com.belrizo.belrizo.model.NewActivityHeaders
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.model.Weather
import com.belrizo.belrizo.ui.chat.adapter.SeenByAdapter
import com.belrizo.belrizo.ui.feed.view.VisibleItemsInfo
import com.belrizo.belrizo.ui.menu.travelerlist.adapter.TravelerListSmallAdapter
import com.belrizo.belrizo.ui.menu.travelerlist.view.TravelerListActivity
import com.belrizo.belrizo.ui.utils.destinations.view.DestinationsActivity
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import id.zelory.compressor.Compressor

import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.text.DecimalFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

import kotlin.math.roundToInt

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no fields of its own; any state it reads or changes lives in UserHelper, appStore,
 * SharedPreferences or files under the app's files directory.
 */
object CommonUtils {

    /**
     * Builds the exit confirmation: cancel passes false to the listener, OK passes true and then
     * finishes the activity, so the listener always runs while the activity is still alive.
     */
    fun exitDialog(
        activity: Activity,
        listener: (isConfirm: Boolean) -> Unit
    ):  AlertDialog{
        val builder = AlertDialog.Builder(activity)
        // Get the layout inflater
        val inflater = activity.layoutInflater
        // Inflating with a null parent drops the root view's layout_ attributes; the dialog window
        // decides the final size.
        val customLayout =
            inflater.inflate(R.layout.dialog_confirm_exit_ag, null)
        builder.setView(customLayout)
        // create the alert dialog
        val dialog = builder.create()
        // These window tweaks run after create() but before the caller shows the dialog, so they
        // are in place for the first appearance.
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        // The window title is removed so only the custom layout's own title view is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the layout's own background shape show instead of
        // the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM

        customLayout.findViewById<TextView>(R.id.btn_cancel_dialog).setOnClickListener {
            // set event and dismiss
            listener.invoke(false)
            dialog.dismiss()
        }

        // The listener runs before dismiss() and finish(), so a caller can still save state or use
        // the activity inside it.
        customLayout.findViewById<Button>(R.id.btn_ok_dialog).setOnClickListener {
            // set event and dismiss
            listener.invoke(true)
            dialog.dismiss()
            // Unlike customDialog, confirming here also closes the host activity.
            activity.finish()
        }

        return  dialog
    }


    /**
     * Renders turn-by-turn directions as HTML in a WebView dialog, filling two raw HTML templates:
     * a head template with #ROUTE#, #DISTANCE#, #TIME# and #ITEMS# placeholders, and a per-step
     * template with #DIRECTION#, #TYPE# and #DISTANCE# that is repeated once per LegStep.
     */
    fun webViewDialog(
        activity: Activity,
        route: RouteLeg,
        legSteps: List<LegStep>,
        name:String
    ):  AlertDialog{
        val builder = AlertDialog.Builder(activity)
        // Get the layout inflater
        val inflater = activity.layoutInflater
        val customLayout =
            inflater.inflate(R.layout.dialog_web_view, null)
        builder.setView(customLayout)
        // create the alert dialog
        val dialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM

        // Both templates are read in full before any replacement; a missing raw resource throws
        // here, outside the try block.
        val htmlHead = readTxtFromRaw(activity, R.raw.directions_head)
        val htmlPlantilla = readTxtFromRaw(activity, R.raw.single_step)

        // Any exception while building or loading the HTML is only logged, and the dialog is still
        // returned.
        try {
            //Head of the div
            var htmlBody = htmlHead.replace("#ROUTE#", TextUtils.htmlEncode(name))
            // A null leg distance is treated as 0 and rendered as "0.0 m"; for example, 2500
            // meters becomes "2.5 km".
            htmlBody = htmlBody.replace("#DISTANCE#", meterToKm(route.distance() ?: 0.0))
            // The duration is rounded to whole seconds first; for example, 3725.4 s becomes 3725
            // and prints as "1 h, 2 min, 5 s".
            htmlBody = htmlBody.replace("#TIME#", "${secondsToHourMinutes(route.duration()?.roundToInt() ?: 0)}")
            var stepsItems = ""
            // Steps are joined in list order, so the HTML list follows the order of legSteps.
            legSteps.forEach {
                var direction = htmlPlantilla.replace("#DIRECTION#", TextUtils.htmlEncode("${it.maneuver().instruction()}"))
                // Arrive and depart steps use the maneuver type itself; every other step uses the
                // maneuver modifier instead.
                val stepType = if (it.maneuver().type() == "arrive" || it.maneuver().type() == "depart")
                    it.maneuver().type()
                else it.maneuver().modifier()
                // Spaces become hyphens so a modifier such as "slight left" is inserted as the
                // single token "slight-left".
                direction = direction.replace("#TYPE#", "${stepType?.replace(" ","-")}")
                direction = direction.replace("#DISTANCE#", meterToKm(it.distance()))
                stepsItems += direction
            }

            // After the steps replace #ITEMS#, the closing tags for the list and its enclosing
            // elements are appended by hand.
            htmlBody= "${htmlBody.replace("#ITEMS#", stepsItems)} </ol></div></div></div></body></html>"

            // Cache and history are cleared before loading, so the WebView does not show pages
            // from an earlier dialog.
            customLayout.findViewById<WebView>(R.id.webViewDirections).webChromeClient = WebChromeClient()
            customLayout.findViewById<WebView>(R.id.webViewDirections).clearCache(true)
            customLayout.findViewById<WebView>(R.id.webViewDirections).clearHistory()
            customLayout.findViewById<WebView>(R.id.webViewDirections).settings.javaScriptEnabled = true
            customLayout.findViewById<WebView>(R.id.webViewDirections).settings.javaScriptCanOpenWindowsAutomatically = true
            // The HTML is loaded as a data string with no base URL; the template's own markup is
            // all that is shown.
            customLayout.findViewById<WebView>(R.id.webViewDirections).loadDataWithBaseURL(null, htmlBody, "text/HTML", "UTF-8", null)
            customLayout.findViewById<WebView>(R.id.webViewDirections)
                .webChromeClient = object : WebChromeClient() {}

        }catch (e:Exception){
            // On error the WebView keeps whatever it already held, which may be empty.
            Log.e("HTML ERROR:\n", e.localizedMessage.toString())
        }

        // The dialog is returned without being shown, whether or not the HTML was built.
        return  dialog
    }

    /**
     * A general two-button confirm on the exit layout: cancel reports false and OK reports true,
     * and unlike exitDialog the activity stays open.
     */
    fun customDialog(
        activity: Activity,
        title: String,
        message: String,
        listener: (isConfirm: Boolean) -> Unit
    ):  AlertDialog{
        val builder = AlertDialog.Builder(activity)
        // Get the layout inflater
        val inflater = activity.layoutInflater
        val customLayout =
            inflater.inflate(R.layout.dialog_confirm_exit_ag, null)
        builder.setView(customLayout)
        // create the alert dialog
        val dialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM

        // An empty title keeps the title text defined in the layout.
        if (title.isNotEmpty()){
            customLayout.findViewById<TextView>(R.id.tvTitle).text = title
        }

        // The subtitle view is made visible only when there is a message; with an empty message it
        // keeps its layout state.
        if (message.isNotEmpty()){
            customLayout.findViewById<TextView>(R.id.tvSubtitle).visibility = View.VISIBLE
            customLayout.findViewById<TextView>(R.id.tvSubtitle).text = message
        }

        // The OK label is always set from R.string.btn_ok, whatever text the layout defines.
        customLayout.findViewById<Button>(R.id.btn_ok_dialog).text =  activity.baseContext.getString(R.string.btn_ok)

        customLayout.findViewById<TextView>(R.id.btn_cancel_dialog).setOnClickListener {
            // set event and dismiss
            listener.invoke(false)
            dialog.dismiss()
        }

        // Dismissing with back or outside touch reaches neither listener branch, so the caller
        // gets no callback then.
        customLayout.findViewById<Button>(R.id.btn_ok_dialog).setOnClickListener {
            // set event and dismiss
            listener.invoke(true)
            dialog.dismiss()
        }

        return  dialog
    }

    /**
     * A one-button variant: the listener only ever receives true, and only when OK is pressed.
     */
    fun customDialogOneOption(
        activity: Activity,
        title: String,
        message: String,
        listener: (isConfirm: Boolean) -> Unit
    ):  AlertDialog{
        val builder = AlertDialog.Builder(activity)
        // Get the layout inflater
        val inflater = activity.layoutInflater
        val customLayout =
            inflater.inflate(R.layout.dialog_one_option_ag, null)
        builder.setView(customLayout)
        // create the alert dialog
        val dialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM

        if (title.isNotEmpty()){
            customLayout.findViewById<TextView>(R.id.tvTitle).text = title
        }

        if (message.isNotEmpty()){
            customLayout.findViewById<TextView>(R.id.tvSubtitle).visibility = View.VISIBLE
            customLayout.findViewById<TextView>(R.id.tvSubtitle).text = message
        }

        customLayout.findViewById<Button>(R.id.btn_ok_dialog).text =  activity.baseContext.getString(R.string.btn_ok)
        // No cancel listener is set, so closing the dialog another way reports nothing.
        customLayout.findViewById<Button>(R.id.btn_ok_dialog).setOnClickListener {
            // set event and dismiss
            listener.invoke(true)
            dialog.dismiss()
        }

        return  dialog
    }

    /**
     * Reads a whole raw resource into a String, used here to load HTML templates.
     */
    fun readTxtFromRaw(activity: Activity , resource:Int): String {
        val resources = activity.resources
        val inputStream = resources.openRawResource(resource)
        // The buffer is sized from available() and filled by one read; use{} closes the stream
        // even if the read throws.
        val buffer = inputStream.use { ByteArray(it.available()).also { b -> it.read(b) } }
        // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
        val text =  String(buffer)
        return text
    }

    /**
     * Hides the soft keyboard for the window that holds the view; the view must be attached, or
     * its window token is null.
     */
    fun hideKeyboard(input: InputMethodManager, view: View) {
        input.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Same as hideKeyboard but gets the InputMethodManager from the application instance, so no
     * Activity is needed.
     */
    fun hideKeyboardApp(view: View) {
        val imm: InputMethodManager =
            AppCore.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Info-only dialog on the confirm layout: the title and OK button are hidden and the cancel
     * button, relabeled, becomes the only way to close it.
     */
    fun attendanceOrFeedbackNeededDialog(activity:Activity, isAttendance:Boolean): AlertDialog {
        val builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val customLayout =
            inflater.inflate(R.layout.dialog_confirm_exit_ag, null)
        builder.setView(customLayout)
        val dialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM

        // The subtitle is forced visible because it carries the whole message; isAttendance picks
        // which of the two strings it shows.
        customLayout.findViewById<TextView>(R.id.tvSubtitle).visibility= View.VISIBLE
        if (isAttendance){
            customLayout.findViewById<TextView>(R.id.tvSubtitle).text=activity.getString(R.string.pinMessage)
        }else{
            customLayout.findViewById<TextView>(R.id.tvSubtitle).text=activity.getString(R.string.durationMessage)
        }

        // The cancel button is relabeled with an OK string and only dismisses; it reports nothing
        // to the caller.
        customLayout.findViewById<TextView>(R.id.btn_cancel_dialog).text=activity.getString(R.string.album_ok)
        customLayout.findViewById<Button>(R.id.btn_ok_dialog).visibility= View.GONE
        customLayout.findViewById<TextView>(R.id.tvTitle).visibility= View.GONE
        customLayout.findViewById<TextView>(R.id.btn_cancel_dialog).setOnClickListener { dialog.dismiss() }
        return dialog
    }

    /**
     * Same info-only pattern as attendanceOrFeedbackNeededDialog, with a fixed message asking for
     * the check-in date first.
     */
    fun checkInDateNeededDialog(activity: Activity): AlertDialog {
        val builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val customLayout =
            inflater.inflate(R.layout.dialog_confirm_exit_ag, null)
        builder.setView(customLayout)
        val dialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM
        customLayout.findViewById<TextView>(R.id.tvSubtitle).visibility= View.VISIBLE
        customLayout.findViewById<TextView>(R.id.tvSubtitle).text=activity.getString(R.string.enter_check_in_date_first)
        customLayout.findViewById<TextView>(R.id.btn_cancel_dialog).text=activity.getString(R.string.album_ok)
        customLayout.findViewById<Button>(R.id.btn_ok_dialog).visibility= View.GONE
        customLayout.findViewById<TextView>(R.id.tvTitle).visibility= View.GONE
        customLayout.findViewById<TextView>(R.id.btn_cancel_dialog).setOnClickListener { dialog.dismiss() }
        return dialog

    }

    /**
     * Maps a stored header type name to the drawable value of its NewActivityHeaders constant.
     * Returns -1 for null or any unknown string, and callers then treat the string as an image
     * URL.
     */
    fun getHeaderType(type:String?):Int{
        // Matching is exact and case-sensitive against enum names, so "Hotel" and "hotel" hit
        // different constants; "Hotel " with a trailing space falls to -1.
        return when{
            type==NewActivityHeaders.Breakfast.name-> NewActivityHeaders.Breakfast.value
            type==NewActivityHeaders.Meeting.name-> NewActivityHeaders.Meeting.value
            type==NewActivityHeaders.Museum.name-> NewActivityHeaders.Museum.value
            type==NewActivityHeaders.Other.name-> NewActivityHeaders.Other.value
            type==NewActivityHeaders.Restaurant.name-> NewActivityHeaders.Restaurant.value
            type==NewActivityHeaders.Tour.name-> NewActivityHeaders.Tour.value
            type==NewActivityHeaders.Airbnb.name-> NewActivityHeaders.Airbnb.value
            type==NewActivityHeaders.Bed_and_Breakfast.name-> NewActivityHeaders.Bed_and_Breakfast.value
            type==NewActivityHeaders.Camping.name-> NewActivityHeaders.Camping.value
            type==NewActivityHeaders.Hotel.name-> NewActivityHeaders.Hotel.value
            type==NewActivityHeaders.Bicycle.name-> NewActivityHeaders.Bicycle.value
            type==NewActivityHeaders.Bus.name-> NewActivityHeaders.Bus.value
            type==NewActivityHeaders.Car.name-> NewActivityHeaders.Car.value
            type==NewActivityHeaders.Helicopter.name-> NewActivityHeaders.Helicopter.value
            type==NewActivityHeaders.Metro.name-> NewActivityHeaders.Metro.value
            type==NewActivityHeaders.Plane.name-> NewActivityHeaders.Plane.value
            type==NewActivityHeaders.Taxi.name-> NewActivityHeaders.Taxi.value
            type==NewActivityHeaders.Train.name-> NewActivityHeaders.Train.value
            type==NewActivityHeaders.Walking.name-> NewActivityHeaders.Walking.value
            type==NewActivityHeaders.bus.name-> NewActivityHeaders.bus.value
            type==NewActivityHeaders.car.name-> NewActivityHeaders.car.value
            type==NewActivityHeaders.food.name-> NewActivityHeaders.food.value
            type==NewActivityHeaders.hotel.name-> NewActivityHeaders.hotel.value
            type==NewActivityHeaders.meeting.name-> NewActivityHeaders.meeting.value
            type==NewActivityHeaders.museum.name-> NewActivityHeaders.museum.value
            type==NewActivityHeaders.other.name-> NewActivityHeaders.other.value
            type==NewActivityHeaders.plane.name-> NewActivityHeaders.plane.value
            type==NewActivityHeaders.transport.name-> NewActivityHeaders.transport.value
            type==NewActivityHeaders.new_chat.name-> NewActivityHeaders.new_chat.value
            else-> -1
        }
    }

    /**
     * Shows the current city's cached picture as the itinerary header; it does nothing when no
     * city is known or the trip is virtual.
     */
    fun loadItineraryHeader(imageView: ImageView){
        val context = imageView.context
        // A blank city name means findCurrentCity has not matched a destination yet.
        if (UserHelper.currentCity.name.isNotBlank() && !UserHelper.tripData.virtual) {
            val image = UserHelper.currentCity.image
            val parts = image.split("/")
            // The cache key depends on where the image is hosted: wikimedia URLs use the city's
            // wikiCode, Firebase Storage URLs use the city name, and any other URL uses its last
            // path segment without ".jpg", e.g. ".../rome.jpg" gives "rome".
            var name = if (image.contains("wikimedia")){
                UserHelper.currentCity.wikiCode
            }else if (image.contains("firebasestorage.googleapis.com")) {
                UserHelper.currentCity.name
            }else{
                parts.last().replace(".jpg","")
            }

            // When ImageUtils reports a match for this name and path, the trip header is shown
            // instead of the city picture.
            val itineraryPicsDir = File(context.filesDir, "itineraryPics/$name.jpg")
            if(ImageUtils.getImageExistence(name, itineraryPicsDir)){
                loadHeader(imageView)
            }else{
                val file = File(context.filesDir, "itineraryPics/$name.jpg")
                // Glide loads the city file only if it is already on disk; otherwise the trip
                // header is the fallback.
                if (file.exists()){
                    GlideApp
                        .with(imageView)
                        .load(file)
                        .placeholder(R.drawable.other)
                        .into(imageView)
                }else{
                    loadHeader(imageView)
                }
            }
        }
    }

    /**
     * Loads the header of the given trip: a built-in drawable when files["header"] names a
     * NewActivityHeaders constant, otherwise an image cached under itineraryPics, fetched through
     * FirebaseHelper when not yet cached.
     */
    fun loadHeader(imageView: ImageView, tdata: Trip){
        val context = imageView.context
        // A missing header defaults to the "other" drawable; when present, the value must be a
        // String or the cast throws.
        val headerType = if (tdata.files["header"]!=null )
            getHeaderType(tdata.files["header"] as String)
        else NewActivityHeaders.other.value

        // Any value other than -1 is a drawable resource and is set directly, with no file access.
        if (headerType!=-1)
            imageView.setImageResource(headerType)
        else {
            // The null case cannot occur in this branch, since getHeaderType(null) is never
            // reached: a null header already took the "other" path.
            val url = tdata.files["header"] as String?:""
            val parts = url.split("/")
            // The cache key drops both extensions, e.g. "groups/t1/header-7.png" gives "header-7";
            // the cached copy is then looked up as header-7.jpg.
            val imageName = parts.last().replace(".jpg","").replace(".png","")

            val itineraryPicsDir = File(context.filesDir, "itineraryPics")
            // FirebaseHelper gets the ImageView as well as the target folder and name, so download
            // and display are left to it.
            if(!ImageUtils.getImageExistence(imageName, itineraryPicsDir))
                FirebaseHelper
                    .getInstance()
                    .getItineraryPictures(url,imageName,imageView,itineraryPicsDir,"itineraryPics")
            else{
                // The file is always read as .jpg, even when the remote header was a .png.
                val imageFile = File(context.filesDir, "itineraryPics/$imageName.jpg")
                GlideApp
                    .with(imageView)
                    .load(imageFile)
                    .placeholder(R.drawable.other)
                    .error(R.drawable.other)
                    .into(imageView)
            }
        }
    }

    /**
     * Same lookup as loadHeader(imageView, tdata) but reads the active trip from
     * UserHelper.tripData.
     */
    fun loadHeader(imageView: ImageView){
        val context = imageView.context
        val headerType = if (UserHelper.tripData.files["header"]!=null )
            getHeaderType(UserHelper.tripData.files["header"] as String)
        else NewActivityHeaders.other.value

        if (headerType!=-1)
            imageView.setImageResource(headerType)
        else {
            // Reached only for a non-null header whose name is unknown, so the empty-string
            // fallback is not used in practice.
            val url = UserHelper.tripData.files["header"] ?: ""
            val parts = url.split("/")
            val imageName = parts.last().replace(".jpg", "").replace(".png", "")

            val itineraryPicsDir = File(context.filesDir, "itineraryPics")
            if (!ImageUtils.getImageExistence(imageName, itineraryPicsDir))
                FirebaseHelper
                    .getInstance()
                    .getItineraryPictures(
                        url,
                        imageName,
                        imageView,
                        itineraryPicsDir,
                        "itineraryPics"
                    )
            else {
                val file = File(context.filesDir, "itineraryPics/$imageName.jpg")
                GlideApp
                    .with(imageView)
                    .load(file)
                    .placeholder(R.drawable.other)
                    .error(R.drawable.other)
                    .into(imageView)
            }
        }
    }

    /**
     * Loads a chat group picture through the same cache-or-fetch rule, but stores it under
     * chatPics; an empty path shows the default new_chat drawable.
     */
    fun loadGroupImage(path: String, imageView: ImageView) {
        val context = imageView.context
        if (path.isNotEmpty()) {
            val parts = path.split("/")
            // The key is the last path segment without ".jpg" or ".png", the same rule as for
            // headers.
            val imageName = parts.last().replace(".jpg","").replace(".png","")
            val picDir = File(context.filesDir, "chatPics")
            if(!ImageUtils.getImageExistence(imageName, picDir))
                FirebaseHelper.getInstance().getItineraryPictures(path,imageName,imageView,picDir,"chatPics")
            else{
                // Cached chat pictures are displayed through ImageUtils rather than Glide
                // directly.
                ImageUtils.loadImageByDirLocal("chatPics",imageName,imageView)
            }
        }else imageView.setImageResource(R.drawable.new_chat)
    }

    /**
     * user_ids maps each member's uid to an admin flag; a uid missing from the map counts as not
     * admin.
     */
    fun userIsAdmin(): Boolean {
        return UserHelper.tripData.user_ids[UserHelper.uid] ?: false
    }

    fun isThisUserAdmin(uid: String): Boolean {
        return UserHelper.tripData.user_ids[uid] ?: false
    }

    /**
     * Not the same as !userIsAdmin(): this is true only when the uid is present and mapped to
     * false, so a uid missing from the map gives false here too.
     */
    fun noUserAdmin(): Boolean {
        return UserHelper.tripData.user_ids[UserHelper.uid] == false
    }

    /**
     * Shares a single image file through a chooser, after first adding a copy of it to the
     * device's MediaStore image collection.
     */
    fun shareImage(activity: Activity, file: File) {
        // The URI returned by insertImage is not used; the shared stream is the FileProvider URI
        // built below.
        MediaStore.Images.Media.insertImage(activity.contentResolver, file.absolutePath, file.name, file.name)

        val share = Intent(Intent.ACTION_SEND)
        // NEW_TASK lets the chooser start even when the context behaves like a non-activity
        // context.
        share.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // The authority "<package>.provider" must match the FileProvider declared by the app, or
        // getUriForFile throws.
        share.putExtra(
            Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(activity, "${activity.applicationContext.packageName}.provider", file)
        )

        share.type = "image/jpg"
        ContextCompat.startActivity(activity,Intent.createChooser(share, activity.getString(R.string.share_trip)),null)
    }

    /**
     * Shares many feed files in one intent. Keys are file names, and only entries mapped to true
     * are included; images are read as feedPics/<key>.jpg, everything else as feedFiles/<key> with
     * the key used as the full name.
     */
    fun shareMultiple(
        context: Context,
        filesList: HashMap<String, Boolean>,
        isImage: Boolean
    ) {
        val sendIntent = Intent()
        if (isImage) {
            sendIntent.apply {
                action = Intent.ACTION_SEND_MULTIPLE
                type = "image/*"
                // The read grant lets the receiving app open the content URIs in EXTRA_STREAM.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            val imageUris = ArrayList<Uri>()
            for ((k, v) in filesList) {
                if (v) {
                    // Image keys are stored without an extension, so ".jpg" is added back here.
                    val imageIn = File(context.filesDir, "feedPics/$k.jpg")
                    // getUriForFile throws IllegalArgumentException for a file outside the
                    // provider's configured paths; such files are logged and left out while the
                    // rest are still shared.
                    try {
                        imageUris.add(
                            FileProvider.getUriForFile(
                                context,
                                "${context.applicationContext.packageName}.provider",
                                imageIn
                            )
                        )
                    }catch (iae: IllegalArgumentException){
                        Log.e("FileShare", "The selected file can't be shared: $imageIn")
                    }
                }
            }
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
            ContextCompat.startActivity(context, Intent.createChooser(sendIntent, context.getString(R.string.share_trip)), null)
        } else {
            sendIntent.apply {
                action = Intent.ACTION_SEND_MULTIPLE
                type = "application/pdf"
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            val imageUris = ArrayList<Uri>()
            for ((k, v) in filesList) {
                if (v) {
                    // Non-image keys already carry their extension, e.g. "report.pdf".
                    val imageIn = File(context.filesDir, "feedFiles/$k")
                    // This branch has no try/catch, so a file the provider cannot map throws out
                    // of shareMultiple.
                    imageUris.add(FileProvider.getUriForFile(context, "${context.applicationContext.packageName}.provider", imageIn))
                }
            }
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
            ContextCompat.startActivity(context, Intent.createChooser(sendIntent, context.getString(R.string.share_trip)), null)
        }
    }

    /**
     * Opens a local PDF in an external viewer through a FileProvider URI with a temporary read
     * grant.
     */
    fun openPdfFile(context: Context, path: String) {
        val pdfFile = FileUtils.getFilePDFPath(path)
        val pdfIntent = Intent(Intent.ACTION_VIEW)
        val uri =
            FileProvider.getUriForFile(context, "${context.applicationContext.packageName}.provider", pdfFile)
        pdfIntent.setDataAndType(uri, "application/pdf")
        pdfIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // startActivity fails when no app handles the intent directly, and then a chooser is tried
        // instead.
        try {
            context.startActivity(pdfIntent)
        } catch (e: Exception) {
            Log.d("FILE__", "Unable to open pdf")
            // runCatching swallows any failure of the chooser too, so this call never throws to
            // the caller.
            runCatching { context.startActivity(Intent.createChooser(pdfIntent, null)) }
        }
    }

    /**
     * Tests real reachability by running a one-packet ping and waiting for it to exit; this blocks
     * the calling thread until ping ends.
     */
    fun hasInternet(): Boolean {
        return try {
            // Exit code 0 means a reply came back; a missing ping binary or an interrupted wait
            // goes to the catch and returns false.
            Runtime.getRuntime().exec("ping -c 1 www.google.com").waitFor() == 0
        } catch (e: Exception) {
            false
        }
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Switches Bluetooth only when the requested state differs from the current one; on a device
     * without an adapter it does nothing.
     */
    fun setBluetooth(enable: Boolean) {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        val isEnabled = isBluetoothEnabled()
        if (bluetoothAdapter != null) {
            if (enable && !isEnabled) {
                bluetoothAdapter.enable()
            } else if (!enable && isEnabled) {
                bluetoothAdapter.disable()
            }
        }
    }

    /**
     * A device with no Bluetooth adapter reports false.
     */
    fun isBluetoothEnabled(): Boolean {
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        return mBluetoothAdapter?.isEnabled ?: false
    }

    fun requestRoutes(context: Context,
                      origin: Point,
                      destination: Point
    ): List<DirectionsRoute> {
        return emptyList()
    }

    /**
     * Directions menu on the confirm layout's views; only the cancel button acts, by dismissing
     * the dialog and finishing the activity.
     */
    fun directionsDialog(activity: Activity):  AlertDialog{
        val builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val customLayout = inflater.inflate(R.layout.dialog_confirm_exit_ag, null)
        builder.setView(customLayout)
        // create the alert dialog
        val dialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM

        customLayout.findViewById<TextView>(R.id.btnActualToOrigin).setOnClickListener {
        }

        customLayout.findViewById<TextView>(R.id.btnActualToDestin).setOnClickListener {
        }

        customLayout.findViewById<TextView>(R.id.btnBetweenPins).setOnClickListener {
        }

        // Dismiss runs before finish so the dialog is not left attached to a finishing activity.
        customLayout.findViewById<TextView>(R.id.btnCancelD).setOnClickListener {
            // set event and dismiss
            dialog.dismiss()
            activity.finish()

        }
        return  dialog
    }

    /**
     * Makes a 37dp square marker bitmap from a File (decoded from its path) or an Int drawable
     * resource id.
     */
    fun getMarkerImageBitmap(context: Context, fileOrDrawable: Any): Bitmap {
        // Width and height are both 37dp in pixels, e.g. 111 px on a 480 dpi screen.
        val size = convertDpToPixel(37, context)
        val sizeInt = convertDpToPixel(37, context)
        var bitmap : Bitmap? = null

        // Any other argument type, or a file or resource that fails to decode, leaves bitmap null.
        if (fileOrDrawable is File)
            bitmap = BitmapFactory.decodeFile(fileOrDrawable.absolutePath, BitmapFactory.Options())
        else if(fileOrDrawable is Int)
            bitmap = BitmapFactory.decodeResource(context.resources, fileOrDrawable)

        bitmap.notNull {
            // Scaling uses no filtering, so enlarged images look blocky rather than smoothed.
            bitmap = Bitmap.createScaledBitmap(it, size, sizeInt, false)
        }
        // fall back to an empty bitmap when nothing could be decoded
        if (bitmap == null) bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)

        return bitmap!!
    }

    /**
     * Crops a bitmap to a circle with a transparent outside, then scales it to the 37dp marker
     * size.
     */
    fun getCircularBitmap(context: Context, bm: Bitmap): Bitmap {
        val size = convertDpToPixel(37, context)
        var latestHeight = bm.height

        var latestWidth = bm.width

        // The circle's diameter is the shorter side, e.g. a 200x120 bitmap gives diameter 120 and
        // radius 60.
        val diameter =
            if ((latestWidth) < latestHeight) latestWidth else latestHeight
        val radius = diameter / 2

        val bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = ContextCompat.getColor(context, R.color.colorPrimary)

        val rect = Rect(0, 0, diameter, diameter)
        val rect2 = RectF(rect)
        // The new bitmap starts fully transparent, so everything outside the circle stays clear.
        canvas.drawARGB(0, 0, 0, 0)

        // The circle's color does not matter: it only marks the pixels that the next draw may
        // keep.
        canvas.drawCircle(rect2.left + rect2.width()/2,rect2.top + rect2.height()/2, radius.toFloat(), paint)

        // SRC_IN keeps source pixels only where the circle was drawn, which gives the round cut.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // The same rect is used as source and target, so the square taken from the source is its
        // top-left corner, not its center.
        canvas.drawBitmap(bm, rect, rect, paint)

        // scale the bitmap to the marker size
        return Bitmap.createScaledBitmap(bitmap, size, size, true)
    }

    /**
     * Converts dp to whole pixels as dp × densityDpi / 160, dropping any fraction: 37dp at 420 dpi
     * is 97.125, returned as 97.
     */
    private fun convertDpToPixel(dp: Int, context: Context): Int {
        val resources = context.resources
        val metrics = resources.displayMetrics
        val px = dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        return px.toInt()
    }

    /**
     * Runs f only when the receiver is not null, passing it as a non-null value.
     */
    private fun <T : Any> T?.notNull(f: (T) -> Unit) {
        this?.let(f)
    }

    /**
     * Confirms taking admin rights away from a trip member; on confirm the member stays in
     * user_ids with the flag set to false rather than being removed.
     */
    fun adminRemoveConfirmDialog(activity: TravelerListActivity, tripUser: TripUser): AlertDialog{
        val builder = AlertDialog.Builder(activity)
        // Get the layout inflater
        val inflater = activity.layoutInflater
        val customLayout =
            inflater.inflate(R.layout.dialog_confirm_exit_ag, null)

        builder.setView(customLayout)

        // create the alert dialog
        val dialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM

        // Title and explanation are joined with a newline into the single title view; the subtitle
        // view is not used.
        customLayout.findViewById<TextView>(R.id.tvTitle).text =
            activity.getString(R.string.alert_remove_admin) + "\n" + activity.getString(R.string.message_remove_admin)

        customLayout.findViewById<Button>(R.id.btn_ok_dialog).text = activity.getString(R.string.remove)


        // Cancel asks the activity to refresh through externalUpdate before closing, with no data
        // change.
        customLayout.findViewById<TextView>(R.id.btn_cancel_dialog).setOnClickListener {
            // set event and dismiss
            activity.externalUpdate()
            dialog.dismiss()
        }

        // Only an existing key is changed, so a uid missing from user_ids leaves the map as it
        // was, yet it is still written back.
        customLayout.findViewById<Button>(R.id.btn_ok_dialog).setOnClickListener {
            // set event and dismiss
            val newMap = mutableMapOf<String, Any>()
            val userIds = UserHelper.tripData.user_ids
            // Assigning a value to an existing key does not change the map's structure, so it is
            // done inside forEach.
            userIds.forEach { (uid, _) ->
                if (uid == tripUser.uid) {
                    userIds[uid] = false
                }
            }
            // The whole user_ids map is sent under one key, so the stored map is replaced with
            // this local version.
            newMap["user_ids"] = userIds
            UserHelper.tripData.user_ids = userIds
            FirebaseHelper.getInstance().changeTripData(newMap)
            // The activity is finished right after the write is started, without waiting for its
            // result.
            activity.finish()
            dialog.dismiss()
        }

        return dialog

    }

    /**
     * Two-step dialog for adding an emergency contact: the same EditText first takes a name, then
     * a phone number that is parsed, checked and reformatted while the user types; Save stores the
     * contact through FirebaseHelper.
     */
    fun addNewContactDialog(activity: Activity):  AlertDialog{
        val builder = AlertDialog.Builder(activity)
        // Phone parsing and formatting rely on the phone-number library's metadata for this
        // context.
        val phoneUtil = PhoneNumberUtil.createInstance(activity)
        var formatting = false
        var validPhoneNumber = false
        // Get the layout inflater
        val inflater = activity.layoutInflater
        val customLayout = inflater.inflate(R.layout.dialog_safety_mode, null)
        builder.setView(customLayout)
        // create the alert dialog
        val dialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM

        // nameInput decides what the main button does: false means Next (take the name), true
        // means Save.
        var nameInput = false

        customLayout.findViewById<TextView>(R.id.tvTitle).text = activity.getString(R.string.new_contact)

        customLayout.findViewById<EditText>(R.id.etEmergencyMsg).visibility = View.VISIBLE
        customLayout.findViewById<EditText>(R.id.etEmergencyMsg).hint = activity.getString(R.string.name)
        customLayout.findViewById<Button>(R.id.btnEnable).text = activity.getString(R.string.btn_next)
        customLayout.findViewById<TextView>(R.id.tvSubtitle).text =
            activity.getString(R.string.bulletin_new_contact_det)

        // This filter set on the name step stays on the field after it switches to phone input.
        customLayout.findViewById<EditText>(R.id.etEmergencyMsg).filters = arrayOf<InputFilter>(SpecialEmojiExcludeFilter())

        // The text watcher is attached only in the false branch, and nameInput turns true right
        // away, so it is added once.
        customLayout.findViewById<Button>(R.id.btnEnable).setOnClickListener {
            // set event and dismiss
            if (!nameInput) {
                // An empty name keeps the dialog on the first step with no message.
                if (!customLayout.findViewById<EditText>(R.id.etEmergencyMsg).text.isNullOrEmpty()) {
                    nameInput = true
                    customLayout.findViewById<TextView>(R.id.tvTitle).text =
                        customLayout.findViewById<EditText>(R.id.etEmergencyMsg).text
                    customLayout.findViewById<EditText>(R.id.etEmergencyMsg).hint =
                        activity.getString(R.string.phone)
                    // The field is cleared before the watcher is added, so clearing does not start
                    // a parse.
                    customLayout.findViewById<EditText>(R.id.etEmergencyMsg).text.clear()
                    // Switches the same field to a phone keyboard instead of inflating a second
                    // input.
                    customLayout.findViewById<EditText>(R.id.etEmergencyMsg).inputType = InputType.TYPE_CLASS_PHONE
                    customLayout.findViewById<Button>(R.id.btnEnable).text = activity.getString(R.string.btn_save)
                    customLayout.findViewById<TextView>(R.id.tvSubtitle).text =
                        activity.getString(R.string.contact_phone)

                    // formatting is set around the reformatting setText below; otherwise that
                    // setText would run the watcher again on its own output.
                    customLayout.findViewById<EditText>(R.id.etEmergencyMsg).addTextChangedListener(object : TextWatcher {

                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                        override fun afterTextChanged(editable: Editable) { // TextWatcher methods

                            // formatting skips the call caused by this watcher's own setText
                            // below.
                            if (!formatting) {
                                var phone: String
                                phone = customLayout.findViewById<EditText>(R.id.etEmergencyMsg).text.toString()
                                try {
                                    // The device's country code is the default region, so numbers
                                    // typed without "+" are read as local to that country.
                                    val swissNumberProto = phoneUtil.parse(phone.trim(), Locale.getDefault().country)

                                    // Validity is judged by the length of the raw typed text: 7 or
                                    // more characters after trimming count as valid, e.g. a
                                    // 5-character entry parses but stays invalid.
                                    if (phone.trim().length>6){
                                        customLayout.findViewById<EditText>(R.id.etEmergencyMsg).setTextColor(
                                            ContextCompat.getColor(activity, R.color.offline_color))
                                        validPhoneNumber = true
                                    }else {
                                        customLayout.findViewById<EditText>(R.id.etEmergencyMsg)
                                            .setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                                        validPhoneNumber=false
                                        Log.e("INVALID- PHONE->>", phone)
                                    }
                                    // The flag stays set only during the rewrite, so
                                    // validPhoneNumber keeps the result for the text the user
                                    // typed.
                                    formatting = true
                                    // Each successful parse replaces the text with its
                                    // international format, so a local number gains a "+<country
                                    // code>" prefix.
                                    customLayout.findViewById<EditText>(R.id.etEmergencyMsg).setText(phoneUtil.format(swissNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL))
                                    // The cursor is moved to the end, since setText would
                                    // otherwise put it at the start.
                                    customLayout.findViewById<EditText>(R.id.etEmergencyMsg).setSelection(customLayout.findViewById<EditText>(R.id.etEmergencyMsg).length())
                                    formatting = false
                                } catch (e: NumberParseException) {
                                    // A parse failure marks the number as invalid.
                                    customLayout.findViewById<EditText>(R.id.etEmergencyMsg)
                                        .setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                                    validPhoneNumber = false
                                    Log.e("EXCEPTION- PHONE->>", e.message.toString())
                                }
                            }

                        }
                    })

                }
            } else {
                // The name is read back from the title view, where step one copied it.
                val newMap = mutableMapOf<String, Any>()
                val currentContact = Contact()
                newMap["name"] = customLayout.findViewById<TextView>(R.id.tvTitle).text
                currentContact.name= "${customLayout.findViewById<TextView>(R.id.tvTitle).text}"

                // Both conditions must hold; otherwise a toast is shown and the dialog stays open
                // for a corrected number.
                if(!customLayout.findViewById<EditText>(R.id.etEmergencyMsg).text.isNullOrEmpty() &&validPhoneNumber) {
                    newMap["phone"] = customLayout.findViewById<EditText>(R.id.etEmergencyMsg).text
                    currentContact.phone = customLayout.findViewById<EditText>(R.id.etEmergencyMsg).text.toString()
                    FirebaseHelper.getInstance().addNewContact(currentContact)
                    dialog.dismiss()
                }else{
                    // The stored phone string is the reformatted international text shown in the
                    // field.
                    Toast.makeText(activity,activity.getString(R.string.invalid_phone_number),Toast.LENGTH_SHORT).show()
                }
            }

        }

        customLayout.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            dialog.dismiss()
        }

        return  dialog
    }

    /**
     * Options sheet for a feed entry: the delete button is shown only to admins or the entry's
     * sender, and it opens a second confirmation dialog; cancel reports false.
     */
    fun feedPostOptionsDialog(
        activity: Context,
        feed: FeedTrip,
        data: Map<String, Any>,
        listener: (isDelete: Boolean) -> Unit
    ): AlertDialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        // Get the layout inflater
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        val customLayout: View = inflater.inflate(R.layout.dialog_chat_msg_sos, null)
        builder.setView(customLayout)

        // create the alert dialog
        val dialog: AlertDialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM

        customLayout.findViewById<TextView>(R.id.tvTitle).text = activity.getString(R.string.label_options)
        customLayout.findViewById<TextView>(R.id.tvSubtitle).visibility =View.GONE
        // This button starts hidden for every feed type; the PostTrip branch gives it a label but
        // does not make it visible.
        customLayout.findViewById<TextView>(R.id.btnAdminSos).visibility =View.GONE

        // Feed types other than PostTrip and PollTrip leave the delete button's visibility as the
        // layout defines it.
        when (feed) {
            is PostTrip -> {
                customLayout.findViewById<TextView>(R.id.btnAdminSos).text = activity.getString(R.string.share_trip)
                // A regular member who did not send the entry does not see the delete option.
                customLayout.findViewById<TextView>(R.id.btnGroupChatSos).visibility =
                    if (!userIsAdmin() && feed.senderId!=UserHelper.uid)  View.GONE  else View.VISIBLE
            }
            is PollTrip -> {
                customLayout.findViewById<TextView>(R.id.btnAdminSos).visibility =View.GONE
                customLayout.findViewById<TextView>(R.id.btnGroupChatSos).visibility =
                    if (!userIsAdmin() && feed.senderId!=UserHelper.uid)  View.GONE  else View.VISIBLE
            }
        }
        customLayout.findViewById<TextView>(R.id.btnGroupChatSos).text = activity.getString(R.string.delete)


        customLayout.findViewById<TextView>(R.id.btnAdminSos).setOnClickListener {
        }

        // This options dialog is passed to the confirmation, so confirming closes both; the
        // listener is called by the confirmation, not here.
        customLayout.findViewById<TextView>(R.id.btnGroupChatSos).setOnClickListener {
            // ask for confirmation before deleting
            when (feed) {
                is PostTrip -> deleteFeedPost(activity, feed.id, data, dialog, false, listener).show()
                is PollTrip -> deleteFeedPost(activity, feed.id, data, dialog, true, listener).show()
            }
        }

        // Cancel reports false and closes only this dialog.
        customLayout.findViewById<Button>(R.id.btnCancelSos).setOnClickListener {
            listener.invoke(false)
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * Lets the user share either the post's attachments or its text; the text option is hidden
     * when the post has no text.
     */
    fun shareImagesOrTextDialog(activity: Context, feed: PostTrip): AlertDialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        // Get the layout inflater
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        val customLayout: View = inflater.inflate(R.layout.dialog_chat_msg_sos, null)
        builder.setView(customLayout)

        // create the alert dialog
        val dialog: AlertDialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM

        customLayout.findViewById<TextView>(R.id.tvTitle).text = activity.getString(R.string.share_trip)
        customLayout.findViewById<TextView>(R.id.tvSubtitle).text =
            activity.getString(R.string.what_to_share)
        customLayout.findViewById<TextView>(R.id.btnAdminSos).text = activity.getString(R.string.label_media_files)
        customLayout.findViewById<TextView>(R.id.btnGroupChatSos).text = activity.getString(R.string.label_text)
        // With an empty text only the media option and cancel remain.
        customLayout.findViewById<TextView>(R.id.btnGroupChatSos).visibility = if (feed.text.isEmpty()) View.GONE else View.VISIBLE


        // Rebuilds the local cache paths for the post's stored files and passes them to
        // shareMultiple as name keys.
        customLayout.findViewById<TextView>(R.id.btnAdminSos).setOnClickListener {
            // share the media files and dismiss
            val filesToShare = HashMap<String, Boolean>()
            val imagesList = ArrayList<File>()
            val imagesListNames = ArrayList<String>()
            var isPdf = false
            val filesToSharePdf = HashMap<String, Boolean>()
            val pdfList = ArrayList<File>()

            // Example image: "groups/T1/images/abc.jpg" with tripId T1 gives feedPics/abc.jpg and
            // later the key "abc".
            for ((_, value) in feed.files) {
                val url = value
                // Removing the trip's image prefix leaves the file name used under feedPics; URLs
                // without that prefix are left as they are.
                val urlWithNeededPart = url.replace("groups/${UserHelper.tripId}/images/", "")

                if (ImageUtils.isImage(url)) {
                    imagesList.add(File(activity.filesDir, "feedPics/$urlWithNeededPart"))
                    // isPdf is overwritten for each recognized file, so the last recognized file
                    // decides whether images or PDFs are shared; the other kind is left out.
                    isPdf = false
                } else if (ImageUtils.isPdf(url)) {
                    // The feed keeps a PDF as feedFiles/<name after the stored name's first "-">.
                    pdfList.add(File(activity.filesDir, "feedFiles/${url.split("/").last().split("-", limit = 2).last()}"))
                    isPdf = true
                }
            }

            // Image keys lose ".jpg" because shareMultiple adds it back when it builds each path.
            if(!isPdf) {
                imagesList.forEach {
                    val nameWithOutExt = it.name
                    imagesListNames.add(nameWithOutExt.replace(".jpg",""))
                }

                for (s in imagesListNames) {
                    filesToShare[s] = true
                }
                // A post whose files were all unrecognized still goes down this path and shares an
                // empty list.
                shareMultiple(activity, filesToShare, true)
            }else{
                pdfList.forEach {
                    filesToSharePdf[it.name] = true
                }
                // PDF keys keep their full name, matching the feedFiles/<key> path used for
                // non-images.
                shareMultiple(activity, filesToSharePdf, false)
            }
            dialog.dismiss()
        }

        // Shares only the post text as plain text through a chooser.
        customLayout.findViewById<TextView>(R.id.btnGroupChatSos).setOnClickListener {
            // set event and dismiss and share text
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, feed.text)
                type = "text/plain"
            }
            ContextCompat.startActivity(activity, Intent.createChooser(sendIntent, activity.getString(R.string.share_trip)), null)
            dialog.dismiss()
        }

        customLayout.findViewById<Button>(R.id.btnCancelSos).setOnClickListener {
            dialog.dismiss()
        }

        return dialog
    }


    /**
     * Confirmation step opened from feedPostOptionsDialog; confirming sends data to
     * FirebaseHelper's poll or post update for feedId and closes both dialogs.
     */
    private fun deleteFeedPost(
        activity: Context,
        feedId: String,
        data: Map<String, Any>,
        backDialog: AlertDialog,
        isPoll: Boolean,
        listener: (isDelete: Boolean) -> Unit
    ): AlertDialog {
        val builder = AlertDialog.Builder(activity)
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        val customLayout: View = inflater.inflate(R.layout.dialog_confirm_exit_ag, null)
        builder.setView(customLayout)

        // create the alert dialog
        val dialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM

        customLayout.findViewById<TextView>(R.id.tvTitle).text = activity.getString(R.string.delete)

        customLayout.findViewById<TextView>(R.id.tvSubtitle).text =
            activity.getString(R.string.message_delete_permanently)

        customLayout.findViewById<Button>(R.id.btn_ok_dialog).text = activity.getString(R.string.delete)

        customLayout.findViewById<TextView>(R.id.tvSubtitle).visibility =View.VISIBLE

        // Cancel reports false but leaves the options dialog under it open.
        customLayout.findViewById<TextView>(R.id.btn_cancel_dialog).setOnClickListener {
            listener.invoke(false)
            dialog.dismiss()
        }

        // isPoll picks which FirebaseHelper update gets the same data map.
        customLayout.findViewById<Button>(R.id.btn_ok_dialog).setOnClickListener {
            if (isPoll) {
                FirebaseHelper.getInstance().updatePollPost(feedId, data)
            } else {
                FirebaseHelper.getInstance().updateFeedPost(feedId, data)
            }
            listener.invoke(true)
            // The options dialog is closed first so both disappear together.
            backDialog.dismiss()
            dialog.dismiss()
        }

        return  dialog
    }

    /**
     * Confirms deleting a destination; on confirm it calls FirebaseHelper.deleteDestination(city),
     * runs onDeleted, refreshes the activity's list and closes.
     */
    fun deleteDestinationDialog(
        activity: DestinationsActivity,
        city: String,
        onDeleted: () -> Unit
    ): AlertDialog{
        val builder = AlertDialog.Builder(activity)
        // Get the layout inflater
        val inflater = activity.layoutInflater
        val customLayout =
            inflater.inflate(R.layout.dialog_confirm_exit_ag, null)

        builder.setView(customLayout)

        // create the alert dialog
        val dialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM

        customLayout.findViewById<TextView>(R.id.tvTitle).text = activity.getString(R.string.delete)

        customLayout.findViewById<TextView>(R.id.tvSubtitle).visibility =View.GONE


        customLayout.findViewById<TextView>(R.id.btn_cancel_dialog).setOnClickListener {
            // set event and dismiss
            dialog.dismiss()
        }

        // The progress indicator is shown and hidden inside the same click handler, around calls
        // that all run on this thread.
        customLayout.findViewById<Button>(R.id.btn_ok_dialog).setOnClickListener {
            // set event and dismiss
            activity.hideOrShowProgressDialog(true)
            FirebaseHelper.getInstance().deleteDestination(city)
            // onDeleted and the list refresh run as soon as deleteDestination returns.
            onDeleted()
            activity.udpateList()
            activity.hideOrShowProgressDialog(false)

            dialog.dismiss()

        }

        return dialog
    }


    /**
     * Sets UserHelper.currentCity to the destination whose bounds contain a reference point:
     * before the trip starts, the first itinerary item with coordinates; once it has started, the
     * user's live location.
     */
    fun findCurrentCity(){
        // A start date still in the future means the user is not travelling yet, so the
        // itinerary's first place stands in for a location.
        if (UserHelper.tripData.startDate.after(Date())) {
            var originCoor: ActivityCoordinates? = null
            // Only the first item with coordinates is kept, because each later item is skipped
            // once originCoor is set.
            appStore.state.itineraryListSorted.forEach {
                if (originCoor==null) {
                    // A latitude or longitude of exactly 0.0 is treated as unset; events use their
                    // location, and travel items use their arrival point.
                    if (it is EventTrip && it.location.coordinates.latitude != 0.0 && it.location.coordinates.longitude != 0.0)
                        originCoor = it.location.coordinates

                    if (it is TravelTrip && it.arrival.coordinates.latitude != 0.0 && it.arrival.coordinates.longitude != 0.0)
                        originCoor = it.arrival.coordinates
                }
            }

            // With no usable coordinate, currentCity is left unchanged.
            if (originCoor!= null)
                appStore.state.destinationsMap.values.forEach {
                    if (findCity(
                            it.southWest,
                            it.northEast,
                            LatLng(originCoor!!.latitude, originCoor!!.longitude)
                        )
                    ) UserHelper.currentCity = it

                }
        }else {
            // Every destination is checked without stopping, so when bounds overlap the last match
            // in the map's order wins; with no match the old city stays.
            appStore.state.destinationsMap.values.forEach {
                if (findCity(
                        it.southWest,
                        it.northEast
                    )
                ) UserHelper.currentCity = it
            }
        }
    }

    /**
     * True when the current user's last known location from appStore lies inside the box given by
     * the two corners.
     */
    private fun findCity(
        southWest: GeoPoint,
        northEast: GeoPoint
    ): Boolean{
        return try {
            // A user with no stored location gives false.
            val user: LocationUser? = (appStore.state.locationsMap[UserHelper.uid])
            // LatLngBounds.from takes north, east, south, west in that order, so the corners are
            // split into those four values here.
            val latLngBounds= LatLngBounds.from(northEast.latitude,
                northEast.longitude,southWest.latitude, southWest.longitude)
            if (user!=null) {
                latLngBounds.contains(LatLng(user.lat,user.long))
            } else false

        }catch (e:IllegalArgumentException){
            false
        }
    }

    /**
     * Same box test, but for a given point instead of the user's location.
     */
    private fun findCity(
        southWest: GeoPoint,
        northEast: GeoPoint,
        latLng: LatLng
    ): Boolean{
        return try {
            val latLngBounds= LatLngBounds.from(northEast.latitude,
                northEast.longitude,southWest.latitude, southWest.longitude)
            latLngBounds.contains(latLng)

        }catch (e:IllegalArgumentException){
            false
        }
    }

    /**
     * Stores a theme color as a six-digit hex RGB string in the "ThemeColors" preferences, after
     * snapping each channel to a multiple of 15.
     */
    fun saveNewTheme(activity: Activity, red:Int, green:Int, blue:Int){
        // The division is on Ints, so the fraction is dropped before roundToInt; each channel is
        // floored, e.g. 200 → 13 → 195.
        var rHex = (red / 15).toDouble()
        var gHex = (green / 15).toDouble()
        var bHex = (blue / 15).toDouble()

        rHex = rHex.roundToInt().toDouble() * 15
        gHex = gHex.roundToInt().toDouble() * 15
        bHex = bHex.roundToInt().toDouble() * 15

        // Color.rgb sets alpha to 255, so the hex string always starts with "ff".
        val newColor = Color.rgb( rHex.toInt(), gHex.toInt(), bHex.toInt())
        var colorString = Integer.toHexString(newColor)
        // Dropping the two alpha characters leaves RRGGBB, e.g. rgb(195, 90, 0) → "ffc35a00" →
        // "c35a00".
        colorString = colorString.substring(2)

        // apply() writes in the background, so a read straight after may see the old value only in
        // another process.
        val editor = activity.getSharedPreferences("ThemeColors", Context.MODE_PRIVATE).edit()
        editor.putString("color",colorString)
        editor.apply()

    }

    /**
     * Shows a member's status dot: nearby wins over connected, and type picks the drawable style
     * (1, 2 or 3; anything else shows ic_error).
     */
    fun setStatus(currentUser: TripUser, imageView: ImageView, type:Int){
        if (currentUser.isNearby) {
            imageView.visibility= View.VISIBLE
            imageView.setImageDrawable(
                when(type){
                    1->ContextCompat.getDrawable(imageView.context, R.drawable.item_status_is_nearby)
                    2->ContextCompat.getDrawable(imageView.context, R.drawable.item_status_is_nearby_white_border)
                    3->ContextCompat.getDrawable(imageView.context, R.drawable.item_status_is_nearby_white_border_1dp)
                    else->ContextCompat.getDrawable(imageView.context, R.drawable.ic_error)
                }
            )
        } else if (currentUser.connected) {
            // A connected member who is not nearby only makes the view visible; its drawable stays
            // whatever it held before.
            imageView.visibility= View.VISIBLE
        } else
            imageView.visibility= View.GONE
    }

    /**
     * Same rule as setStatus(TripUser, ...) for callers that already hold the two flags.
     */
    fun setStatus(isConnected:Boolean, isNearby:Boolean, imageView: ImageView, type:Int){
        if (isNearby) {
            imageView.visibility= View.VISIBLE
            imageView.setImageDrawable(
                when(type){
                    1-> ContextCompat.getDrawable(imageView.context, R.drawable.item_status_is_nearby)
                    2-> ContextCompat.getDrawable(imageView.context, R.drawable.item_status_is_nearby_white_border)
                    3-> ContextCompat.getDrawable(imageView.context, R.drawable.item_status_is_nearby_white_border_1dp)
                    else-> ContextCompat.getDrawable(imageView.context, R.drawable.ic_error)
                }
            )
        } else if (isConnected) {
            imageView.visibility= View.VISIBLE
        } else
            imageView.visibility= View.GONE
    }

    /**
     * Returns the cached weather JSON for the current trip from weatherData/weather_<tripId>.json,
     * or null when it cannot be read.
     */
    fun readWeatherInfo(context: Context): String? {
        return try {
            val weatherDataDir = File(context.filesDir, "weatherData")
            val weatherFile = File(weatherDataDir,"weather_${UserHelper.tripId}.json")
            val fisWeather = FileInputStream(weatherFile)
            // The buffer size comes from available() and is filled with a single read.
            val size = fisWeather.available()
            val buffer = ByteArray(size)
            fisWeather.read(buffer)
            fisWeather.close()
            String(buffer)
        }catch (e: IOException){
            // A missing file throws FileNotFoundException, an IOException, so "no cache yet"
            // returns null.
            null
        }
    }

    /**
     * Reads cached flight JSON from the flights folder; needStatus picks the file, e.g. id "X1"
     * gives "X1-status.json" or "X1-schedule.json".
     */
    fun readScheduleOrStatusInfo(context: Context, flightId:String, needStatus:Boolean): String? {
        return try {
            val weatherDataDir = File(context.filesDir, "flights")
            // Note the name: the variable is called flightName but holds the file name with its
            // suffix.
            val flightName:String = if(needStatus) "$flightId-status.json" else "$flightId-schedule.json"
            val weatherFile = File(weatherDataDir,flightName)
            val fisWeather = FileInputStream(weatherFile)
            val size = fisWeather.available()
            val buffer = ByteArray(size)
            fisWeather.read(buffer)
            fisWeather.close()
            String(buffer)
        }catch (e: IOException){
            null
        }
    }

    /**
     * Shows weather for a city from the cached trip file, choosing the current reading, the latest
     * hourly entry or the latest daily entry; the listener gets true when something was shown and
     * false when the data is too old.
     */
    fun getCurrentlyWeather(
        currentCity:String,
        ivWeatherIcon: ImageView,
        tvWeatherTemp: TextView,
        listener: (hasData:Boolean) -> Unit
    ){
        val context = ivWeatherIcon.context
        val rawWeather = readWeatherInfo(context)
        if(rawWeather!=null) {
            // The cached JSON is an object keyed by city name; org.json throws an unchecked
            // JSONException when the city is missing.
            val dataWeather = JSONObject(rawWeather).getString(currentCity)
            val weather = Weather(JSONObject(dataWeather))
            val locale = Locale.getDefault().country
            // Only the unit label changes by country (LR, MM and US get °F); the stored
            // temperature is printed without conversion.
            val unit = if (locale == "LR" ||
                locale == "MM" ||
                locale == "US"
            ) "°F" else "°C"
            // The pattern "##" prints no decimals, so 21.6 prints as "22".
            val df = DecimalFormat("##")
            val date = Date()

            // Weather times are Unix seconds, so they are multiplied by 1000 for Date.
            val dateCurr = Date(weather.currently!!.time*1000)
                // The current reading is used for one hour after its timestamp; if it was stamped
                // 12:00, it is used until 13:00.
                if (date < dateCurr.addMinutes(60)) {
                    Log.d("WEATHER: ", "using currently = ${dateCurr}")
                    ivWeatherIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            ivWeatherIcon.context,
                            ImageUtils.getWeatherIcon(weather.currently!!.icon.toString())
                        )
                    )
                    tvWeatherTemp.text = df.format(weather.currently!!.temperature) + unit
                    listener.invoke(true)
                } else {
                    // The latest hourly entry that started before now; last{} throws if no hourly
                    // entry is earlier than now.
                    val dateHour = weather.hourly!!.data.last {
                        Date(it.time*1000) < date
                    }
                    // If even the last hourly entry is in the past, the hourly series is too old
                    // and daily data is tried.
                    if (date > Date(weather.hourly!!.data.last().time*1000)) {
                        // A daily entry dated today counts even when its timestamp is later than
                        // now.
                        val dateDay = weather.daily!!.data.last {
                            (Date(it.time*1000) < date
                                    || DateUtils.isToday(it.time*1000))
                        }

                        // If even the last daily entry is before now, there is no fitting forecast
                        // and nothing is changed in the views.
                        if (date > Date(weather.daily!!.data.last().time*1000)) {
                            Log.d("WEATHER: ", "NO DATA")
                            listener.invoke(false)
                        }
                        else {
                            Log.d("WEATHER: ", "using daily = ${Date(dateDay.time*1000)}")
                            // The daily path sets only the icon; the temperature text keeps its
                            // old value.
                            ivWeatherIcon.setImageDrawable(
                                ContextCompat.getDrawable(
                                    ivWeatherIcon.context,
                                    ImageUtils.getWeatherIcon(dateDay.icon.toString())
                                )
                            )
                            listener.invoke(true)
                        }

                    } else {
                        // Hourly data is used whenever its series still reaches past now.
                        Log.d("WEATHER: ", "using hourly = ${Date(dateHour.time*1000)}")
                        ivWeatherIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                ivWeatherIcon.context,
                                ImageUtils.getWeatherIcon(dateHour.icon.toString())
                            )
                        )

                        tvWeatherTemp.text = df.format(dateHour.temperature) + unit
                        listener.invoke(true)
                    }
            }
        }
    }

    fun pullLinks(text: String): ArrayList<String> {
        val links = ArrayList<String>()
        // The last character must not be . , ; : ! or ?, so sentence punctuation after a link is
        // left out.
        val regex = "\\(?\\b(https?://|www[.]|ftp://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]"
        val p = Pattern.compile(regex)
        val m = p.matcher(text)
        while (m.find()) {
            var urlStr = m.group()
            // A pair of parentheses around the whole match is removed; a parenthesis on only one
            // side is kept.
            if (urlStr.startsWith("(") && urlStr.endsWith(")")) {
                urlStr = urlStr.substring(1, urlStr.length - 1)
            }
            links.add(urlStr)
        }
        return links
    }

    fun pullShortLink(text: String): ArrayList<String> {
        val links = ArrayList<String>()
        // The final character class matches pullLinks, so trailing sentence punctuation is left
        // out here too.
        val regex = "\\(?\\b[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]"
        val p = Pattern.compile(regex)
        val m = p.matcher(text)
        while (m.find()) {
            var urlStr = m.group()
            if (urlStr.startsWith("(") && urlStr.endsWith(")")) {
                urlStr = urlStr.substring(1, urlStr.length - 1)
            }
            links.add(urlStr)
        }
        return links
    }

    /**
     * Picks a random color from the array resource "mdcolor_<typeColor>"; black when no such array
     * exists.
     */
    fun getMaterialColor(context: Context, typeColor: String): Int {
        val returnColor = Color.BLACK
        // getIdentifier looks the array up by name at run time and returns 0 when none exists.
        val arrayId =
            context.resources.getIdentifier(
                "mdcolor_" + typeColor,
                "array", context.applicationContext.packageName
            )
        // The inner returnColor shadows the outer black default for this branch only.
        if (arrayId != 0) {
            val colors = context.resources.obtainTypedArray(arrayId)
            // Math.random() is below 1, so the index runs from 0 to length − 1.
            val index = (Math.random() * colors.length()).toInt()
            val returnColor = colors.getColor(index, Color.BLACK)
            colors.recycle()
            return returnColor
        }
        return returnColor
    }

    /**
     * A standard AlertDialog with a title, a message and two buttons; both buttons only dismiss
     * and report nothing to the caller.
     */
    fun personalizedDialog(
        context: Context,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String
    ): AlertDialog{
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText) { dialogInterface, i -> dialogInterface.dismiss() }
            .setNegativeButton(negativeText) { dialogInterface, which -> dialogInterface.dismiss() }
        return alertDialog.create()
    }

    /**
     * Builds an AlbumFile for a local file so it can join picker results, already marked as
     * checked.
     */
    fun createAlbumFile(context: Context, file: File, isVideo: Boolean): AlbumFile{
        val albumFile = AlbumFile()
        // 2 = video, 1 = image
        val mediaType: Int = if (isVideo) 2 else 1
        albumFile.mediaType = mediaType
        albumFile.path = file.absolutePath
        // The bucket name is the parent directory path, or null for a file with no parent.
        albumFile.bucketName = file.parent
        albumFile.addDate = System.currentTimeMillis()
        albumFile.latitude = 0f
        albumFile.longitude = 0f
        albumFile.size = file.length()
        albumFile.thumbPath = null
        albumFile.isChecked = true

        // Only videos get a duration, read by TrimmerUtils from a file URI.
        if (isVideo) {
            // The cast needs context to be an Activity, or it throws ClassCastException.
            albumFile.duration = TrimmerUtils.getDuration(context as Activity, Uri.parse(file.toURI().toString()))
        }

        return albumFile
    }

    /**
     * Centered dialog that lists the given "seen by" entries through SeenByAdapter; the close icon
     * only dismisses.
     */
    fun seenByDialog(
        context: Context,
        finalList: List<Any>
    ): AlertDialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)

        val inflater: LayoutInflater = LayoutInflater.from(context)
        val customLayout: View = inflater.inflate(R.layout.dialog_seen_list, null)
        builder.setView(customLayout)

        // create the alert dialog
        val dialog: AlertDialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.CENTER

        val adapter = SeenByAdapter()
        val rv =  customLayout.findViewById<RecyclerView>(R.id.rvSeenList)
        rv.adapter = adapter
        // The data is set after the adapter is attached to the RecyclerView.
        adapter.setData(finalList)
        customLayout.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dialog.dismiss()
        }

        return dialog
    }

    /**
     * Same dialog layout with a member list; type 0 titles it "Seen By", 1 "Liked by", anything
     * else leaves the title blank.
     */
    fun seenByFeedDialog(context: Context, finalList: List<TripUser>, type:Int): AlertDialog {
        val builder = AlertDialog.Builder(context)

        val inflater = LayoutInflater.from(context)
        val customLayout = inflater.inflate(R.layout.dialog_seen_list, null)
        builder.setView(customLayout)

        // create the alert dialog
        val dialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.CENTER

        val adapter = TravelerListSmallAdapter()
        val rv =  customLayout.findViewById<RecyclerView>(R.id.rvSeenList)
        rv.adapter = adapter
        adapter.setList(finalList)

        customLayout.findViewById<TextView>(R.id.tvTitlesb).visibility = View.VISIBLE
        // These titles are fixed English strings, not string resources.
        customLayout.findViewById<TextView>(R.id.tvTitlesb).text = when(type){
            0-> "Seen By"
            1-> "Liked by"
            else-> ""
        }
        customLayout.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * Asks whether to enable location: the enable button reports true, "not now" reports false,
     * and any other dismissal reports nothing.
     */
    fun locationDialog(context: Context, listener: (Boolean) -> Unit): AlertDialog{
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val customLayout = inflater.inflate(R.layout.dialog_location, null)
        builder.setView(customLayout)
        // create the alert dialog
        val dialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.gravity = Gravity.BOTTOM

        // The listener runs before dismiss, so it can start another screen while this one closes.
        customLayout.findViewById<Button>(R.id.buttonEnable).setOnClickListener {
            listener(true)
            dialog.dismiss()
        }

        customLayout.findViewById<TextView>(R.id.labelNotNow).setOnClickListener {
            listener(false)
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * Lets the user pick or shoot one image, compresses it, runs cloud text recognition on it and
     * inserts the recognized text at the start of the EditText.
     */
    fun scanTextFromImage(context: Context, editText: EditText){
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
                        Widget.ButtonStyle.newLightBuilder(context)
                            .setButtonSelector(Color.BLACK, Color.BLACK)
                            .build()
                    )
                    .build()
            )
            .camera(true)
            .columnCount(3)
            .filterSize { size: Long ->  false}
            .filterMimeType { type: String -> false }
            .afterFilterVisibility(true)
            .onResult { album ->
                val file = File(album.first().path)
                // Compression runs on the IO scheduler and the result comes back on the main
                // thread, where the EditText can be changed.
                Compressor(AppCore.getInstance())
                    .compressToFileAsFlowable(file)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ compressed ->
                        val image = FirebaseVisionImage.fromFilePath(context, Uri.fromFile(compressed))
                        // The device language is passed as the only language hint to the
                        // recognizer.
                        val l = Locale.getDefault().language
                        val options = FirebaseVisionCloudTextRecognizerOptions.Builder()
                            .setLanguageHints(listOf(l))
                            .build()
                        // The cloud recognizer needs network access; a failure goes to the failure
                        // listener below.
                        val detector = FirebaseVision.getInstance().getCloudTextRecognizer(options)

                        // The result is inserted at position 0, so text already in the field stays
                        // after it.
                        detector.processImage(image)
                            .addOnSuccessListener { firebaseVisionText ->
                                editText.text.insert(0,firebaseVisionText.text)
                            }
                            .addOnFailureListener {
                                Log.d("SCAN", "error: ${it.message}")
                                Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show()
                            }
                    }, { it.printStackTrace() })
                    .isDisposed
            }.onCancel { // Selected cancel.
            }.start()
    }

    /**
     * Collects position counters from a LinearLayoutManager into VisibleItemsInfo, with optional
     * logging.
     */
    fun getVisibleItemsInfo(
        layoutManager: LinearLayoutManager,
        showLog: Boolean
    ): VisibleItemsInfo{
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // lastItem is one past the last laid-out child: first position 10 with 4 children gives 14
        // for positions 10–13. With no items, first is -1 and childCount 0, so lastItem is -1.
        val lastItem = firstVisibleItemPosition + visibleItemCount
        val lastCompleteVis = layoutManager.findLastCompletelyVisibleItemPosition()

        if (showLog) {
            Log.i("FEED_ANALYTICS", "visibleItemCount: $visibleItemCount")
            Log.i("FEED_ANALYTICS", "totalItemCount: $totalItemCount")
            Log.i("FEED_ANALYTICS", "firstVisibleItemPosition: $firstVisibleItemPosition")
            Log.i("FEED_ANALYTICS", "lastCompleteVis: $lastCompleteVis")
            Log.i("FEED_ANALYTICS", "lastItem: $lastItem")
        }

        return VisibleItemsInfo(visibleItemCount,totalItemCount,firstVisibleItemPosition,lastItem, lastCompleteVis)
    }

    /**
     * Maps a notification key to the string resource with the same name; any unknown key gives
     * R.string.empty_label, so a new key needs its own branch here.
     */
    fun getNotificationResource(resource:String): Int {
       return when(resource){
            "notification_flight_carrousel" -> R.string.notification_flight_carrousel
            "notification_removed_admin" -> R.string.notification_removed_admin
            "notification_flight_departure_gate" -> R.string.notification_flight_departure_gate
            "notification_flight_cancelled" -> R.string.notification_flight_cancelled
            "notification_flight_landed" -> R.string.notification_flight_landed
            "notification_safety_enabled_title" -> R.string.notification_safety_enabled_title
            "notifications_new_title" -> R.string.notifications_new_title
            "notification_trip_request_accepted_message" -> R.string.notification_trip_request_accepted_message
            "notification_feed_poll_new" -> R.string.notification_feed_poll_new
            "notification_feed_post_new" -> R.string.notification_feed_post_new
            "notification_title_newMember" -> R.string.notification_title_newMember
            "notification_title_offline" -> R.string.notification_title_offline
            "notification_post_like" -> R.string.notification_post_like
            "notification_safety_enabled_msg" -> R.string.notification_safety_enabled_msg
            "notification_post_taged" -> R.string.notification_post_taged
            "notification_flight_arrival_gate" -> R.string.notification_flight_arrival_gate
            "notification_flight_aga" -> R.string.notification_flight_aga
            "notification_flight_agd" -> R.string.notification_flight_agd
            "notification_flight_atm" -> R.string.notification_flight_atm
            "notification_flight_bgg" -> R.string.notification_flight_bgg
            "notification_flight_dtm" -> R.string.notification_flight_dtm
            "notification_flight_ega" -> R.string.notification_flight_ega
            "notification_flight_egd" -> R.string.notification_flight_egd
            "notification_flight_sga" -> R.string.notification_flight_sga
            "notification_flight_sgd" -> R.string.notification_flight_sgd
            "notification_safety_disabled_title" -> R.string.notification_safety_disabled_title
            "notification_flight_title" -> R.string.notification_flight_title
            "notification_offline_near" -> R.string.notification_offline_near
            "notification_offline_sync" -> R.string.notification_offline_sync
            "notification_title_chat" -> R.string.notification_title_chat
            "notification_title_feed" -> R.string.notification_title_feed
            "notification_maps_download" -> R.string.notification_maps_download
            "notification_post_comment" -> R.string.notification_post_comment
            "notification_flight_delayed" -> R.string.notification_flight_delayed
            "notification_safety_disabled_msg" -> R.string.notification_safety_disabled_msg
            "notification_flight_departure" -> R.string.notification_flight_departure
            "notification_itinerary_modified" -> R.string.notification_itinerary_modified
            "notifications_today_title" -> R.string.notifications_today_title
            "notification_itinerary_new" -> R.string.notification_itinerary_new
            "notification_new_admin" -> R.string.notification_new_admin
            "notification_title_admin" -> R.string.notification_title_admin
            "notification_title_itinerary" -> R.string.notification_title_itinerary
            "notifications_earlier_title" -> R.string.notifications_earlier_title
            "notification_flight_departed" -> R.string.notification_flight_departed
            "notification_itinerary_canceled" -> R.string.notification_itinerary_canceled
            "notification_offline_adv" -> R.string.notification_offline_adv
            "notification_trip_request_accepted_title" -> R.string.notification_trip_request_accepted_title
            "notification_title_download_complete" -> R.string.notification_title_download_complete
            else -> R.string.empty_label
        }
    }

    /**
     * Loads the stored notification list from SharedPreferences as JSON; a missing key or any
     * parse error gives an empty mutable list.
     */
    fun getNotificationList(): MutableList<NCNotification> {
        val sharedPreferences = AppCore.getInstance().getSharedPreferences("com.belrizo.belrizo.notifications", Context.MODE_PRIVATE)
        // "Empty!" is the default returned when the key is absent, so it marks "nothing stored".
        val listJson = sharedPreferences.getString("listNotifications", "Empty!")!!
        // Any stored value other than the marker is parsed, even an empty JSON array.
        return if (listJson == "Empty!") {
            mutableListOf()
        }else{
            try {
                // Parsing with JSONArray first makes a value that is not an array fail here and
                // fall into the catch.
                val jsonArray = JSONArray(listJson)
                val listType = object : TypeToken<ArrayList<NCNotification?>?>() {}.type
                Gson().fromJson(jsonArray.toString(), listType)
            } catch (e:Exception){
                Log.e("NCN", "$e")
                // A corrupt stored value is logged and treated as an empty list; nothing is
                // removed from storage.
                mutableListOf()
            }
        }
    }

    /** Returns 0 in night mode, 1 in day mode, 2 when undefined and -1 otherwise */
    fun checkIfDarkModeIsEnabled(context: Context): Int {
        // Check Dark Mode status
        return when (context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) {
            // uiMode packs the UI type and night-mode bits together; the mask keeps only the night
            // bits before this comparison.
            Configuration.UI_MODE_NIGHT_YES -> {
                0
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                1
            }
            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                2
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Async timezone lookup
     * */
    fun getTileQueryTimeZone(context: Context, latLng: LatLng, listener: (String)->Unit){
        // The lookup runs on a background thread through anko, and the listener is called on the
        // UI thread with the device's default time-zone ID.
        doAsync {
            val timeZone = TimeZone.getDefault().id
            uiThread { listener(timeZone) }
        }
    }

    /**
     * Formats a distance with one decimal: 1000 m or more as kilometers, e.g. 2500 → "2.5 km";
     * less as meters, e.g. 850 → "850.0 m".
     */
    fun meterToKm(meters: Double): String {
        val df = DecimalFormat("0.0")
        // DecimalFormat uses the default locale's symbols, so the decimal separator may be a
        // comma.
        return if (meters >= 1000.0) "${df.format(meters * 0.001)} km" else "${df.format(meters)} m"
    }

    /**
     * Formats minutes as hours and minutes: 135 → "2 h, 15 min"; below an hour only minutes, e.g.
     * 45.6 → "46 min".
     */
    fun minutesToHourMinutes(minutes: Double): String {
        // The remainder keeps its fraction and is rounded only when printed.
        val restMinutes = minutes % 60
        return if (minutes >= 60.0) "${(minutes / 60).toLong()} h, ${restMinutes.roundToInt()} min"
        else "${restMinutes.roundToInt()} min"
    }

    /**
     * Splits whole seconds into hours, minutes and seconds: 3725 → "1 h, 2 min, 5 s"; under an
     * hour the hours are left out, e.g. 125 → "2 min, 5 s".
     */
    fun secondsToHourMinutes(seconds: Int): String {
        val hours = seconds / 3600
        val minutes = (seconds - hours * 3600) / 60
        // The seconds are whatever is left after removing full hours and minutes, always 0–59 for
        // non-negative input.
        val secs = seconds - (hours * 3600 + minutes * 60)
        return if (seconds >= 3600) "$hours h, $minutes min, $secs s" else "$minutes min, $secs s"
    }

    /**
     * Builds a map label field token for the device language, e.g. "{name_fr}" for French.
     */
    fun getMapsLanguage(): String {
        return "{name_${Locale.getDefault().language}}"
    }

    /**
     * The Japanese name is chosen only when the device language is Japanese; any other language
     * gets the default name.
     */
    fun getPreferredLanguageText(name: String, nameJa: String): String {
        return if (Locale.getDefault().language == Locale.JAPAN.language) nameJa else name
    }

    /**
     * Streams a URL's body into the file at path in 8 KB chunks and returns the number of bytes
     * written; network calls on the main thread are refused by Android, so callers must run it in
     * the background.
     */
    @Throws(IOException::class)
    fun download(link: String, path: String, progress: ((Long, Long) -> Unit)? = null): Long {
        val url = URL(link)
        val connection = url.openConnection()
        connection.connect()
        // Content length is -1 when the server does not report one, so progress totals can be -1;
        // the long variant is only available from API 24 (N).
        val fileLength = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) connection.contentLengthLong
        else connection.contentLength.toLong()
        // The body is read from the same connection that reported the content length.
        connection.getInputStream().use { input ->
            FileOutputStream(File(path)).use { output ->
                val data = ByteArray(8192)
                // read returns -1 at end of stream, which ends the loop; the file is created or
                // overwritten by FileOutputStream.
                var count = input.read(data)
                var total = 0L
                while (count >= 0) {
                    output.write(data, 0, count)
                    total += count
                    // Progress is reported after each chunk as (bytes so far, total length).
                    progress?.invoke(total, fileLength)
                    count = input.read(data)
                }
                // The count returned is what was written, which may differ from the reported
                // content length.
                return total
            }
        }
    }

    /**
     * Scales the red, green and blue values by factor and keeps alpha: factor 1.5 turns 128 into
     * 192, and anything over 255 is capped at 255.
     */
    fun manipulateColor(color: Int, factor: Float): Int {
        val a = Color.alpha(color)
        val r = (Color.red(color) * factor).roundToInt()
        val g = (Color.green(color) * factor).roundToInt()
        val b = (Color.blue(color) * factor).roundToInt()
        return Color.argb(a, r.coerceAtMost(255), g.coerceAtMost(255), b.coerceAtMost(255))
    }

    /**
     * True when the active network uses a cellular, Wi-Fi or Ethernet transport (API 29+) or, on
     * older versions, when NetworkInfo reports it connected; it does not test reachability the way
     * hasInternet does.
     */
    fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A null active network or null capabilities falls through to false.
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true
                }
            }
        } else {
            // Before API 29 the older NetworkInfo API is used.
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                return true
            }
        }
        return false
    }

    /**
     * True on Android 10 (API 29) and above.
     */
    fun isUpperSDK29(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

}
