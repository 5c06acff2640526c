/*
 * Runs the create-or-edit travel screen. onCreate picks the mode from the "travel_edit_mode"
 * extra; in edit mode it copies the matching TravelTrip out of the app store, shifts its dates
 * into the location time zones and fills the form. The trip lives in travelData, which click
 * handlers, the date pickers and onActivityResult (reminder, invitees, map pins, gallery cover)
 * update as the user works. Saving from the menu checks the text fields, uploads a gallery cover,
 * expands sub-group invitees, shifts the dates back and hands the trip to NewTravelViewModel
 * before finishing. Back first closes an open picker, then shows an exit dialog.
 */
package com.belrizo.belrizo.ui.newactivity.newtravel.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import com.mapbox.mapboxsdk.geometry.LatLng
import com.belrizo.domain.entities.ActivityCoordinates
import com.belrizo.domain.entities.ActivityLocation
import com.belrizo.domain.entities.TravelTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.databinding.ActivityNewTravelBinding
import com.belrizo.belrizo.extension.withTimeZone
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.ItineraryReminder
import com.belrizo.belrizo.model.NewActivityHeaders
import com.belrizo.belrizo.ui.newactivity.newtravel.viewmodel.NewTravelViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.attenders.ATTENDANCE_RESULT
import com.belrizo.belrizo.ui.utils.attenders.AttendersActivity
import com.belrizo.belrizo.ui.utils.maps.view.LOCATION_RESULT
import com.belrizo.belrizo.ui.utils.maps.view.LOCATION_RESULT_MTC
import com.belrizo.belrizo.ui.utils.maps.view.MapOneCoordinateActivity
import com.belrizo.belrizo.ui.utils.maps.view.MapTwoCoordinatesActivity
import com.belrizo.belrizo.ui.utils.reminder.REMINDER_RESULT
import com.belrizo.belrizo.ui.utils.reminder.ReminderActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.FileUtils
import com.belrizo.belrizo.utils.ImageUtils
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import org.koin.android.viewmodel.ext.android.viewModel

import tech.mingxi.mediapicker.MXMediaPicker

import java.io.Serializable
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Intent extra key whose presence switches the screen to edit mode; its value is the id of the
 * travel to edit. onCreate reads the same literal string.
 */
const val TRAVEL_EDIT_MODE = "travel_edit_mode"


class NewTravelActivity : AppCompatActivity() {

    /**
     * True when the header comes from the device's images rather than a preset. Save uploads only
     * in that case, and picking a preset sets it back to false.
     */
    private var coverIsFromgallery: Boolean = false
    /**
     * Set when a media-picker result arrives, and save then uploads from albumPaths instead of
     * albumFiles. Nothing here sets it back to false.
     */
    private var coverFromSdk29OrUpper: Boolean = false
    /**
     * Created in onCreate before the click listeners that open it are attached, and reused for
     * every opening.
     */
    private lateinit var arrivalDatePicker: SingleDateAndTimePickerDialog.Builder

    lateinit var binding: ActivityNewTravelBinding
    private lateinit var depatureDatePicker: SingleDateAndTimePickerDialog.Builder
    /**
     * These flags record whether each picker is showing, so onBackPressed can close it instead of
     * leaving. A selection in the picker clears its flag.
     */
    private var isArrivalDatePickerOpen = false
    private var isDepatureDatePickerOpen = false
    private var isEditMode: Boolean = false
    /**
     * A detached copy of the edited trip taken in onCreate; onBackPressed puts it back into
     * travelData when the exit dialog confirms. It stays null in create mode or when no matching
     * trip is found.
     */
    private var travelEDF: TravelTrip? = null

    private val viewModel by viewModel<NewTravelViewModel>()
    /**
     * Fallback format for devices below Android N; the picker listeners set its zone to GMT before
     * each use.
     */
    private val sdf = SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.getDefault())
    /**
     * The trip being built or edited. Every handler writes into it and save sends it; in edit mode
     * it is replaced by the copy from the store.
     */
    private var travelData: TravelTrip = TravelTrip()

    /**
     * Resource id of the last chosen preset header, shown again when the image dialog is
     * cancelled.
     */
    private var actualParallaxRes = NewActivityHeaders.other.value

    /**
     * Files chosen through the Album library path; save uploads each one, and the last upload
     * becomes the header.
     */
    private val albumFiles = ArrayList<AlbumFile>()
    val filesList: MutableLiveData<MutableList<AlbumFile>> = MutableLiveData()

    /**
     * Receives the storage path returned by each upload before it is put into files["header"].
     */
    private var routePath: String? = ""
    private val originLocation: MutableMap<String, Any> = mutableMapOf()
    private val destinLocation: MutableMap<String, Any> = mutableMapOf()
    /**
     * Id of the edited travel from the intent. It is blank in create mode, which also stops the
     * cancel button from sending an update.
     */
    private var travelId = ""
    /**
     * Path of the image from the media picker; cleared before each add, so it holds at most one
     * path.
     */
    private val albumPaths: ArrayList<String> = arrayListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeColors(this)

        // Checked before the layout is bound so the rest of onCreate can branch on isEditMode; an
        // extra with no string value leaves travelId empty.
        if (intent.hasExtra("travel_edit_mode")) {
            isEditMode = true
            travelId = intent.getStringExtra("travel_edit_mode") ?: ""
        }

        // The binding gets the view model and this activity as lifecycle owner, so layout
        // expressions follow the label LiveData.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_travel)
        binding.viewModel = this@NewTravelActivity.viewModel
        binding.lifecycleOwner = this
        this@NewTravelActivity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        this@NewTravelActivity.window.navigationBarColor =
            ContextCompat.getColor(this, R.color.white)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarNewTravel))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        depatureDatePicker = SingleDateAndTimePickerDialog.Builder(this)
        arrivalDatePicker = SingleDateAndTimePickerDialog.Builder(this)

        // Defaults for a new travel; in edit mode the stored reminder and privacy overwrite them
        // below.
        viewModel.setReminder(ItineraryReminder.never.type)
        viewModel.setInvited(travelData.privacy)
        viewModel.setPinText(false)
        binding.textView47.text = getString(R.string.label_new_travel)
        if (isEditMode) {
            binding.textView47.text = getString(R.string.label_edit)
            // Scans the sorted itinerary list for a TravelTrip with the requested id. If several
            // match, the last one wins; if none match, the form stays empty while showing the edit
            // title.
            appStore.state.itineraryListSorted.forEach {
                if (it.id == travelId && it is TravelTrip) {
                    travelEDF = it.clone() as TravelTrip

                    // The locations and their coordinates are cloned separately and attached to
                    // the copy, so the copy does not share those nested objects with the store
                    // entry.
                    val __originCoordinates = it.departure.coordinates.clone() as ActivityCoordinates
                    val __destinCoordinates = it.arrival.coordinates.clone() as ActivityCoordinates

                    travelEDF?.departure = it.departure.clone() as ActivityLocation
                    travelEDF?.departure?.coordinates = __originCoordinates
                    travelEDF?.arrival = it.arrival.clone() as ActivityLocation
                    travelEDF?.arrival?.coordinates = __destinCoordinates
                }
            }
            binding.btnCancelActivity.visibility = View.VISIBLE
            travelEDF?.let {

                binding.etTravelName.text.insert(0, it.name)
                binding.etTravelDescription.text.insert(0, it.description)

                // Converts each stored instant for display in its location's zone: it subtracts
                // the device offset and adds the location offset, both taken at the stored
                // instant. For example, with the device at UTC+1 and a departure zone at UTC-5,
                // the date moves back 6 hours; save adds the 6 hours again.
                val departureMillis = it.departure.date.time
                val arrivalMillis = it.arrival.date.time
                val mtz = TimeZone.getDefault()
                val odf = mtz.getOffset(departureMillis).toDouble()
                val ldf = it.departure.timeZone.getOffset(departureMillis).toDouble()

                val dtf = mtz.getOffset(arrivalMillis).toDouble()
                val ltf = it.arrival.timeZone.getOffset(arrivalMillis).toDouble()

                it.departure.date = Date((it.departure.date.time - odf + ldf).toLong())

                it.arrival.date = Date((it.arrival.date.time - dtf + ltf).toLong())

                // The labels are set from the shifted dates, and the pickers later open on these
                // same values.
                viewModel.setDefaultDate(it.departure.date, true)
                viewModel.setDefaultDate(it.arrival.date, false)


                viewModel.setReminder(it.reminder)
                viewModel.setInvited(it.privacy)
                // Names are inserted only when present, since the save check treats empty location
                // fields as missing.
                if (it.departure.name.isNotEmpty()) {
                    binding.etOriginLocation.text.insert(0, it.departure.name)
                }
                if (it.arrival.name.isNotEmpty()) {
                    binding.etDestinLocation.text.insert(0, it.arrival.name)
                }

                // A coordinate of 0.0 counts as no pin; both latitude and longitude must be
                // non-zero to show the pinned address row.
                if (it.departure.coordinates.longitude != 0.0 && it.departure.coordinates.latitude != 0.0) {
                    binding.layoutPinAtAddressOrigin.visibility = View.VISIBLE
                    binding.tvPinAddressOrigin.text = it.departure.address
                    viewModel.setPinText(true)
                } else {
                    binding.layoutPinAtAddressOrigin.visibility = View.GONE
                    viewModel.setPinText(false)
                }

                if (it.arrival.coordinates.longitude != 0.0 && it.arrival.coordinates.latitude != 0.0) {
                    binding.layoutPinAtAddressDestin.visibility = View.VISIBLE
                    binding.tvPinAddressDestin.text = it.arrival.address
                    viewModel.setPinTextDestin(true)
                } else {
                    binding.layoutPinAtAddressDestin.visibility = View.GONE
                    viewModel.setPinTextDestin(false)
                }


                binding.switchAlarm.isChecked = it.alarm
                binding.switchAttendance.isChecked = it.attendance
                binding.switchFeedback.isChecked = it.feedback

                ImageUtils.loadTravelHeader(it, binding.imageParalaxNt)

                // Form edits and saves from here on work on this copy, not on the store's entry.
                travelData = it
            }
        }

        // Each control only forwards to a handler; the handlers write into travelData and the
        // labels.
        binding.btnDateDeparture.setOnClickListener {
            setDepartureDateTime()
        }

        binding.btnDateArrival.setOnClickListener {
            setArrivalDateTime()
        }

        binding.switchAlarm.setOnClickListener {
            onAlarmClicked()
        }

        binding.switchAttendance.setOnClickListener {
            onAttendanceClick()
        }

        binding.switchFeedback.setOnClickListener {
            onFeedBackClick()
        }

        binding.btnReminder.setOnClickListener {
            setReminderOnClick()
        }

        binding.btnOriginAddress.setOnClickListener {
            setOriginPin()
        }

        binding.btnDestinAddress.setOnClickListener {
            setDestinPin()
        }

        binding.btnInvited.setOnClickListener {
            setInvitedUsers()
        }

        binding.btnImagePickerTravel.setOnClickListener {

            imagePickerTravelDialog(this).show()
        }

        binding.btnScanDescription.setOnClickListener {
            scanDescriptionFromImage()
        }

        binding.switchHideTime.setOnClickListener {
            onHideSwitch()
        }

        // Cancelling marks the travel deleted and turns off its alarm, reminder, attendance and
        // feedback, then sends it as an update. In create mode travelId is blank, so nothing is
        // sent and the screen stays open.
        binding.btnCancelActivity.setOnClickListener {
            travelData.deleted = true
            travelData.alarm = false
            travelData.reminder = ItineraryReminder.never.type
            travelData.attendance = false
            travelData.feedback = false
            if (travelId.isNotBlank()) {
                viewModel.updateTravelFirebase(travelId, travelData)
                finish()
            }
        }

        // While the description field has focus, the parent is asked not to intercept touches, so
        // the field scrolls its own text; a scroll action hands control back and is consumed.
        // Returning false otherwise lets the field handle the event itself.
        findViewById<EditText>(R.id.etTravelDescription).setOnTouchListener { view, event ->
            if (findViewById<EditText>(R.id.etTravelDescription).hasFocus()) {
                view.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        view.parent.requestDisallowInterceptTouchEvent(false)
                        return@setOnTouchListener true
                    }
                }
            }

            false
        }
    }

    private fun scanDescriptionFromImage() {
        CommonUtils.scanTextFromImage(this, binding.etTravelDescription)
    }

    /**
     * Tints the picker with the company's primary color when one is set, or colorPrimary
     * otherwise; a value Color.parseColor cannot read throws IllegalArgumentException.
     */
    private fun setDepartureDateTime() {

        val primaryColor = UserHelper.getCompanyData().primaryColor
        var parseColor = ContextCompat.getColor(this@NewTravelActivity, R.color.colorPrimary)
        if (!(primaryColor == null || primaryColor.isBlank())) {
            parseColor = Color.parseColor(primaryColor)
        }

        // defaultDate is applied again inside apply below in both modes, so the picker opens on
        // the current departure date either way.
        if (isEditMode) {
            depatureDatePicker.defaultDate(travelData.departure.date)
        }
        isDepatureDatePickerOpen = true
        depatureDatePicker.apply {
            bottomSheet()
            curved()
            defaultDate(travelData.departure.date)
            // The picker, the label formatting and the stored value all use GMT, so the wall-clock
            // time the user picks is shown unchanged whatever the device zone.
            setTimeZone(TimeZone.getTimeZone("GMT"))
            title(getString(R.string.travel_departure_time))
            minutesStep(1)
            backgroundColor(
                ContextCompat.getColor(
                    this@NewTravelActivity,
                    R.color.backgroundSecondary
                )
            )
            mainColor(parseColor)
            titleTextColor(parseColor)
            listener {
                val date: Date = it

                val locale = Locale.getDefault()
                var finalDate = ""
                // From Android N, a locale medium date and a short time are joined with a comma;
                // older devices use the shared sdf pattern.
                finalDate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val dateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
                    val timeFormat: DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale)
                    dateFormat.timeZone = TimeZone.getTimeZone("GMT")
                    timeFormat.timeZone = TimeZone.getTimeZone("GMT")
                    dateFormat.format(date) + ", " + timeFormat.format(date)

                } else {
                    sdf.timeZone = TimeZone.getTimeZone("GMT")
                    sdf.format(date)
                }

                try {
                    // A ParseException from withTimeZone is printed and leaves the previous date,
                    // but the label below still shows the picked time.
                    travelData.departure.date = date.withTimeZone(TimeZone.getTimeZone("GMT"))
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                binding.tvDateDepature.text = finalDate
                // Cleared here on selection; closeDepatureDateTimePicker clears it when back is
                // pressed instead.
                isDepatureDatePickerOpen = false
            }
            display()
        }
    }

    /**
     * Same flow as setDepartureDateTime, applied to the arrival date, label and flag.
     */
    private fun setArrivalDateTime() {

        val primaryColor = UserHelper.getCompanyData().primaryColor
        var parseColor = ContextCompat.getColor(this@NewTravelActivity, R.color.colorPrimary)
        if (!(primaryColor == null || primaryColor.isBlank())) {
            parseColor = Color.parseColor(primaryColor)
        }

        if (isEditMode && isEditMode) {
            arrivalDatePicker.defaultDate(travelData.arrival.date)
        }
        isArrivalDatePickerOpen = true
        arrivalDatePicker.apply {
            bottomSheet()
            curved()
            defaultDate(travelData.arrival.date)
            setTimeZone(TimeZone.getTimeZone("GMT"))
            title(getString(R.string.travel_arrival_time))
            minutesStep(1)
            backgroundColor(
                ContextCompat.getColor(
                    this@NewTravelActivity,
                    R.color.backgroundSecondary
                )
            )
            mainColor(parseColor)
            titleTextColor(parseColor)
            listener {
                val date: Date = it

                val locale = Locale.getDefault()
                var finalDate = ""
                finalDate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val dateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
                    val timeFormat: DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale)
                    dateFormat.timeZone = TimeZone.getTimeZone("GMT")
                    timeFormat.timeZone = TimeZone.getTimeZone("GMT")
                    dateFormat.format(date) + ", " + timeFormat.format(date)

                } else {
                    sdf.timeZone = TimeZone.getTimeZone("GMT")
                    sdf.format(date)
                }

                try {
                    travelData.arrival.date = date.withTimeZone(TimeZone.getTimeZone("GMT"))
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                binding.tvDateArrival.text = finalDate
                isArrivalDatePickerOpen = false
            }
            display()
        }
    }

    /**
     * The switch's new state is copied directly; the alarm needs no pin.
     */
    private fun onAlarmClicked() {
        travelData.alarm = binding.switchAlarm.isChecked
    }

    /**
     * Attendance needs a departure pin. When the coordinates are missing or both 0.0, the switch
     * is turned back off, the flag stays false and a CommonUtils dialog is shown.
     */
    private fun onAttendanceClick() {
        if (binding.switchAttendance.isChecked) {
            if ((travelData.departure.coordinates?.latitude == 0.0 && travelData.departure.coordinates?.longitude == 0.0) || (travelData.departure.coordinates?.latitude == null && travelData.departure.coordinates?.longitude == null)) {
                travelData.attendance = false
                binding.switchAttendance.isChecked = false
                CommonUtils.attendanceOrFeedbackNeededDialog(this, true).show()
            } else {
                travelData.attendance = true
            }
        } else {
            travelData.attendance = false
        }
    }

    private fun onHideSwitch() {
        configureHide()
    }

    /**
     * Hiding the time also hides the alarm, reminder and attendance controls; their values in
     * travelData stay as they were.
     */
    private fun configureHide(){
        if (binding.switchHideTime.isChecked) {
            travelData.hideTime = binding.switchHideTime.isChecked
            binding.textView38.visibility = View.GONE
            binding.switchAlarm.visibility = View.GONE
            binding.btnReminder.visibility = View.GONE
            binding.imageView57.visibility = View.GONE
            binding.switchAttendance.visibility = View.GONE
            binding.textView41.visibility = View.GONE
            binding.imageView60.visibility = View.GONE
        } else {
            travelData.hideTime = binding.switchHideTime.isChecked
            binding.textView38.visibility = View.VISIBLE
            binding.switchAlarm.visibility = View.VISIBLE
            binding.btnReminder.visibility = View.VISIBLE
            binding.imageView57.visibility = View.VISIBLE
            binding.switchAttendance.visibility = View.VISIBLE
            binding.textView41.visibility = View.VISIBLE
            binding.imageView60.visibility = View.VISIBLE
        }
    }

    /**
     * Mirrors the switch into travelData; unlike attendance, feedback has no precondition.
     */
    private fun onFeedBackClick() {
        if (binding.switchFeedback.isChecked) {
            travelData.feedback = true
        } else {
            travelData.feedback = false
        }
    }

    private fun setReminderOnClick() {
        val reminderIntent = Intent(this@NewTravelActivity, ReminderActivity::class.java)
        // Request codes: REMINDER_RESULT, ATTENDANCE_RESULT, LOCATION_RESULT and the equal
        // LOCATION_RESULT_MTC for the map pin screens, FileUtils.MEDIA_PICKER_REQUEST for the
        // gallery picker. onActivityResult must keep matching them.
        startActivityForResult(reminderIntent, REMINDER_RESULT)
    }


    /**
     * Opens the two-coordinate map with the current pins and typed addresses. The result comes
     * back under LOCATION_RESULT_MTC, the same value as the single-pin screens' LOCATION_RESULT.
     */
    private fun setPin() {
        val departureLocationIntent = Intent(this@NewTravelActivity, MapTwoCoordinatesActivity::class.java)

        travelData.departure.coordinates?.let {
            val originLatLng = LatLng(it.latitude, it.longitude)
            departureLocationIntent.putExtra("current_origin", originLatLng)
        }

        travelData.arrival.coordinates?.let {
            val destinLatLng = LatLng(it.latitude, it.longitude)
            departureLocationIntent.putExtra("current_destin", destinLatLng)
        }

        if (binding.etOriginLocation.text.isNotEmpty()) {
            departureLocationIntent.putExtra("address_location_origin", binding.etOriginLocation.text.toString())
        }

        if (binding.etDestinLocation.text.isNotEmpty()) {
            departureLocationIntent.putExtra("address_location_destin", binding.etDestinLocation.text.toString())
        }

        startActivityForResult(departureLocationIntent, LOCATION_RESULT_MTC)
    }

    /**
     * setOriginPin passes 1 and setDestinPin passes 2 as coordinate_type. Both results come back
     * under LOCATION_RESULT and are told apart by their extras.
     */
    private fun setOriginPin() {
        val departureLocationIntent = Intent(this@NewTravelActivity, MapOneCoordinateActivity::class.java)
        departureLocationIntent.putExtra("coordinate_type", 1)


        // The current pin is sent only when neither coordinate is 0.0; the typed address is sent
        // whenever the field has text.
        if (!(travelData.departure.coordinates.latitude == 0.0 || travelData.departure.coordinates.longitude == 0.0)) {
            val originLatLng = LatLng(travelData.departure.coordinates.latitude, travelData.departure.coordinates.longitude)
            departureLocationIntent.putExtra("current_origin", originLatLng)
        }


        if (binding.etOriginLocation.text.isNotEmpty()) {
            departureLocationIntent.putExtra("address_location_origin", binding.etOriginLocation.text.toString())
        }


        startActivityForResult(departureLocationIntent, LOCATION_RESULT)
    }

    private fun setDestinPin() {
        val departureLocationIntent = Intent(this@NewTravelActivity, MapOneCoordinateActivity::class.java)
        departureLocationIntent.putExtra("coordinate_type", 2)


        if (!(travelData.arrival.coordinates.latitude == 0.0 || travelData.arrival.coordinates.longitude == 0.0)) {
            val destinLatLng = LatLng(travelData.arrival.coordinates.latitude, travelData.arrival.coordinates.longitude)
            departureLocationIntent.putExtra("current_destin", destinLatLng)
        }

        if (binding.etDestinLocation.text.isNotEmpty()) {
            departureLocationIntent.putExtra("address_location_destin", binding.etDestinLocation.text.toString())
        }

        startActivityForResult(departureLocationIntent, LOCATION_RESULT)
    }


    /**
     * Sends the current privacy and invitee map so the attenders screen starts from the existing
     * selection; the map is cast to Serializable to fit into the intent.
     */
    private fun setInvitedUsers() {
        val invitedActivity = Intent(this@NewTravelActivity, AttendersActivity::class.java)
        invitedActivity.putExtra("actual_privacy", travelData.privacy)

        invitedActivity.putExtra("actual_invited_users", travelData.users as Serializable)
        startActivityForResult(invitedActivity, ATTENDANCE_RESULT)
    }

    /**
     * Results other than RESULT_OK are ignored, so backing out of a child screen leaves travelData
     * untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {
                // A missing extra yields -1. With no data at all, the reminder is set to -1 but
                // the label is not refreshed.
                REMINDER_RESULT -> {
                    data?.let {
                        val result = it.getLongExtra("reminder", -1)
                        travelData.reminder = result
                        viewModel.setReminder(result)
                    } ?: run {
                        travelData.reminder = -1
                    }
                }
                ATTENDANCE_RESULT -> {
                    data?.let {
                        // Falls back to privacy 2 when the extra is missing; invitees are replaced
                        // only when the screen returns them.
                        val result = it.getLongExtra("attendance", 2)
                        travelData.privacy = result
                        viewModel.setInvited(result)

                        if (it.hasExtra("invited_users")) {
                            // Unchecked cast: the extra must be a HashMap<String, Boolean>, or a
                            // ClassCastException is thrown here.
                            val invitedUsers = it.getSerializableExtra("invited_users") as HashMap<String, Boolean>
                            travelData.users = invitedUsers
                        }
                    }
                }
                // Each block runs only when its own pair of result extras is present, so one
                // result can set the origin, the destination or both.
                LOCATION_RESULT -> {
                    data?.let {

                        if (it.hasExtra("final_origin") && it.hasExtra("current_origin")) {

                            // Both blocks read the same timezone_result extra; an empty value
                            // keeps the earlier zone and label. TimeZone.getTimeZone returns GMT
                            // for an id it does not recognize.
                            val originTimezoneAddress = it.getStringExtra("timezone_result") ?: ""
                            if (originTimezoneAddress.isNotEmpty()) {
                                this@NewTravelActivity.findViewById<TextView>(R.id.tvOriginTimezone).text =
                                    originTimezoneAddress
                                travelData.departure.timeZone = TimeZone.getTimeZone(originTimezoneAddress)
                            }
                            // Only the address and the returned coordinates are copied into
                            // travelData.departure; its name, date and zone stay as they were.
                            val resultOrigin = it.getSerializableExtra("final_origin") as Map<String, Any?>
                            val originLocationAdapted = ActivityLocation(resultOrigin)
                            val originCoordinates = it.getParcelableExtra<LatLng>("current_origin")
                            val originLocation = ActivityLocation()
                            originLocation.date = travelData.departure.date
                            originLocation.address = originLocationAdapted.address
                            if (originCoordinates != null) {
                                originLocation.coordinates = ActivityCoordinates(originCoordinates.latitude, originCoordinates.longitude)
                            }

                            originLocation.wikiCode = originLocationAdapted.wikiCode

                            travelData.departure.coordinates = originLocation.coordinates
                            travelData.departure.address = originLocation.address

                            // The pin row is shown when neither coordinate is 0.0; without a
                            // coordinates extra the row keeps its previous state.
                            originCoordinates?.let { coordinates ->
                                if (!(coordinates.longitude == 0.0 || coordinates.latitude == 0.0)) {
                                    binding.layoutPinAtAddressOrigin.visibility = View.VISIBLE
                                    binding.tvPinAddressOrigin.text = travelData.departure.address
                                    viewModel.setPinText(true)
                                } else {
                                    binding.layoutPinAtAddressOrigin.visibility = View.GONE
                                    viewModel.setPinText(false)
                                }
                            }
                        }

                        // Mirrors the origin block for the arrival, using the destination extras,
                        // label and pin text.
                        if (it.hasExtra("final_destin") && it.hasExtra("current_destin")) {

                            val destinTimezoneAddress = it.getStringExtra("timezone_result") ?: ""
                            if (destinTimezoneAddress.isNotEmpty()) {
                                this@NewTravelActivity.findViewById<TextView>(R.id.tvDestinTimezone).text =
                                    destinTimezoneAddress
                                travelData.arrival.timeZone = TimeZone.getTimeZone(destinTimezoneAddress)
                            }
                            val resultDestin = it.getSerializableExtra("final_destin") as Map<String, Any?>
                            val destinLocationAdapted = ActivityLocation(resultDestin)
                            val destinCoordinates = it.getParcelableExtra<LatLng>("current_destin")

                            val destinLocation = ActivityLocation()
                            destinLocation.date = travelData.arrival.date
                            destinLocation.address = destinLocationAdapted.address
                            if (destinCoordinates != null) {
                                destinLocation.coordinates = ActivityCoordinates(destinCoordinates.latitude, destinCoordinates.longitude)
                            }
                            destinLocation.wikiCode = destinLocationAdapted.wikiCode

                            travelData.arrival.coordinates = destinLocation.coordinates
                            travelData.arrival.address = destinLocation.address

                            destinCoordinates?.let { coordinates ->
                                if (!(coordinates.longitude == 0.0 || coordinates.latitude == 0.0)) {
                                    binding.layoutPinAtAddressDestin.visibility = View.VISIBLE
                                    binding.tvPinAddressDestin.text = travelData.arrival.address
                                    viewModel.setPinTextDestin(true)
                                } else {
                                    binding.layoutPinAtAddressDestin.visibility = View.GONE
                                    viewModel.setPinTextDestin(false)
                                }
                            }
                        }

                        // Runs for every map result and follows whether an origin pin is set.
                        viewModel.setPinText(travelData.departure.coordinates.latitude != 0.0 && travelData.departure.coordinates.longitude != 0.0)
                    }
                }

                // Result of the SDK 29+ media picker. Each returned item is previewed in turn, so
                // with several items the last one remains, and albumPaths keeps only its path.
                FileUtils.MEDIA_PICKER_REQUEST -> {
                    if (data != null) {
                        coverIsFromgallery = true
                        val resultItems = MXMediaPicker.getInstance().getSelectedItems(resultCode, data)
                        if (resultItems != null) {
                            for (it in resultItems) {
                                binding.imageParalaxNt.setImageURI(Uri.parse(it.uri))
                                coverFromSdk29OrUpper = true
                                albumPaths.clear()
                                albumPaths.add(it.path)
                            }
                        }
                    }
                }
            }

        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> {

                // Save is blocked while the name or either location is empty.
                if (binding.etTravelName.text.isEmpty() || binding.etDestinLocation.text.isEmpty() || binding.etOriginLocation.text.isEmpty()) {
                    Toast.makeText(this, "Please enter all needed information", Toast.LENGTH_SHORT).show()
                    return super.onOptionsItemSelected(item)
                }

                if (!isEditMode) {

                    // Create mode copies every text field from the form into the trip.
                    travelData.name = binding.etTravelName.text.toString()
                    if (binding.etTravelDescription.text.isEmpty()) {
                        travelData.description = ""
                    } else {
                        travelData.description = binding.etTravelDescription.text.toString()
                    }
                    travelData.departure.name = binding.etOriginLocation.text.toString()
                    travelData.arrival.name = binding.etDestinLocation.text.toString()
                    // Uploads happen only for a gallery cover; presets have already put their name
                    // into files["header"]. Each loop overwrites that key, so the last uploaded
                    // file is kept, and the !! throws if an upload returns null.
                    if (this@NewTravelActivity.coverIsFromgallery) {
                        // One id is shared by all albumPaths uploads here, while the albumFiles
                        // branch creates one per file.
                        val uniquieID = UUID.randomUUID().toString()
                        if (coverFromSdk29OrUpper) {
                            albumPaths.forEach {
                                this.routePath =
                                    FirebaseHelper.getInstance()
                                        .uploadMediaToFirebaseStorage(uniquieID.uppercase(Locale.getDefault()), it)
                                travelData.files["header"] = this.routePath!!
                            }
                        } else {
                            albumFiles.forEach {
                                val uniquieIDOfItem = UUID.randomUUID().toString()
                                this.routePath =
                                    FirebaseHelper.getInstance()
                                        .uploadMediaToFirebaseStorage(
                                            uniquieIDOfItem.uppercase(Locale.getDefault()),
                                            it.path
                                        )

                                travelData.files["header"] = this.routePath!!
                            }
                        }
                    }

                    // Expand sub-group entries ("sg_<id>") into their member user ids
                    val hashMapCorrectedUsers = HashMap<String, Boolean>()
                    // Keys containing "sg_" are replaced by the sub-group's members, all marked
                    // true; other keys keep their value, and a sub-group missing from the store
                    // adds nobody. For example, {u1=true, sg_7=true} with members a and b becomes
                    // {u1=true, a=true, b=true}.
                    travelData.users.forEach {

                        if (!it.key.contains("sg_")) {
                            hashMapCorrectedUsers[it.key] = it.value
                        } else {

                            val groupId = it.key.replace("sg_","")
                            val subGroup = appStore.state.subGroupsMap[groupId]

                            subGroup?.user_ids?.forEach {
                                hashMapCorrectedUsers[it.key] = true
                            }
                        }

                    }

                    // The old map is emptied before the new one is assigned.
                    travelData.users.clear()
                    travelData.users = hashMapCorrectedUsers

                    // Reverses the display shift by adding the device offset and subtracting the
                    // location offset. With the device at UTC+1 and the departure zone at UTC-5, a
                    // picked value moves forward 6 hours before it is sent.
                    val departureMillis = travelData.departure.date.time
                    val arrivalMillis = travelData.arrival.date.time
                    val mtz = TimeZone.getDefault()
                    val odf = mtz.getOffset(departureMillis).toDouble()
                    val ldf = travelData.departure.timeZone.getOffset(departureMillis).toDouble()

                    val dtf = mtz.getOffset(arrivalMillis).toDouble()
                    val ltf = travelData.arrival.timeZone.getOffset(arrivalMillis).toDouble()

                    travelData.departure.date = Date((travelData.departure.date.time + odf - ldf).toLong())
                    travelData.arrival.date = Date((travelData.arrival.date.time + dtf - ltf).toLong())

                    // finish() follows straight after the call, because createTravelFirebase
                    // returns nothing to wait on.
                    viewModel.createTravelFirebase(travelData)
                    finish()
                } else {

                    // Edit mode writes only the text fields that differ from the stored values.
                    if (binding.etTravelName.text.toString() != travelData.name){
                        travelData.name = binding.etTravelName.text.toString()
                    }
                    if (binding.etTravelDescription.text.toString() != travelData.description) {
                        travelData.description = binding.etTravelDescription.text.toString()
                    }
                    if (binding.etOriginLocation.text.toString() != travelData.departure.name) {
                        travelData.departure.name = binding.etOriginLocation.text.toString()
                    }
                    if (binding.etDestinLocation.text.toString() != travelData.arrival.name) {
                        travelData.arrival.name = binding.etDestinLocation.text.toString()
                    }
                    if (this@NewTravelActivity.coverIsFromgallery) {
                        if (coverFromSdk29OrUpper) {
                            albumPaths.forEach {
                                val uniquieID = UUID.randomUUID().toString()
                                this.routePath =
                                    FirebaseHelper.getInstance().uploadMediaToFirebaseStorage(uniquieID.uppercase(), it)
                                travelData.files["header"] = this.routePath!!
                            }
                        } else {
                            albumFiles.forEach {
                                val uniquieID = UUID.randomUUID().toString()
                                this.routePath =
                                    FirebaseHelper.getInstance().uploadMediaToFirebaseStorage(uniquieID.uppercase(), it.path)
                                travelData.files["header"] = this.routePath!!
                            }
                        }
                    }
                    // Only the edit path sets the trip's own zone, and it sets it to the device
                    // default.
                    travelData.timeZone = TimeZone.getDefault()

                    // Same sub-group expansion as in create mode.
                    val hashMapCorrectedUsers = HashMap<String, Boolean>()
                    travelData.users.forEach {
                        if (!it.key.contains("sg_")) {
                            hashMapCorrectedUsers[it.key] = it.value
                        } else {

                            val groupId = it.key.replace("sg_","")
                            val subGroup = appStore.state.subGroupsMap[groupId]

                            subGroup?.user_ids?.forEach {
                                hashMapCorrectedUsers[it.key] = true
                            }
                        }
                    }

                    travelData.users.clear()
                    travelData.users = hashMapCorrectedUsers

                    // Same shift back as in create mode, undoing the conversion done when the trip
                    // was loaded in onCreate.
                    val departureMillis = travelData.departure.date.time
                    val arrivalMillis = travelData.arrival.date.time
                    val mtz = TimeZone.getDefault()

                    val odf = mtz.getOffset(departureMillis).toDouble()
                    val ldf = travelData.departure.timeZone.getOffset(departureMillis).toDouble()

                    val dtf = mtz.getOffset(arrivalMillis).toDouble()
                    val ltf = travelData.arrival.timeZone.getOffset(arrivalMillis).toDouble()

                    travelData.departure.date = Date((travelData.departure.date.time + odf - ldf).toLong())
                    travelData.arrival.date = Date((travelData.arrival.date.time + dtf - ltf).toLong())

                    viewModel.updateTravelFirebase(travelId, travelData)
                    finish()
                }
            }
        }
        // Every item, including a save that finished the screen, ends in the superclass call.
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Back closes an open date picker first. Otherwise the exit dialog runs, and a confirming
     * answer puts travelEDF back into travelData when a copy exists.
     */
    override fun onBackPressed() {
        if (isDepatureDatePickerOpen) {
            closeDepatureDateTimePicker()
        } else if (isArrivalDatePickerOpen) {
            closeArrivalDateTimePicker()
        } else {
            CommonUtils.exitDialog(this) {
                if (it) {
                    travelEDF?.let {
                        travelData = it
                    }
                }
            }.show()
        }

    }


    /**
     * Clears the flag before closing, so the next back press reaches the exit dialog.
     */
    private fun closeDepatureDateTimePicker() {
        isDepatureDatePickerOpen = false
        depatureDatePicker.close()
    }

    private fun closeArrivalDateTimePicker() {
        isArrivalDatePickerOpen = false
        arrivalDatePicker.close()
    }


    /**
     * Builds the header chooser, shown at the bottom without a title; back and outside taps cannot
     * dismiss it, only its buttons can.
     */
    private fun imagePickerTravelDialog(activity: Activity): AlertDialog {
        val builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val layout = inflater.inflate(R.layout.dialog_image_selector, null)
        builder.setView(layout)

        val dialog = builder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val wmlp = dialog.window?.attributes

        wmlp?.gravity = Gravity.BOTTOM
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        // Four preset images are shown. Picking one clears the gallery flag, previews the image
        // and stores the preset's name, not its resource id, under files["header"].
        layout.findViewById<ImageView>(R.id.iv1).setImageResource(NewActivityHeaders.bus.value)
        layout.findViewById<ImageView>(R.id.iv2).setImageResource(NewActivityHeaders.car.value)
        layout.findViewById<ImageView>(R.id.iv4).setImageResource(NewActivityHeaders.plane.value)
        layout.findViewById<ImageView>(R.id.iv5).setImageResource(NewActivityHeaders.other.value)

        layout.findViewById<ImageView>(R.id.iv1).setOnClickListener {
            this.coverIsFromgallery = false
            this.actualParallaxRes = NewActivityHeaders.bus.value
            binding.imageParalaxNt.setImageResource(actualParallaxRes)
            travelData.files["header"] = NewActivityHeaders.bus.name
            dialog.dismiss()
        }

        layout.findViewById<ImageView>(R.id.iv2).setOnClickListener {
            this.coverIsFromgallery = false
            this.actualParallaxRes = NewActivityHeaders.car.value
            binding.imageParalaxNt.setImageResource(actualParallaxRes)
            travelData.files["header"] = NewActivityHeaders.car.name
            dialog.dismiss()
        }

        layout.findViewById<ImageView>(R.id.iv4).setOnClickListener {
            this.coverIsFromgallery = false
            this.actualParallaxRes = NewActivityHeaders.plane.value
            binding.imageParalaxNt.setImageResource(actualParallaxRes)
            travelData.files["header"] = NewActivityHeaders.plane.name
            dialog.dismiss()
        }

        layout.findViewById<ImageView>(R.id.iv5).setOnClickListener {
            this.coverIsFromgallery = false
            this.actualParallaxRes = NewActivityHeaders.other.value
            binding.imageParalaxNt.setImageResource(actualParallaxRes)
            travelData.files["header"] = NewActivityHeaders.other.name
            dialog.dismiss()
        }

        layout.findViewById<TextView>(R.id.btnCancelDialog).setOnClickListener {
            // Restores the remembered preset image unless a gallery image or the loaded header is shown.
            if (!coverIsFromgallery && !isEditMode) {
                binding.imageParalaxNt.setImageResource(actualParallaxRes)
            }
            dialog.dismiss()
        }

        // SDK 29 and up use the media picker, whose result arrives in onActivityResult; older
        // versions use the Album library, whose onResult callback fills albumFiles and previews
        // the first file. The dialog closes at once in both cases.
        layout.findViewById<TextView>(R.id.btnFromGallery).setOnClickListener {
            if (CommonUtils.isUpperSDK29()) {
                FileUtils.mediaPickerOne((this))
            } else {
                Album.image(activity)
                    .singleChoice()
                    .widget(
                        Widget.newLightBuilder(activity)
                            .title(activity.getString(R.string.label_select_image_one))
                            .statusBarColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.bgFeedContent
                                )
                            )
                            .toolBarColor(ContextCompat.getColor(activity, R.color.bgFeedContent))
                            .navigationBarColor(
                                ContextCompat.getColor(
                                    activity,
                                    android.R.color.transparent
                                )
                            )
                            .mediaItemCheckSelector(
                                Color.BLACK,
                                ContextCompat.getColor(
                                    activity,
                                    R.color.bgFeedContent
                                )
                            )
                            .bucketItemCheckSelector(
                                Color.BLACK,
                                ContextCompat.getColor(activity, R.color.bgFeedContent)
                            )
                            .buttonStyle(
                                Widget.ButtonStyle.newLightBuilder(activity)
                                    .setButtonSelector(Color.BLACK, Color.BLACK)
                                    .build()
                            ) // Button style.
                            .build()
                    )
                    .camera(true)
                    .columnCount(3)
                    .filterSize {
                        false
                    }
                    .filterMimeType {
                        false
                    }
                    .afterFilterVisibility(true)
                    .onResult { requestCode ->
                        this.coverIsFromgallery = true
                        // The list is replaced rather than appended, so albumFiles holds only the
                        // latest choice; with singleChoice set, index 0 is the picked file.
                        albumFiles.clear()
                        albumFiles.addAll(requestCode)
                        // filesList publishes the same list for observers.
                        filesList.value = albumFiles
                        val resultChoosen = albumFiles[0].path

                        ImageUtils.loadImageByFile(resultChoosen,binding.imageParalaxNt)
                    }
                    .onCancel { }
                    .start()
            }
            dialog.dismiss()
        }

        return dialog
    }


}
