/*
 * Runs the screen that creates a new event or hotel stay, or edits an existing one, and keeps
 * every choice in the single mutable eventData. onCreate picks the mode from intent extras. In
 * edit mode it copies the matching EventTrip from the app store, fills the widgets and shifts the
 * stored start time by time zone offsets. Buttons either change eventData directly or open helper
 * screens, whose answers come back through onActivityResult by request code. Saving copies the
 * remaining fields, uploads any gallery header, moves "sg_" keys into groups, shifts the start
 * time back and hands eventData to the view model.
 */
package com.belrizo.belrizo.ui.newactivity.newevent.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import com.mapbox.mapboxsdk.geometry.LatLng
import com.belrizo.domain.entities.ActivityCoordinates
import com.belrizo.domain.entities.ActivityLocation
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.EventTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.databinding.ActivityNewEventBinding
import com.belrizo.belrizo.extension.addMinutes
import com.belrizo.belrizo.extension.clear
import com.belrizo.belrizo.extension.withTimeZone
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.ItineraryReminder
import com.belrizo.belrizo.model.NewActivityHeaders
import com.belrizo.belrizo.ui.newactivity.newevent.viewmodel.NewEventViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.about.view.TEXT_FORMATTER_RESULT
import com.belrizo.belrizo.ui.utils.about.view.WebViewActivity
import com.belrizo.belrizo.ui.utils.attenders.ATTENDANCE_RESULT
import com.belrizo.belrizo.ui.utils.attenders.AttendersActivity
import com.belrizo.belrizo.ui.utils.citiesandtimezones.CitiesAndTimezonesActivity
import com.belrizo.belrizo.ui.utils.citiesandtimezones.TIMEZONE_RESULT
import com.belrizo.belrizo.ui.utils.cityselector.CITY_SELECT_RESULT
import com.belrizo.belrizo.ui.utils.cityselector.CitySelectorActivity
import com.belrizo.belrizo.ui.utils.maps.view.LOCATION_RESULT
import com.belrizo.belrizo.ui.utils.maps.view.MapOneCoordinateActivity
import com.belrizo.belrizo.ui.utils.reminder.REMINDER_RESULT
import com.belrizo.belrizo.ui.utils.reminder.ReminderActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.FileUtils
import com.belrizo.belrizo.utils.ImageUtils
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import org.koin.android.viewmodel.ext.android.viewModel

import tech.mingxi.mediapicker.MXMediaPicker

const val EVENT_EDIT_MODE = "event_edit_mode"
const val LOCATION_TIMEZONE = "location_timezone"
/**
 * Holds the same text as the extra key that setLocationTimezone writes the current zone label
 * under.
 */
const val LOCATION_TIMEZONE_EXTRA = "location_timezone_extra"
/**
 * Request code for the location zone selector. onActivityResult matches it in the same when as the
 * imported request codes, so a value equal to one of those would be taken by the earlier branch.
 */
const val LOCATION_TIMEZONE_RESULT = 9971
/**
 * Holds the same text as the "is_hotel" extra that onCreate reads to enter hotel mode.
 */
const val IS_HOTEL = "is_hotel"


/**
 * One screen serves four cases: new event, new hotel, edited event and edited hotel. isEditMode
 * and isHotel are read from intent extras in onCreate and never change afterwards. In edit mode
 * the hotel layout follows the stored event's isHotel flag, not the extra.
 */
class NewEventActivity : AppCompatActivity() {

    /**
     * Koin-provided view model. It takes the reminder, privacy, pin text, default date and
     * duration for display, and it performs the create and update calls on save.
     */
    private val viewModel: NewEventViewModel by viewModel()
    lateinit var binding: ActivityNewEventBinding
    /**
     * Date-and-time formatter used below API 24. The event date listener sets its zone to GMT, and
     * that zone stays for every later format call, including the ones in configureAllDay and
     * checkOutTimePicker.
     */
    private val sdf = SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.getDefault())
    /**
     * Date-only formatter used below API 24 for all-day labels. Its zone is never set here, so it
     * formats in the device default zone.
     */
    private val sdfNoHours = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
    /**
     * The item from the store whose id matches eventId. Only an EventTrip leads to a copy being
     * made; for any other type eventEDF stays null and onCreate fills nothing.
     */
    private var itineraryEM: ActivityTrip? = null
    /**
     * Edit-mode copy built with clone(), with its location and coordinates cloned and assigned
     * separately. onCreate reads the original start time and remoteTz from it for the offset
     * arithmetic.
     */
    private var eventEDF: EventTrip? = null
    /**
     * Working object that every handler writes to and that save sends. In edit mode it is replaced
     * by eventEDF itself, so both names then refer to one object.
     */
    private var eventData = EventTrip()
    /**
     * Builder for the check-out or duration sheet. It is created in onCreate before any click
     * listener can reach it, and closeDurationTimePicker closes it on back press.
     */
    private lateinit var durationPicker: SingleDateAndTimePickerDialog.Builder
    private lateinit var eventDatePicker: SingleDateAndTimePickerDialog.Builder
    /**
     * Decides at save time whether the duration is kept. When it is false, a new save writes -1
     * and an edit save writes 0.
     */
    private var hasDuration = false
    /**
     * True once a gallery image is chosen, false again after any preset header is tapped. Save
     * uploads files only while it is true.
     */
    private var coverIsFromGallery = false
    /**
     * Selects which list save uploads from: albumPaths (filled by the API 29+ media picker) when
     * true, albumFiles (filled by the Album library) otherwise.
     */
    private var coverFromSdk29OrUpper = false
    private var isEditMode = false
    /**
     * Header drawable currently shown. Cancelling the image dialog shows this again in new mode
     * when no gallery image is chosen.
     */
    private var actualParallaxRes =
        NewActivityHeaders.other.value
    private val albumFiles = arrayListOf<AlbumFile>()
    private val albumPaths = arrayListOf<String>()
    /**
     * Holds the last value returned by uploadMediaToFirebaseStorage, which is written into
     * files["header"].
     */
    private var routePath: String = ""
    private var eventId = ""
    /**
     * Check-in instant in millis. The sentinel -1 means nothing has been picked yet, and
     * checkOutTimePicker then shows a dialog instead of a picker.
     */
    private var checkInMillis: Long = -1L
    private var isHotel = false
    /**
     * Set just before a sheet is displayed and cleared in its listener. onBackPressed reads these
     * flags to close an open sheet before offering to leave.
     */
    private var isEventDatePickerOpen = false
    private var isDurationPickerOpen = false
    /**
     * Copy of the stored start time taken before the edit-mode shift. The exit dialog writes it
     * back into eventData.
     */
    private var backupDate = Date()
    private var longZero = 0L
    /**
     * True once the user confirms a start date on this screen. A new save replaces the date with
     * now while it is false, and the check-out sheet picks its zone from it.
     */
    private var selectedDate = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)

        // Edit mode depends only on whether the "activity_id" extra is present; a null value
        // becomes an empty id, which also blocks the cancel-event action.
        if (intent.hasExtra("activity_id")) {
            isEditMode = true
            this.eventId = intent.getStringExtra("activity_id") ?: ""
        }
        this.isHotel = intent.getBooleanExtra("is_hotel", false)

        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_new_event)
        // The layout binds to the view model, and lifecycleOwner lets its observable values
        // refresh the views while this activity is alive.
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        //System UI
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.white)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarNewEvent))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        // Both builders must exist before edit-mode loading and the click listeners below, because
        // the date, duration and back-press paths all use them.
        eventDatePicker = SingleDateAndTimePickerDialog.Builder(this)
        durationPicker = SingleDateAndTimePickerDialog.Builder(this)

        if (isEditMode) {
            // The loop does not stop at the first match. If several items share the id, the last
            // one wins.
            appStore.state.itineraryListSorted.forEach {
                if (it.id == eventId) {
                    itineraryEM = it
                    if (itineraryEM is EventTrip) {

                        this.eventEDF = ((itineraryEM as EventTrip).clone()) as EventTrip

                        // The coordinates are cloned on their own and set back after the location
                        // clone, so the copy's location carries this separate coordinates object.
                        val attemptCoord =
                            ((itineraryEM as EventTrip).location.coordinates.clone()) as ActivityCoordinates

                        this.eventEDF?.location =
                            ((itineraryEM as EventTrip).location.clone()) as ActivityLocation
                        this.eventEDF?.location?.coordinates = (attemptCoord)
                        // Taken from the stored item before any zone shift, so it is the value to
                        // restore if the user leaves without saving.
                        backupDate = Date((itineraryEM as EventTrip).location.date.time)
                    }

                }
            }
            // The cancel-event button is offered only when editing.
            binding.btnCancelActivity.visibility = View.VISIBLE
            eventEDF?.let { event ->
                eventData = event
                this.viewModel.setReminder(event.reminder)
                viewModel.setInvited(event.privacy)

                // The pin row appears only when both coordinates are non-zero. A point with one
                // zero coordinate is treated as having no pin.
                if (event.location.coordinates.run { longitude != 0.0 && latitude != 0.0 }) {
                    binding.layoutPinAtAddress.visibility = View.VISIBLE
                    binding.tvPinAddress.text = event.location.address
                    viewModel.setPinText(true)
                } else {
                    binding.layoutPinAtAddress.visibility = View.GONE
                    this.viewModel.setPinText(false)
                }
                if (event.location.name.isNotEmpty()) {
                    binding.editTextEventLocation2.text.insert(0, event.location.name)
                }
                binding.tvLocationTzSet.text =
                    event.location.timeZone.getDisplayName() ?: event.location.timeZone.id
                binding.etEventName.text.insert(0, event.name)
                binding.etEventDescription.text.insert(0, event.description)
                // When a rich description exists, the plain text field is hidden and the formatter
                // screen becomes the only editor.
                if (event.quillDescription.isNotEmpty()) {
                    binding.etEventDescription.visibility = View.GONE
                }
                binding.switchAtoe.isChecked = event.alarm
                binding.switchFeedback.isChecked = event.feedback
                binding.switchAttendance.isChecked = event.attendance
                binding.switchHideTime.isChecked = event.hideTime
                binding.switchAllDay.isChecked = event.allDay
                ImageUtils.loadEventHeader(event, binding.imageParalaxNe)
                // Both configure calls format and hide views using the unshifted stored date.
                // Because configureHide runs second, its visibility for the shared alarm and
                // reminder rows wins.
                configureAllDay()
                configureHide()
                // Both offsets are taken at the stored instant, in milliseconds, and converted to
                // Double for the arithmetic below.
                val offsetDefaultAll = TimeZone.getDefault().getOffset(
                    eventData.location.date.time
                ).toDouble()
                val offsetActualAll = eventData.location.timeZone.getOffset(
                    eventData.location.date.time
                ).toDouble()
                // The stored time is moved by (target offset - device offset). Example: device
                // UTC-5 (-18,000,000) and location UTC+1 (3,600,000) give t + 21,600,000, six
                // hours later. A remote zone, when set, is used as the target instead of the
                // location zone.
                if (eventEDF!!.remoteTz != null) {
                    eventEDF!!.remoteTz?.let {
                        val offsetComp = it.getOffset(eventData.location.date.time).toDouble()
                        val newMillis = eventEDF!!.location.date.time - (offsetDefaultAll - offsetComp)
                        eventData.location.date = Date(newMillis.toLong())
                    }

                } else {
                    val newMillis2 = eventEDF!!.location.date.time - (offsetDefaultAll) + offsetActualAll
                    eventData.location.date = Date(newMillis2.toLong())
                }

                // Any non-zero duration counts, including the -1 that a new save writes when there
                // is no duration.
                if (event.duration != longZero) {
                    hasDuration = true
                    binding.clDuration.visibility = View.VISIBLE
                    // For a hotel, the check-out date is the shifted check-in plus the duration in
                    // minutes. For example, a duration of 1440 puts check-out exactly one day
                    // later.
                    if (event.isHotel) {
                        // Seeds the check-in instant, so in edit mode check-out can be picked
                        // without first re-picking check-in.
                        checkInMillis = eventData.location.date.time
                        binding.tvTitleEvent.text = getString(R.string.label_edit)
                        binding.tvLabelDate.text = getString(R.string.check_in)
                        binding.tvLabelDuration.text = getString(R.string.check_out)
                        binding.switchDuration.visibility = View.GONE
                        binding.clDuration.visibility = View.VISIBLE
                        binding.textView90.visibility = View.GONE
                        binding.rgEventType.visibility = View.GONE
                        binding.imageView47.visibility = View.GONE
                        binding.switchAllDay.visibility = View.GONE
                        val newDate = eventData.location.date.addMinutes(event.duration)
                        eventData.hotelEndingDate = newDate
                        viewModel.setCheckOutDate(newDate)
                    } else {
                        binding.tvTitleEvent.text = getString(R.string.label_edit)
                        binding.switchDuration.isChecked = true
                        // Duration is stored in minutes, so 90 reaches the view model as 90.
                        viewModel.setDefaultDuration(event.duration.toInt())
                    }
                } else {
                    hasDuration = false
                }
                // Uses the shifted date and the all-day flag, so the view model shows the time in
                // the target zone.
                viewModel.setDefaultDate(eventData.location.date, eventData.allDay)
                // A remote zone or a meeting URL each selects the virtual layout. Either one alone
                // is enough.
                if (eventEDF!!.remoteTz != null) {
                    binding.rgEventType.check(binding.rbVirtual.id)
                    binding.layoutVE.visibility = View.VISIBLE
                    binding.layoutL.visibility = View.GONE
                    binding.btnRemoteTimeZone2.text = eventEDF!!.remoteTz?.id
                }
                if (event.meetingUrl.isNotEmpty()) {
                    binding.rgEventType.check(binding.rbVirtual.id)
                    binding.layoutVE.visibility = View.VISIBLE
                    binding.layoutL.visibility = View.GONE
                    binding.etMeetingUrl.text.insert(0, event.meetingUrl)
                }
            }
        } else {
            //region New mode
            hasDuration = false
            // New events start with no reminder and the default privacy of a fresh EventTrip.
            this.viewModel.setReminder(ItineraryReminder.never.type)
            viewModel.setInvited(eventData.privacy)
            this.viewModel.setPinText(false)
            // A new hotel gets check-in and check-out labels, an always-visible duration area and
            // no event-type, all-day or duration switches. Unlike a new event, it does not set a
            // default date.
            if (isHotel) {
                binding.tvTitleEvent.text = getString(R.string.label_new_hotel)
                binding.tvLabelDate.text = getString(R.string.check_in)
                binding.tvLabelDuration.text = getString(R.string.check_out)
                binding.switchDuration.visibility = View.GONE
                binding.clDuration.visibility = View.VISIBLE
                binding.tvTitleDate.visibility = View.VISIBLE
                binding.textView90.visibility = View.GONE
                binding.rgEventType.visibility = View.GONE
                binding.imageView47.visibility = View.GONE
                binding.switchAllDay.visibility = View.GONE

            } else {
                binding.tvTitleEvent.text = getString(R.string.label_new_event)
                val date = Date()
                val zone = TimeZone.getDefault()
                // A new event defaults to the current time in the device zone.
                viewModel.setDefaultDate(date.withTimeZone(zone), eventData.allDay)
            }
            //endregion
        }

        binding.btnStyledText.setOnClickListener {
            goToStyledTextFormatter()
        }
        binding.btnDate.setOnClickListener {
            setEventDateTime()
        }
        binding.switchDuration.setOnClickListener {
            onDurationSwitch()
        }
        binding.switchAllDay.setOnClickListener {
            onAllDaySwitch()
        }
        binding.btnDuration.setOnClickListener {
            setDurationTime()
        }
        binding.switchAtoe.setOnClickListener {
            onAlarmClicked()
        }
        binding.switchHideTime.setOnClickListener {
            onHideSwitch()
        }
        binding.switchAttendance.setOnClickListener {
            onAttendanceClick()
        }
        binding.switchFeedback.setOnClickListener {
            onFeedBackClick()
        }
        binding.btnBtoe.setOnClickListener {
            setReminderOnClick()
        }
        binding.btnLocationPin.setOnClickListener {
            setPin()
        }
        binding.btnInvited.setOnClickListener {
            setInvitedUsers()
        }
        binding.btnScanDescription.setOnClickListener {
            scanDescriptionFromImage()
        }
        binding.btnLocationCity.setOnClickListener {
            setCity()
        }
        binding.btnImageSelectorNe.setOnClickListener {
            imagePickerEventDialog(this, isHotel).show()
        }
        // Marks the event deleted and turns off alarm, reminder, attendance and feedback, then
        // sends an update. Nothing is sent and the screen stays open when eventId is blank. The
        // start time is sent without the save-time zone shift.
        binding.btnCancelActivity.setOnClickListener {
            eventData.deleted = true
            eventData.alarm = false
            eventData.reminder = ItineraryReminder.never.type
            eventData.attendance = false
            eventData.feedback = false
            if (eventId.isNotBlank()) {
                viewModel.updateEventFirebase(
                    eventId,
                    eventData
                )
                finish()
            }
        }
        binding.btnRemoteTz.setOnClickListener {
            setRemoteTimezone()
        }
        binding.btnLocationTz.setOnClickListener {
            setLocationTimezone()
        }

        // While the description field has focus, the parent is asked not to intercept touches, so
        // the field scrolls its own text. Returning false keeps the EditText's own touch handling.
        binding.etEventDescription.setOnTouchListener { v, event ->
            if (findViewById<EditText>(R.id.etEventDescription).hasFocus()) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        // On a scroll action the parent may intercept again, and the event is
                        // reported as consumed.
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        return@setOnTouchListener true
                    }
                }
            }
            false
        }

        // Only swaps the visible layouts. An already entered meeting URL or remote zone stays in
        // eventData when switching back to in-destination.
        binding.rgEventType.setOnCheckedChangeListener { radioGroup, checkedId ->
            val rButton = radioGroup.findViewById<RadioButton>(checkedId)
            when (rButton) {
                binding.rbInDestination -> {
                    binding.layoutVE.visibility = View.GONE
                    binding.layoutL.visibility = View.VISIBLE
                }
                binding.rbVirtual -> {
                    binding.layoutVE.visibility = View.VISIBLE
                    binding.layoutL.visibility = View.GONE
                }
            }
        }
    }

    private fun scanDescriptionFromImage() {
        // The scanned text goes into the description field and is read from there at save time.
        CommonUtils.scanTextFromImage(this, binding.etEventDescription)
    }

    /**
     * The result comes back as request TEXT_FORMATTER_RESULT. In edit mode the stored description
     * is sent, not the typed text.
     */
    private fun goToStyledTextFormatter() {
        val options = Bundle()
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("text_extra", true)
        intent.putExtra("extra_title", "Text Formatter")
        if (!isEditMode) {
            intent.putExtra("extra_description", binding.etEventDescription.text.toString())
        } else {
            intent.putExtra("extra_description", eventData.description)
        }

        // The stored HTML is always sent, so the formatter can reopen existing rich content.
        intent.putExtra("extra_contents", eventData.quillDescription)
        startActivityForResult(intent, TEXT_FORMATTER_RESULT, options)
    }

    private fun setEventDateTime() {
        // Uses the company primary colour when one is set, otherwise the theme primary colour. The
        // same selection is repeated in setDurationTime and checkOutTimePicker.
        val companyPColor = UserHelper.companyData.primaryColor
        val primaryColor: Int = when {
            companyPColor.isNullOrBlank() -> {
                ContextCompat.getColor(this, R.color.colorPrimary)
            }
            else -> {
                Color.parseColor(UserHelper.companyData.primaryColor)
            }
        }
        // All-day events pick only a date: hour, minute and AM/PM columns are hidden.
        if (eventData.allDay) {
            this.eventDatePicker.displayHours(false)
            this.eventDatePicker.displayMinutes(false)
            this.eventDatePicker.displayAmPm(false)
        } else {
            this.eventDatePicker.displayHours(true)
            this.eventDatePicker.displayAmPm(true)
            this.eventDatePicker.displayMinutes(true)
        }
        val actualDate = if (isEditMode) {
            eventData.location.date
        } else {
            eventData.location.date.withTimeZone(TimeZone.getTimeZone("GMT"))
        }

        // Set before display so a back press closes this sheet instead of opening the exit dialog.
        isEventDatePickerOpen = true
        this.eventDatePicker.bottomSheet()
            .curved()
            .defaultDate(eventData.location.date)
            .setTimeZone(TimeZone.getTimeZone("GMT"))
            .title(getString(R.string.event_time))
            .minutesStep(1)
            .backgroundColor(ContextCompat.getColor(this, R.color.backgroundSecondary))
            .mainColor(primaryColor)
            .titleTextColor(primaryColor)
            .listener { date: Date ->
                val locale = Locale.getDefault()
                // The label is formatted in GMT, the same zone the sheet is set to, so the text
                // matches the wheels the user turned.
                val dateText = if (binding.switchAllDay.isChecked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val baseDateTime =
                            DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
                        baseDateTime.timeZone = (TimeZone.getTimeZone("GMT"))
                        baseDateTime.format(date)
                    } else {
                        sdfNoHours.format(date)
                    }

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val baseDate =
                            DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
                        val baseTime =
                            DateFormat.getTimeInstance(DateFormat.SHORT, locale)
                        baseDate.timeZone = TimeZone.getTimeZone("GMT")
                        baseTime.timeZone = TimeZone.getTimeZone("GMT")
                        baseDate.format(date) + ", " + baseTime.format(date)
                    } else {
                        sdf.timeZone = TimeZone.getTimeZone("GMT")
                        sdf.format(date)
                    }
                }
                try {
                    // The stored date goes through withTimeZone, while checkInMillis keeps the
                    // picked date's raw millis.
                    eventData.location.date = (date.withTimeZone(TimeZone.getTimeZone("GMT")))
                    // Marks the date as chosen, which stops a new save from replacing it with now
                    // and makes the check-out sheet use GMT.
                    selectedDate = true
                    checkInMillis = date.time
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                this.binding.tvDate.text = dateText
                isEventDatePickerOpen = false
            }
            .display()
    }

    private fun onDurationSwitch() {
        // Turning the switch on starts at 60 minutes; turning it off writes 0 and hides the
        // duration area.
        if (binding.switchDuration.isChecked) {
            hasDuration = true
            binding.clDuration.visibility = View.VISIBLE
            eventData.duration = 60
            viewModel.setDefaultDuration(60)
        } else {
            hasDuration = false
            binding.clDuration.visibility = View.GONE
            eventData.duration = 0
            viewModel.setDefaultDuration(0)
        }
    }

    private fun onAllDaySwitch() {
        configureAllDay()
    }


    /**
     * Shows or hides the duration switch and the alarm and reminder rows, and writes the all-day
     * flag into eventData. The label uses the device zone on API 24+, because these DateFormat
     * instances get no explicit zone, unlike the picker's GMT label.
     */
    private fun configureAllDay() {
        if (binding.switchAllDay.isChecked) {
            binding.switchDuration.visibility = View.GONE
            binding.textView38.visibility = View.GONE
            binding.switchAtoe.visibility = View.GONE
            binding.btnBtoe.visibility = View.GONE
            binding.imageView50.visibility = View.GONE
            eventData.allDay = binding.switchAllDay.isChecked
            val locale = Locale.getDefault()
            val dateText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val baseDateTime =
                    DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
                baseDateTime.format(eventData.location.date)
            } else {
                sdfNoHours.format(eventData.location.date)
            }
            binding.tvDate.text = dateText
        } else {
            binding.switchDuration.visibility = View.VISIBLE
            binding.textView38.visibility = View.VISIBLE
            binding.switchAtoe.visibility = View.VISIBLE
            binding.btnBtoe.visibility = View.VISIBLE
            binding.imageView50.visibility = View.VISIBLE
            eventData.allDay = binding.switchAllDay.isChecked
            val locale = Locale.getDefault()
            val dateText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val baseDate =
                    DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
                val baseTime =
                    DateFormat.getTimeInstance(DateFormat.SHORT, locale)
                baseDate.format(eventData.location.date) + ", " + baseTime.format(eventData.location.date)
            } else {
                // Below API 24 this reuses sdf, which carries GMT once the date picker listener
                // has run.
                sdf.format(eventData.location.date)
            }
            binding.tvDate.text = dateText
        }
    }

    private fun onHideSwitch() {
        configureHide()
    }

    /**
     * Hiding the time also hides the alarm, reminder and attendance rows. It shares four views
     * with configureAllDay, and whichever runs last decides their visibility.
     */
    private fun configureHide() {
        if (binding.switchHideTime.isChecked) {
            eventData.hideTime = binding.switchHideTime.isChecked
            binding.textView38.visibility = View.GONE
            binding.switchAtoe.visibility = View.GONE
            binding.btnBtoe.visibility = View.GONE
            binding.imageView50.visibility = View.GONE
            binding.switchAttendance.visibility = View.GONE
            binding.textView41.visibility = View.GONE
            binding.imageView52.visibility = View.GONE
        } else {
            eventData.hideTime = binding.switchHideTime.isChecked
            binding.textView38.visibility = View.VISIBLE
            binding.switchAtoe.visibility = View.VISIBLE
            binding.btnBtoe.visibility = View.VISIBLE
            binding.imageView50.visibility = View.VISIBLE
            binding.switchAttendance.visibility = View.VISIBLE
            binding.textView41.visibility = View.VISIBLE
            binding.imageView52.visibility = View.VISIBLE
        }
    }

    private fun setDurationTime() {

        val companyPColor = UserHelper.companyData.primaryColor
        val primaryColor: Int = when {
            companyPColor.isNullOrBlank() -> {
                ContextCompat.getColor(this, R.color.colorPrimary)
            }
            else -> {
                Color.parseColor(UserHelper.companyData.primaryColor)
            }
        }
        isDurationPickerOpen = true
        // Hotels pick a check-out instant instead of a length. The open flag is set before this
        // branch.
        if (isHotel) {
            checkOutTimePicker()
        } else {
            // Only hour and minute wheels are shown, so the picked time is read as a length rather
            // than a moment.
            this.durationPicker.bottomSheet()
                .curved()
                .mainColor(primaryColor)
                .titleTextColor(primaryColor)
                .title(getString(R.string.duration_in_hours))
                .minutesStep(1)
                .displayDays(false)
                .displayMonth(false)
                .backgroundColor(ContextCompat.getColor(this, R.color.backgroundSecondary))
                .displayYears(false)
                .displayDaysOfMonth(false)
                .displayAmPm(false)
                .todayText("Hours:")
                .listener { date: Date ->
                    val hourMinuteText = SimpleDateFormat("hh:mm", Locale.getDefault())
                    val dateText = hourMinuteText.format(date)
                    // Minutes come from the picked hour and minute, which Date reads in the device
                    // zone. For example, 1 and 30 give 90.
                    eventData.duration = (date.hours * 60 + date.minutes).toLong()
                    this.binding.tvDuration.text = "$dateText Hrs"
                    isDurationPickerOpen = false
                }
                .display()
        }
    }

    private fun checkOutTimePicker() {
        val companyPColor = UserHelper.companyData.primaryColor
        val primaryColor: Int = when {
            companyPColor.isNullOrBlank() -> {
                ContextCompat.getColor(this, R.color.colorPrimary)
            }
            else -> {
                Color.parseColor(UserHelper.companyData.primaryColor)
            }
        }
        // Without a check-in instant there is nothing to subtract from, so a dialog is shown and
        // no picker opens.
        if (checkInMillis == -1L) {
            CommonUtils.checkInDateNeededDialog(this).show()
        } else {
            // Check-out is picked and shown in the zone check-in was picked in.
            val zone = if (selectedDate) TimeZone.getTimeZone("GMT") else TimeZone.getDefault()
            // The sheet starts at the stored check-out date and shows the chosen zone, and its
            // label uses the same zone on API 24+.
            this.durationPicker.bottomSheet()
                .curved()
                .defaultDate(eventData.hotelEndingDate)
                .setTimeZone(zone)
                .title(getString(R.string.event_time))
                .minutesStep(1)
                .backgroundColor(ContextCompat.getColor(this, R.color.backgroundSecondary))
                .mainColor(primaryColor)
                .titleTextColor(primaryColor)
                .listener { date: Date ->
                    val locale = Locale.getDefault()
                    val dateText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val baseDate =
                            DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
                        val baseTime =
                            DateFormat.getTimeInstance(DateFormat.SHORT, locale)
                        baseDate.timeZone = zone
                        baseTime.timeZone = zone
                        baseDate.format(date) + ", " + baseTime.format(date)
                    } else {
                        sdf.format(date)
                    }
                    try {
                        // Whole minutes between check-in and check-out, with any remainder
                        // dropped. Example: check-in at 10:00 and check-out the next day at 12:00
                        // give 93,600,000 ms, which is 1560 minutes.
                        val newDuration = (date.time - checkInMillis) / 60000
                        eventData.duration = newDuration
                        // A zero or negative result is still stored as the duration, but it does
                        // not set hasDuration.
                        if (newDuration > 0) {
                            hasDuration = true
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    this.binding.tvDuration.text = dateText
                    isDurationPickerOpen = false
                }
                .display()
        }
    }

    private fun onAlarmClicked() {
        // Copies the switch state directly; there is no other precondition.
        eventData.alarm = binding.switchAtoe.isChecked
    }


    private fun onAttendanceClick() {
        if (binding.switchAttendance.isChecked) {
            //Check if there are coordinates
            if (eventData.location.coordinates?.latitude == 0.0 && eventData.location.coordinates?.longitude == 0.0) {
                eventData.attendance = false
                // Rejection unchecks the switch in code, so the UI matches the false flag, and
                // then explains why.
                binding.switchAttendance.isChecked = false
                CommonUtils.attendanceOrFeedbackNeededDialog(this, true)
                    .show()
            } else if (eventData.location.coordinates != null) {
                eventData.attendance = true
            } else {
                if (eventData.location.coordinates != null) {
                    eventData.attendance = true
                } else {
                    eventData.attendance = false
                    binding.switchAttendance.isChecked = false
                    CommonUtils.attendanceOrFeedbackNeededDialog(this, true)
                        .show()
                }
            }
        } else {
            eventData.attendance = false
        }
    }

    private fun onFeedBackClick() {
        if (binding.switchFeedback.isChecked) {
            // Feedback needs a duration other than zero. On rejection the switch is turned back
            // off and eventData.feedback is left as it was.
            if (eventData.duration == longZero) {
                binding.switchFeedback.isChecked = false
                CommonUtils.attendanceOrFeedbackNeededDialog(this, false)
                    .show()
            } else {
                eventData.feedback = true
            }
        } else {
            eventData.feedback = false
        }
    }

    private fun setReminderOnClick() {
        val intent = Intent(this, ReminderActivity::class.java)
        startActivityForResult(intent, REMINDER_RESULT)
    }

    private fun setRemoteTimezone() {
        val intent = Intent(this, CitiesAndTimezonesActivity::class.java)
        startActivityForResult(intent, TIMEZONE_RESULT)
    }

    private fun setLocationTimezone() {
        val intent = Intent(this, CitiesAndTimezonesActivity::class.java)
        // The current zone label is passed along so the selector can start from it. The result
        // comes back as LOCATION_TIMEZONE_RESULT.
        if (findViewById<TextView>(R.id.tvLocationTzSet).text.isNotEmpty()) {
            // Reads the label through findViewById; this is the same view as
            // binding.tvLocationTzSet.
            intent.putExtra("location_timezone_extra", findViewById<TextView>(R.id.tvLocationTzSet).text.toString())
        }
        startActivityForResult(intent, LOCATION_TIMEZONE_RESULT)
    }

    private fun setCity() {
        val intent = Intent(this, CitySelectorActivity::class.java)
        if (eventData.location.name.isNotEmpty()) {
            // Sends the free-text location name as the current city for the selector to start
            // from.
            intent.putExtra("current_city", eventData.location.name)
        }
        startActivityForResult(intent, CITY_SELECT_RESULT)
    }

    /**
     * The map gets the existing pin only when both coordinates are non-zero. The result arrives as
     * LOCATION_RESULT.
     */
    private fun setPin() {
        val intent = Intent(this, MapOneCoordinateActivity::class.java)
        intent.putExtra("coordinate_type", 0)
        val coord = eventData.location.coordinates
        if (coord.latitude != 0.0 && coord.longitude != 0.0) {
            val latLong = LatLng(coord.latitude, coord.longitude)
            intent.putExtra("current_loc", latLong as Parcelable)
        }
        startActivityForResult(intent, LOCATION_RESULT)
    }

    private fun setInvitedUsers() {
        val intent = Intent(this, AttendersActivity::class.java)
        if (isEditMode) {
            // Both modes send the current privacy and invited-users map; the result arrives as
            // ATTENDANCE_RESULT.
            intent.putExtra("actual_privacy", eventData.privacy)
            intent.putExtra("actual_invited_users", eventData.users)
        } else {
            intent.putExtra("actual_privacy", eventData.privacy)
            intent.putExtra("actual_invited_users", eventData.users)
        }
        startActivityForResult(intent, ATTENDANCE_RESULT)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results are handled. A cancelled helper screen leaves eventData unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REMINDER_RESULT -> {
                    if (data != null) {
                        val reminder =
                            data.getLongExtra("reminder", -1L)
                        eventData.reminder = reminder
                        viewModel.setReminder(reminder)
                    } else {
                        eventData.reminder = -1L
                    }
                }
                ATTENDANCE_RESULT -> {
                    if (data != null) {
                        // Falls back to 2 when the "attendance" extra is missing.
                        val invitedType = data.getLongExtra("attendance", 2)
                        this.eventData.privacy = invitedType
                        viewModel.setInvited(invitedType)
                        if (data.hasExtra("invited_users")) {
                            // The map may contain group keys with the "sg_" prefix; save moves
                            // them into groups.
                            val users = data.getSerializableExtra("invited_users")
                                as HashMap<String, Boolean>
                            this.eventData.users = users
                        }

                    }
                }
                LOCATION_RESULT -> {
                    if (data != null) {
                        val zoneCoord = data.getParcelableExtra<Parcelable>("location_coord")
                        val coordinates = zoneCoord as? LatLng
                        val addressLoc = data.getStringExtra("address_location")
                        val selectedTz = data.getStringExtra("timezone_result") ?: ""
                        // A returned zone is applied before the coordinates, and only when the
                        // text is non-empty.
                        if (selectedTz.isNotEmpty()) {
                            val selectedTimeZone = TimeZone.getTimeZone(selectedTz)
                            eventData.location.timeZone = selectedTimeZone
                            binding.tvLocationTzSet.text =
                                selectedTimeZone.getDisplayName() ?: selectedTimeZone.id
                        }

                        // Clearing happens only when no usable point came back and the address is
                        // exactly empty. A null address skips this block.
                        if ((coordinates == null || (coordinates.latitude == 0.0 && coordinates.longitude == 0.0)) && addressLoc == "") {
                            eventData.location.coordinates = ActivityCoordinates()
                            eventData.location.address = ""
                            binding.btnLocationCity.isEnabled = true
                            viewModel.setPinText(false)
                            binding.layoutPinAtAddress.visibility = View.GONE
                        }

                        // Any non-null point is stored and disables the city button. The address
                        // row is shown only when an address string came back.
                        if (coordinates != null) {
                            binding.btnLocationCity.isEnabled = false
                            this.eventData.location.coordinates =
                                ActivityCoordinates(coordinates.latitude, coordinates.longitude)
                            if (addressLoc != null) {
                                this.eventData.location.address = addressLoc
                                viewModel.setPinText(true)
                                binding.tvPinAddress.text = addressLoc
                                binding.layoutPinAtAddress.visibility = View.VISIBLE
                            }
                        }
                        // The location name is refreshed from the text field on every map result,
                        // not only at save.
                        eventData.location.name =
                            findViewById<EditText>(R.id.editTextEventLocation2).text.toString()
                    }
                }
                CITY_SELECT_RESULT -> {
                    if (data != null) {
                        val cityId = data.getStringExtra("city_id")
                        // An id not present in destinationsMap leaves the location unchanged.
                        val city = appStore.state.destinationsMap[cityId]
                        if (city != null) {
                            eventData.location.address = city.name
                            eventData.location.coordinates =
                                ActivityCoordinates(city.center.latitude, city.center.longitude)
                            eventData.location.wikiCode = city.wikiCode
                            viewModel.setPinText(true)
                            binding.tvPinAddress.text = city.name
                            binding.layoutPinAtAddress.visibility = View.VISIBLE
                            // The city centre is used to look up a zone. Only non-empty text
                            // replaces the location zone; otherwise the previous zone stays.
                            CommonUtils.getTileQueryTimeZone(
                                this,
                                LatLng(city.center.latitude, city.center.longitude)
                            ) { timezoneString ->
                                if (timezoneString.isNotEmpty()) {
                                    val selectedTimeZone = TimeZone.getTimeZone(timezoneString)
                                    eventData.location.timeZone = selectedTimeZone
                                    binding.tvLocationTzSet.text =
                                        selectedTimeZone.getDisplayName() ?: selectedTimeZone.id
                                }
                            }
                        }
                    }
                }
                TIMEZONE_RESULT -> {
                    if (data != null) {
                        val remoteTimeString = data.getStringExtra("remote_timezone")
                        if (remoteTimeString != null) {
                            binding.btnRemoteTimeZone2.text = remoteTimeString
                            // TimeZone.getTimeZone returns GMT for an id it does not recognise, so
                            // unknown text becomes a GMT remote zone.
                            val selectedTimeZone = TimeZone.getTimeZone(remoteTimeString)
                            this.eventData.remoteTz = selectedTimeZone
                        }
                    }
                }
                LOCATION_TIMEZONE_RESULT -> {
                    if (data != null) {
                        // Reads the same "remote_timezone" key as TIMEZONE_RESULT, but sets the
                        // location zone instead of the remote one.
                        val remoteTimeString = data.getStringExtra("remote_timezone")
                        if (remoteTimeString != null) {
                            val selectedTimeZone = TimeZone.getTimeZone(remoteTimeString)
                            eventData.location.timeZone = selectedTimeZone
                            binding.tvLocationTzSet.text =
                                selectedTimeZone.getDisplayName() ?: selectedTimeZone.id
                        }
                    }
                }
                FileUtils.MEDIA_PICKER_REQUEST -> {
                    if (data != null) {
                        coverIsFromGallery = true
                        val selectedPhotos = MXMediaPicker.getInstance().getSelectedItems(
                                resultCode,
                                data
                            )
                        // Each item replaces the shown image and clears albumPaths before adding
                        // its path, so only the last item's path is left for upload.
                        selectedPhotos?.forEach { albumFile ->
                            binding.imageParalaxNe.setImageURI(Uri.parse(albumFile.uri))
                            coverFromSdk29OrUpper = true
                            albumPaths.clear()

                            albumPaths.add(albumFile.path)
                        }
                    }
                }
                TEXT_FORMATTER_RESULT -> {
                    if (data != null) {
                        // Both extras are optional, and each one is applied only when present.
                        val quillTranscription = data.getStringExtra("quill_plain")
                        val quillHTMLContent = data.getStringExtra("quill_content")

                        //region Set only quill transcription
                        if (quillTranscription != null) {
                            // The plain transcription replaces the description and the plain field
                            // is hidden, so save reads the formatter's text.
                            eventData.description = quillTranscription
                            binding.etEventDescription.clear()
                            binding.etEventDescription.text.insert(0,quillTranscription)
                            binding.etEventDescription.visibility = View.GONE
                        }

                        //endregion

                        //region Always save the quill html
                        if (quillHTMLContent != null) {
                            eventData.quillDescription = quillHTMLContent
                        }
                        //endregion
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the save item is handled here, and super is still returned afterwards. The toolbar
        // up arrow goes through onSupportNavigateUp instead.
        if (item.itemId == R.id.action_save) {
            if (!isEditMode) {
                if (isHotel) {
                    eventData.isHotel = isHotel
                }
                // A new item needs a name. Otherwise a toast is shown and the screen stays open
                // with nothing sent.
                if (binding.etEventName.text.isNotEmpty()) {
                    eventData.name = binding.etEventName.text.toString()
                    if (binding.etEventDescription.text.isEmpty()) {
                        eventData.description = ""
                    } else {
                        eventData.description = binding.etEventDescription.text.toString()
                    }
                    val now = Date()
                    // Without a picked date, the start becomes the save moment.
                    if (!selectedDate) {
                        eventData.location.date = now
                    }
                    if (binding.editTextEventLocation2.text.isNotEmpty()) {
                        eventData.location.name = binding.editTextEventLocation2.text.toString()
                    }
                    if (coverIsFromGallery) {
                        // One UUID is generated for the whole loop, so every upload in a new save
                        // uses the same name.
                        val uuidImg = UUID.randomUUID().toString()
                        if (coverFromSdk29OrUpper) {
                            albumPaths.forEach { i ->
                                routePath = FirebaseHelper.instance
                                    .uploadMediaToFirebaseStorage(uuidImg.toUpperCase(Locale.getDefault()), i)
                                // Each pass overwrites files["header"], so after the loop it holds
                                // the last upload's path.
                                eventData.files["header"] = routePath
                            }
                        } else {
                            albumFiles.forEach { i ->
                                routePath = FirebaseHelper.instance
                                    .uploadMediaToFirebaseStorage(
                                        uuidImg.toUpperCase(Locale.getDefault()),
                                        i.path
                                    )
                                eventData.files["header"] = routePath
                            }
                        }
                    }
                    eventData.modified = now
                    if (!hasDuration) {
                        // A new item without a duration is stored with -1, unlike edit mode, which
                        // writes 0.
                        eventData.duration = -1
                    }
                    eventData.hideTime = binding.switchHideTime.isChecked
                    eventData.allDay = binding.switchAllDay.isChecked

                    //region Users
                    val usersTemp = hashMapOf<String, Boolean>()
                    // Keys containing "sg_" go into groups with every "sg_" removed and their
                    // values ignored; the rest stay as users. For example, "sg_team1" becomes
                    // groups["team1"] = true.
                    eventData.users.forEach {
                        if (it.key.contains("sg_")) {
                            eventData.groups[it.key.replace("sg_", "")] = true
                        } else {
                            usersTemp[it.key] = it.value
                        }
                    }
                    eventData.users.clear()
                    eventData.users = usersTemp
                    //endregion

                    if(binding.etMeetingUrl.text.isNotEmpty()){
                        eventData.meetingUrl = binding.etMeetingUrl.text.toString()
                    }

                    //Timezone set

                    var moreSeconds = 0.0
                    // Reverse of the load shift: the start moves by (device offset - target
                    // offset). With a device at UTC-5 and location at UTC+1, that is -21,600,000,
                    // six hours earlier. With unchanged offsets this cancels the onCreate shift.
                    val offsetDefault = TimeZone.getDefault().getOffset(
                        eventData.location.date.time
                    ).toDouble()

                    val offsetCustom = eventData.location.timeZone.getOffset(
                        eventData.location.date.time
                    ).toDouble()
                    // A remote zone takes priority over the location zone as the target.
                    if(eventData.remoteTz != null){
                        eventData.remoteTz?.let {
                            val offsetRemote = it.getOffset(
                                eventData.location.date.time
                            ).toDouble()
                            moreSeconds = offsetDefault - offsetRemote
                            val newStartTime = Date((eventData.location.date.time + moreSeconds).toLong())
                            eventData.location.date = newStartTime
                        }
                    }else{
                        moreSeconds = (offsetDefault - offsetCustom)
                        val newStartTime = Date((eventData.location.date.time + moreSeconds).toLong())
                        eventData.location.date = newStartTime
                    }

                    viewModel.createEventFirebase(
                        eventData
                    )
                    // Finishes right after handing off; any result of the create call is not
                    // awaited here.
                    finish()
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.message_error_no_name_entered),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                // Edit mode has no name check, so an empty name can be saved.
                if (binding.etEventName.text.toString() != eventData.name) {
                    eventData.name = binding.etEventName.text.toString()
                }
                if (binding.etEventDescription.text.toString() != eventData.description) {
                    eventData.description = binding.etEventDescription.text.toString()
                }
                if (binding.editTextEventLocation2.text.toString() != eventData.location.name) {
                    eventData.location.name = binding.editTextEventLocation2.text.toString()
                }
                if (coverIsFromGallery) {
                    if (coverFromSdk29OrUpper) {
                        albumPaths.forEach { path ->
                            val uuidImg = UUID.randomUUID().toString()
                            routePath = FirebaseHelper.instance
                                .uploadMediaToFirebaseStorage(
                                    uuidImg.toUpperCase(Locale.getDefault()),
                                    path
                                )
                            eventData.files["header"] = routePath
                        }
                    } else {
                        albumFiles.forEach { file ->
                            val uuidImg = UUID.randomUUID().toString()
                            routePath = FirebaseHelper.instance
                                .uploadMediaToFirebaseStorage(
                                    uuidImg.toUpperCase(Locale.getDefault()),
                                    file.path
                                )
                            eventData.files["header"] = routePath
                        }
                    }
                }
                // An edit without a duration stores 0.
                if (!hasDuration) {
                    eventData.duration = 0
                }
                eventData.hideTime = binding.switchHideTime.isChecked
                eventData.allDay = binding.switchAllDay.isChecked

                //region Users
                val usersTemp = hashMapOf<String, Boolean>()
                eventData.users.forEach {
                    if (it.key.contains("sg_")) {
                        eventData.groups[it.key.replace("sg_", "")] = true
                    } else {
                        usersTemp[it.key] = it.value
                    }
                }
                eventData.users.clear()
                eventData.users = usersTemp
                //endregion

                if(binding.etMeetingUrl.text.isNotEmpty()){
                    eventData.meetingUrl = binding.etMeetingUrl.text.toString()
                } else {
                    eventData.meetingUrl = ""
                }

                var moreSeconds = 0.0
                // Same offset shift as a new save, applied to the start time that onCreate had
                // shifted into the target zone.
                val offsetDefault = TimeZone.getDefault().getOffset(
                    eventData.location.date.time
                ).toDouble()

                val offsetCustom = eventData.location.timeZone.getOffset(
                    eventData.location.date.time
                ).toDouble()
                if(eventData.remoteTz != null){
                    eventData.remoteTz?.let {
                        val offsetRemote = it.getOffset(
                            eventData.location.date.time
                        ).toDouble()
                        moreSeconds = (offsetDefault - offsetRemote)
                        val newStartTime = Date((eventData.location.date.time + moreSeconds).toLong())
                        eventData.location.date = newStartTime
                    }
                }else{
                    moreSeconds = offsetDefault - offsetCustom
                    val newStartTime = Date((eventData.location.date.time + moreSeconds).toLong())
                    eventData.location.date = newStartTime
                }

                // Sends the update under the original id, then finishes.
                viewModel.updateEventFirebase(
                    eventId,
                    eventData
                )
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // An open sheet is closed first, so back never leaves the screen while a picker is
        // showing.
        if (isEventDatePickerOpen) {
            closeEventDateTimePicker()
        } else if (isDurationPickerOpen) {
            closeDurationTimePicker()
        } else
            CommonUtils.exitDialog(this) {
                if (it) {
                    eventData.location.date = backupDate
                }
            }.show()
    }

    private fun closeEventDateTimePicker() {
        // The flag is cleared before close(), so a second back press goes on to the exit dialog.
        isEventDatePickerOpen = false
        eventDatePicker.close()
    }

    private fun closeDurationTimePicker() {
        isDurationPickerOpen = false
        durationPicker.close()
    }

    /**
     * Builds a bottom-anchored dialog that can't be dismissed by back or an outside tap, so it
     * closes only through one of its buttons. For a hotel, the first two tiles become hotel and
     * other, and the second row is hidden.
     */
    private fun imagePickerEventDialog(activity: Activity, isHotel: Boolean): AlertDialog {
        val builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val view: View = inflater.inflate(R.layout.dialog_image_selector, null)
        builder.setView(view)
        val imageDialog = builder.create()
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        imageDialog.window?.setBackgroundDrawable(ColorDrawable(0))
        val window = imageDialog.window
        val wlp = window?.attributes
        wlp?.gravity = Gravity.BOTTOM
        imageDialog.setCancelable(false)
        imageDialog.setCanceledOnTouchOutside(false)
        if (isHotel) {
            view.findViewById<ImageView>(R.id.iv1).setImageResource(NewActivityHeaders.hotel.value)
            view.findViewById<ImageView>(R.id.iv2).setImageResource(NewActivityHeaders.other.value)
            view.findViewById<LinearLayout>(R.id.layoutTwo).visibility = View.GONE
        }
        // A preset stores the enum name in files["header"] and the drawable as the current header,
        // and clears the gallery flag so save skips uploading.
        view.findViewById<ImageView>(R.id.iv1).setOnClickListener {
            coverIsFromGallery = false
            actualParallaxRes =
                if (isHotel) NewActivityHeaders.hotel.value else NewActivityHeaders.food.value
            binding.imageParalaxNe.setImageResource(actualParallaxRes)
            eventData.files["header"] =
                if (isHotel) NewActivityHeaders.hotel.name else NewActivityHeaders.food.name
            imageDialog.dismiss()
        }
        view.findViewById<ImageView>(R.id.iv2).setOnClickListener {
            coverIsFromGallery = false
            actualParallaxRes =
                if (isHotel) NewActivityHeaders.other.value else NewActivityHeaders.meeting.value
            binding.imageParalaxNe.setImageResource(actualParallaxRes)
            eventData.files["header"] =
                if (isHotel) NewActivityHeaders.other.name else NewActivityHeaders.meeting.name
            imageDialog.dismiss()
        }
        view.findViewById<ImageView>(R.id.iv4).setOnClickListener {
            coverIsFromGallery = false
            actualParallaxRes = NewActivityHeaders.museum.value
            binding.imageParalaxNe.setImageResource(actualParallaxRes)
            eventData.files["header"] = NewActivityHeaders.museum.name
            imageDialog.dismiss()
        }
        view.findViewById<ImageView>(R.id.iv5).setOnClickListener {
            coverIsFromGallery = false
            actualParallaxRes = NewActivityHeaders.other.value
            binding.imageParalaxNe.setImageResource(actualParallaxRes)
            eventData.files["header"] = NewActivityHeaders.other.name
            imageDialog.dismiss()
        }
        view.findViewById<TextView>(R.id.btnCancelDialog).setOnClickListener {
            // Restores the preset drawable only in new mode without a gallery image. In edit mode
            // the loaded header stays.
            if (!coverIsFromGallery && !isEditMode) {
                binding.imageParalaxNe.setImageResource(actualParallaxRes)
            }
            imageDialog.dismiss()
        }
        view.findViewById<TextView>(R.id.btnFromGallery).setOnClickListener {
            // On API 29+ the media picker result returns through onActivityResult as
            // FileUtils.MEDIA_PICKER_REQUEST; older versions use the Album library callback below.
            if (CommonUtils.isUpperSDK29()) {
                FileUtils.mediaPickerOne(this)
            } else {
                Album.image(activity) // Image selection.
                    .singleChoice()
                    .widget(
                        Widget.newLightBuilder(activity)
                            .title(activity.getString(R.string.label_select_image_one))
                            .statusBarColor(ContextCompat.getColor(activity, R.color.bgFeedContent))
                            .toolBarColor(ContextCompat.getColor(activity, R.color.bgFeedContent))
                            .navigationBarColor(
                                ContextCompat.getColor(
                                    activity,
                                    android.R.color.transparent
                                )
                            )
                            .mediaItemCheckSelector(
                                Color.BLACK,
                                ContextCompat.getColor(activity, R.color.bgFeedContent)
                            )
                            .bucketItemCheckSelector(
                                Color.BLACK,
                                ContextCompat.getColor(activity, R.color.bgFeedContent)
                            )
                            .buttonStyle(
                                Widget.ButtonStyle.newLightBuilder(activity)
                                    .setButtonSelector(Color.BLACK, Color.BLACK)
                                    .build()
                            )
                            .build()
                    )
                    .camera(true)
                    .columnCount(3)
                    .filterSize { false }
                    .filterMimeType { false }
                    .afterFilterVisibility(true) // Show the filtered files, but they cannot be clicked.
                    .onResult { result ->
                        this.coverIsFromGallery = true
                        // Keeps only this selection, and the first file is shown; save uploads
                        // every entry in albumFiles.
                        albumFiles.clear()
                        albumFiles.addAll(result)
                        ImageUtils.loadImageByFile(
                            albumFiles[0].path,
                            binding.imageParalaxNe
                        )
                    }
                    .onCancel {
                        // User canceled.
                    }.start()
            }
            // The dialog closes as soon as a picker is launched, not when it returns.
            imageDialog.dismiss()
        }
        return imageDialog
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar up arrow goes through the same picker-closing and exit-dialog logic as the
        // back button.
        onBackPressed()
        return true
    }
}
