/*
 * Screen for creating a new flight entry or editing an existing one, chosen by whether the
 * launching intent carries "activity_id". In edit mode the stored itinerary is loaded from the app
 * store, shown in the form, and copied into the "EM" fields as a baseline. Checkbox listeners keep
 * the alerts list in step with the notification options. The save action validates the form and,
 * by comparing the form against that baseline, either creates a flight through FirebaseHelper or
 * only updates its data. Side flows cover the date picker, attendee selection through a result
 * activity, and picking a cover image.
 */
package com.belrizo.belrizo.ui.newactivity.newflight.view

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.databinding.ActivityNewFlightBinding
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Flight
import com.belrizo.belrizo.model.Itinerary
import com.belrizo.belrizo.model.ItineraryPrivacy
import com.belrizo.belrizo.model.NewActivityHeaders
import com.belrizo.belrizo.ui.newactivity.newflight.viewmodel.NewFlightViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.attenders.ATTENDANCE_RESULT
import com.belrizo.belrizo.ui.utils.attenders.AttendersActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NewFlightActivity : AppCompatActivity() {
    /**
     * Created lazily on first access, which happens when it is bound to the layout in onCreate.
     */
    private val viewModel: NewFlightViewModel by lazy { ViewModelProviders.of(this).get(NewFlightViewModel::class.java) }
    /**
     * Day precision only, so change detection at save compares calendar days, not times.
     */
    private val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    /**
     * Alert keys currently checked; the checkbox listeners add and remove entries, and
     * setCheckboxes reads it to tick boxes.
     */
    private val alerts = ArrayList<String>()
    private var flightData: Flight = Flight()
    /**
     * Baseline built from flightData's serialized form at load time; save compares carrier, flight
     * number and departure airport against it.
     */
    private var flightDataEM: Flight = Flight()
    private var itineraryData: Itinerary = Itinerary()
    private var flightIdEditMode: String = ""
    /**
     * Alert keys that were active when an existing flight was loaded; compared with the current
     * list at save.
     */
    private val alertsEM = ArrayList<String>()
    private var flightDateStr: String = ""
    /**
     * Baseline date string for edit mode; in create mode both date strings stay empty and are
     * never compared.
     */
    private var flightDateStrEM: String = ""
    /**
     * Last preset header resource, restored on the header view when the image dialog is cancelled.
     */
    private var actualParallaxRes = NewActivityHeaders.other.value

    private var coverIsFromgallery: Boolean = false
    private val albumFiles = ArrayList<AlbumFile>()
    /**
     * Publishes the gallery selection held in albumFiles.
     */
    val filesList = MutableLiveData<List<AlbumFile>>()

    // date picker
    private lateinit var datePicker: SingleDateAndTimePickerDialog.Builder
    /**
     * Lets onBackPressed close the picker instead of showing the exit dialog; cleared when a date
     * is chosen or the picker is closed.
     */
    private var isDatePickerOpen: Boolean = false
    private var isEditMode: Boolean = false

    lateinit var binding: ActivityNewFlightBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        // ThemeColors is applied before the layout is inflated.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_flight)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarNewFlight))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Defaults for a new flight: today's date and group privacy; edit mode overwrites both
        // below.
        val dateNow = sdf.format(Date())
        viewModel.setDate(dateNow)
        viewModel.setInvited(ItineraryPrivacy.group.type)
        // One builder is kept and reused by every setDate call, and closeDatePicker closes through
        // it.
        datePicker = SingleDateAndTimePickerDialog.Builder(this)

        if (intent.hasExtra("activity_id")) {
            flightIdEditMode = intent.getStringExtra("activity_id") ?: ""
            isEditMode = true
            // Looks up the stored itinerary by id and treats it as a Flight.
            itineraryData = appStore.state.eventsMap[flightIdEditMode] ?: Itinerary()
            flightData = itineraryData as Flight
            flightDataEM = Flight(flightData.id, flightData.serializeFirebase())
            // Inserting at position 0 prefills the otherwise empty fields with the stored values.
            binding.etTravelName.text.insert(0, flightData.name)
            binding.etTravelDescription.text.insert(0, flightData.description)
            binding.editTextAirlineCode.text.insert(0, flightData.carrier)
            binding.editTextFlightNumber.text.insert(0, flightData.flightNumber)
            binding.editTextDepartureAirport.text.insert(0, flightData.departureAirport)
            flightDateStr = sdf.format(flightData.startDate)
            flightDateStrEM = sdf.format(flightData.startDate)
            viewModel.setDate(flightDateStr)
            viewModel.setInvited(flightData.privacy)
            binding.btnCancelActivity.visibility = View.VISIBLE

            // Set notifications
            flightData.alerts.entries.forEach { notif ->
                if (notif.value) {
                    alerts.add(notif.key)
                    alertsEM.add(notif.key)
                }
            }
            if (alerts.isNotEmpty()) {
                binding.switchAlarm.isChecked = true
                binding.layoutNotifications.visibility = View.VISIBLE
            }
            // Runs before the checkbox listeners are attached, so ticking boxes here does not add
            // the keys to alerts a second time.
            setCheckboxes(alerts)

            // Delete activity
            binding.btnCancelActivity.setOnClickListener {
                // Soft delete: the flight is kept, flagged deleted, and written back in full.
                flightData.deleted = true
                FirebaseHelper.getInstance().updateFlightDataFirebase(flightData.id, flightData.serialize(true) as Map<String, Any>)
                finish()
            }
        }

        // Setup theme colors
        setupTheme()

        // switch set alarms
        binding.switchAlarm.setOnClickListener {
            // Only toggles visibility; the alert list is kept, and save ignores it while the
            // switch is off.
            if (binding.switchAlarm.isChecked) {
                binding.layoutNotifications.visibility = View.VISIBLE
            } else {
                binding.layoutNotifications.visibility = View.GONE
            }
        }
        // Each checkbox maps to one fixed alert key; the same keys are matched in setCheckboxes.
        binding.checkBox30min.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) alerts.add("preDep30") else alerts.remove("preDep30")
        }
        binding.checkBox3hours.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) alerts.add("preDep180") else alerts.remove("preDep180")
        }
        binding.checkBoxDelay.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) alerts.add("depDelay5") else alerts.remove("depDelay5")
        }
        binding.checkBoxGate.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) alerts.add("depGate120") else alerts.remove("depGate120")
        }
        binding.checkBoxBaggages.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) alerts.add("bag120") else alerts.remove("bag120")
        }
        binding.checkBoxCancellations.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) alerts.add("can") else alerts.remove("can")
        }

        // Buttons
        binding.btnInvited.setOnClickListener { setInvitedUsers() }
        binding.btnDateArrival.setOnClickListener { setDate() }
        binding.btnImagePickerTravel.setOnClickListener { imagePickerTravelDialog(this@NewFlightActivity).show() }
    }

    private fun setDate() {
        isDatePickerOpen = true
        // Uses the company primary color when set, otherwise the app's primary color.
        val mainColor = if (!UserHelper.companyData.primaryColor.isNullOrBlank())
            Color.parseColor(UserHelper.companyData.primaryColor) else resources.getColor(R.color.colorPrimary)
        // Shows only year, month and day, matching the day-only date format.
        datePicker.bottomSheet()
                .curved()
                .title(getString(R.string.event_time))
                .displayMinutes(false)
                .displayHours(false)
                .displayDays(false)
                .displayAmPm(false)
                .displayYears(true)
                .displayMonth(true)
                .displayDaysOfMonth(true)
                .backgroundColor(resources.getColor(R.color.bgFeedContent))
                .mainColor(mainColor)
                .titleTextColor(mainColor)
                .listener { date ->
                    val dateString = sdf.format(date)
                    // flightDateStr feeds the change check at save, while the view model value
                    // drives the displayed date.
                    flightDateStr = dateString
                    viewModel.setDate(sdf.format(date))
                    isDatePickerOpen = false
                }
                .display()
    }

    private fun setInvitedUsers() {
        val intent = Intent(this, AttendersActivity::class.java)
        // Passes the current privacy and invited users so AttendersActivity can start from them.
        intent.putExtra("actual_privacy", flightData.privacy)
        intent.putExtra("actual_invited_users", flightData.users as Serializable)
        startActivityForResult(intent, ATTENDANCE_RESULT)
    }

    private fun setCheckboxes(alerts: ArrayList<String>) {
        alerts.forEach {
            when (it) {
                "preDep30" -> binding.checkBox30min.isChecked = true
                "preDep180" -> binding.checkBox3hours.isChecked = true
                "depDelay5" -> binding.checkBoxDelay.isChecked = true
                "depGate120" -> binding.checkBoxGate.isChecked = true
                "bag120" -> binding.checkBoxBaggages.isChecked = true
                "can" -> binding.checkBoxCancellations.isChecked = true
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ATTENDANCE_RESULT matches the request code used in setInvitedUsers. Results for other
        // codes, or without RESULT_OK, are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == ATTENDANCE_RESULT) {
            data?.let {
                // Falls back to 2 when the result has no "attendance" extra.
                val invited = it.getLongExtra("attendance", 2L)
                flightData.privacy = invited
                viewModel.setInvited(invited)
                // The invited users map is replaced only when the result carries one; otherwise
                // the previous users are kept.
                if (it.hasExtra("invited_users")) {
                    val invitedUsers = it.getSerializableExtra("invited_users") as HashMap<String, Boolean>
                    flightData.users = invitedUsers
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_save) {
            // Airline code, flight number and departure airport are required; if any is empty,
            // save does nothing and gives no message.
            if (binding.editTextAirlineCode.text.isNotEmpty() &&
                    binding.editTextFlightNumber.text.isNotEmpty() &&
                    binding.editTextDepartureAirport.text.isNotEmpty()
            ) {
                val flightToPost = HashMap<String, Any>()
                flightData.carrier = binding.editTextAirlineCode.text.toString()
                flightData.flightNumber = binding.editTextFlightNumber.text.toString()
                flightData.name = binding.etTravelName.text.toString()
                flightData.description = binding.etTravelDescription.text.toString()
                flightData.departureAirport = binding.editTextDepartureAirport.text.toString()
                flightToPost["tripId"] = UserHelper.tripId
                // Sends the date as shown in the date view, not flightDateStr.
                flightToPost["flight_date"] = binding.tvDateArrival.text
                flightToPost["flight_data"] = flightData.serialize(true)
                // With the switch off, an empty list is sent, even though the checked keys are
                // still held in alerts.
                val activeAlerts = if (binding.switchAlarm.isChecked) alerts else ArrayList<String>()
                flightToPost["alerts"] = activeAlerts
                // Create mode always creates. In edit mode, a change to date, carrier, number,
                // airport or alerts recreates the flight under its id, and any other edit only
                // updates its data. ArrayList equality is order-sensitive: with alertsEM
                // ["preDep30","can"], unticking and reticking preDep30 gives ["can","preDep30"]
                // and takes the recreate path. Turning the switch off with stored alerts also
                // does.
                when {
                    // create a new flight
                    !isEditMode -> {
                        FirebaseHelper.getInstance().createNewFlight(flightToPost)
                        finish()
                    }
                    // reset alerts
                    flightDateStr != flightDateStrEM || flightData.carrier != flightDataEM.carrier ||
                            flightData.flightNumber != flightDataEM.flightNumber ||
                            flightData.departureAirport != flightDataEM.departureAirport || activeAlerts != alertsEM -> {
                        // Passing the existing id with createNewFlight distinguishes this path
                        // from creating a brand-new flight.
                        flightToPost["flight_id"] = flightData.id
                        FirebaseHelper.getInstance().createNewFlight(flightToPost)
                        finish()
                    }
                    // update flight
                    else -> {
                        FirebaseHelper.getInstance().updateFlightDataFirebase(flightData.id, flightData.serialize(true) as Map<String, Any>)
                        finish()
                    }
                }
            }
        }
        // The super result is returned for every item, including save.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds, but does not show, a bottom-aligned dialog for choosing the header image from two
     * presets or the gallery.
     */
    private fun imagePickerTravelDialog(activity: Activity): AlertDialog {
        val builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_image_selector, null)
        builder.setView(dialogView)
        val dialog: AlertDialog = builder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val wlp: WindowManager.LayoutParams? = dialog.window?.attributes
        // Changes the window's attribute object in place to anchor the dialog at the bottom.
        wlp?.gravity = Gravity.BOTTOM
        // The dialog cannot be dismissed by back or an outside touch; only its own buttons close
        // it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)


        dialogView.findViewById<ImageView>(R.id.iv1).setImageResource(NewActivityHeaders.plane.value)
        dialogView.findViewById<ImageView>(R.id.iv2).setImageResource(NewActivityHeaders.other.value)
        dialogView.findViewById<ImageView>(R.id.iv1).setOnClickListener {
            coverIsFromgallery = false
            actualParallaxRes = NewActivityHeaders.plane.value
            binding.imageParalaxNt.setImageResource(actualParallaxRes)
            // Stores the preset's enum name, not its resource id, as the flight's header.
            flightData.files["header"] = NewActivityHeaders.plane.name
            dialog.dismiss()
        }
        dialogView.findViewById<ImageView>(R.id.iv2).setOnClickListener {
            coverIsFromgallery = false
            actualParallaxRes = NewActivityHeaders.other.value
            binding.imageParalaxNt.setImageResource(actualParallaxRes)
            flightData.files["header"] = NewActivityHeaders.other.name
            dialog.dismiss()
        }
        dialogView.findViewById<TextView>(R.id.btnCancelDialog).setOnClickListener {
            // Cancel shows the last preset again, replacing any gallery image previously shown in
            // the header view.
            binding.imageParalaxNt.setImageResource(actualParallaxRes)
            dialog.dismiss()
        }
        // The gallery picker runs in the Album library's own screen; the selection arrives in
        // onResult.
        dialogView.findViewById<TextView>(R.id.btnFromGallery).setOnClickListener {
            // Set colour theme and style attributes
            val widget = Widget.newLightBuilder(activity)
                    .title(activity.getString(R.string.label_select_image_one))
                    .statusBarColor(ContextCompat.getColor(activity, R.color.bgFeedContent))
                    .toolBarColor(ContextCompat.getColor(activity, R.color.bgFeedContent))
                    .navigationBarColor(ContextCompat.getColor(activity, android.R.color.transparent))
                    .mediaItemCheckSelector(Color.BLACK, ContextCompat.getColor(activity, R.color.bgFeedContent))
                    .bucketItemCheckSelector(Color.BLACK, ContextCompat.getColor(activity, R.color.bgFeedContent))
                    .buttonStyle(Widget.ButtonStyle.newLightBuilder(activity)
                            .setButtonSelector(Color.BLACK, Color.BLACK)
                            .build()
                    )
                    .build()
            // Set attributes for action
            Album.image(activity) // Image selection.
                    .singleChoice()
                    .widget(widget)
                    .camera(true)
                    .columnCount(3)
                    .filterSize { size -> false }
                    .filterMimeType { mimeType -> false }
                    .afterFilterVisibility(true)
                    .onResult { result ->
                        coverIsFromgallery = true
                        // The previous selection is replaced; with singleChoice, the first entry
                        // is the picked image.
                        albumFiles.clear()
                        albumFiles.addAll(result)
                        filesList.value = albumFiles
                        ImageUtils.loadImageByFile(albumFiles[0].path, binding.imageParalaxNt)
                    }
                    .onCancel { }
                    .start()
            // Dismissed at once; the picker's result arrives after the dialog has closed.
            dialog.dismiss()
        }
        return dialog
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar Up button follows the same path as back, so the picker-close or exit-dialog
        // logic also applies.
        onBackPressed()
        return true
    }

    /**
     *  set primary and secondary colors to views
     */
    private fun setupTheme() {
        // The disabled state maps to transparent and the enabled state to the company secondary
        // color, or to the app's primary color when none is set.
        var colorStateList = if (UserHelper.companyData.secondaryColor.isNotEmpty()) {
            ColorStateList(
                    arrayOf(
                            intArrayOf(-android.R.attr.state_enabled),
                            intArrayOf(android.R.attr.state_enabled)
                    ),
                    intArrayOf(
                            resources.getColor(R.color.transparent),
                            Color.parseColor(UserHelper.companyData.secondaryColor)
                    )
            )
        } else {
            ColorStateList(
                    arrayOf(
                            intArrayOf(-android.R.attr.state_enabled),
                            intArrayOf(android.R.attr.state_enabled)
                    ),
                    intArrayOf(
                            resources.getColor(R.color.transparent),
                            resources.getColor(R.color.colorPrimary)
                    )
            )
        }
        // Applied to all six alert checkboxes.
        binding.checkBox30min.buttonTintList = colorStateList
        binding.checkBox3hours.buttonTintList = colorStateList
        binding.checkBoxBaggages.buttonTintList = colorStateList
        binding.checkBoxCancellations.buttonTintList = colorStateList
        binding.checkBoxDelay.buttonTintList = colorStateList
        binding.checkBoxGate.buttonTintList = colorStateList
    }

    private fun closeDatePicker() {
        isDatePickerOpen = false
        datePicker.close()
    }

    override fun onBackPressed() {
        // Back first closes an open date picker; otherwise the exit confirmation dialog is shown
        // rather than closing the screen directly.
        if (isDatePickerOpen) closeDatePicker() else CommonUtils.exitDialog(this) { }.show()
    }
}
