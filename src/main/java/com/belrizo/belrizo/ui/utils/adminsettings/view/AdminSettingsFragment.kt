/*
 * Runs the admin settings screen for the current trip. It shows and edits the trip held by
 * UserHelper. Each edit updates a local copy through UserHelper.setTripData and sends a map of
 * only the changed keys to FirebaseHelper.changeTripData. The trip observable feeds every new trip
 * snapshot back into the binding and the view model, so the screen follows outside changes as
 * well. Two bottom dialogs handle the header image, from built-in tiles or the gallery with an
 * upload, and the safety mode switch. The safety dialog needs two taps on its enable button before
 * it writes anything.
 */
package com.belrizo.belrizo.ui.utils.adminsettings.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.databinding.FragmentAdminSettingsBinding
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.NewActivityHeaders
import com.belrizo.belrizo.ui.feed.files.view.AdminFilesActivity
import com.belrizo.belrizo.ui.utils.adminsettings.viewmodel.AdminSettingsViewModel
import com.belrizo.belrizo.ui.utils.contacts.view.TripContactSelectorActivity
import com.belrizo.belrizo.ui.utils.requests.view.UserRequestsActivity
import com.belrizo.belrizo.ui.utils.subgroups.view.SubGroupsActivity
import com.belrizo.belrizo.ui.utils.travelersmap.view.TravelersMapActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils
import com.belrizo.belrizo.utils.SpecialEmojiExcludeFilter
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import java.util.UUID

class AdminSettingsFragment : Fragment() {

    companion object {
        /**
         * Builds the fragment with no arguments bundle, since the screen reads all its state from
         * UserHelper rather than from arguments.
         */
        fun newInstance(): AdminSettingsFragment {
            return AdminSettingsFragment()
        }
    }

    private lateinit var binding: FragmentAdminSettingsBinding
    /**
     * Created lazily, so the ViewModelProviders lookup first runs in onCreateView, when the
     * fragment is attached; the view model is scoped to this fragment.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this)
            .get(AdminSettingsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_admin_settings, container, false)
        // Setting the lifecycle owner lets LiveData exposed by the view model refresh the bound
        // views; the owner here is the fragment, not the view lifecycle.
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // Binds the current snapshot at once, so the layout has data before the observable emits
        // anything.
        binding.tripData = UserHelper.getTripData()
        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed.
        // Each emission rebinds the trip, pushes safety mode, name, contact and itinerary
        // notifications into the view model, and reloads the header image.
        UserHelper.tripObservable.observe(viewLifecycleOwner, Observer {
            Log.d("ADMIN_SETTINGS", "New Force Location: ${it.forceLocation}")
            binding.tripData = it
            viewModel.safetyModeStatus(it.forceLocation)
            viewModel.updateTripName(it.name)
            viewModel.loadUpdateSafetyContact(it.contact)
            viewModel.setItineraryNotifications(it.activity_notifications)
            CommonUtils.loadHeader(binding.imageParalaxAs)
            // Applies the new binding values right away instead of waiting for the next frame.
            binding.executePendingBindings()
        })
        Log.d("ADMIN_SETTINGS", "Initial Force Location: ${UserHelper.getTripData().forceLocation}")
        // Seeds the view model with the same four values the observer sets, so the screen is
        // complete even if the observable never emits.
        viewModel.safetyModeStatus(UserHelper.getTripData().forceLocation)
        viewModel.updateTripName(UserHelper.getTripData().name)
        viewModel.loadUpdateSafetyContact(UserHelper.getTripData().contact)
        viewModel.setItineraryNotifications(UserHelper.getTripData().activity_notifications)


        /** Changes Listeners **/
        binding.etTripName.setOnEditorActionListener { _, i, _ ->
            val returnValue: Boolean
            // Only the Done action commits the name; returning true marks it as handled, and other
            // actions return false so the default handling still runs. An empty field is saved as
            // an empty name.
            when (i) {
                EditorInfo.IME_ACTION_DONE -> {
                    // The map carries only the "name" key, so changeTripData gets a partial update
                    // while the local copy is updated in full.
                    val data: MutableMap<String,Any> = mutableMapOf()
                    val tripData = UserHelper.getTripData()
                    data["name"] = binding.etTripName.text.toString()
                    tripData.name = binding.etTripName.text.toString()
                    UserHelper.setTripData(tripData)
                    FirebaseHelper.getInstance().changeTripData(data)
                    // The toast shows right after the call, without waiting on any result from
                    // changeTripData.
                    Toast.makeText(context,"Trip Name changed successfully", Toast.LENGTH_SHORT).show()
                    returnValue = true
                }
                else -> returnValue = false
            }
            returnValue
        }

        /** Click Listeners **/
        binding.btnEmergencyLocation.setOnClickListener {
            safetyModeDialog()?.show()
        }
        // A click listener runs after the switch has toggled, so isChecked is already the new
        // value that is stored locally and remotely.
        binding.switchItiNotif.setOnClickListener {
            val data: MutableMap<String, Any> = mutableMapOf()
            val tripData = UserHelper.getTripData()
            data["activity_notifications"] = binding.switchItiNotif.isChecked
            tripData.activity_notifications = binding.switchItiNotif.isChecked
            UserHelper.setTripData(tripData)
            FirebaseHelper.getInstance().changeTripData(data)
        }
        binding.btnSafetyContact.setOnClickListener {
            startActivity(Intent(context, TripContactSelectorActivity::class.java))
        }

        binding.btnAdminFiles.setOnClickListener {
            startActivity(Intent(context, AdminFilesActivity::class.java))
        }

        binding.btnSubGroups.setOnClickListener {
            startActivity(Intent(context, SubGroupsActivity::class.java))
        }
        binding.btnTripImageSelector.setOnClickListener {
            imagePickerTripDialog()?.show()

        }

        binding.btnMapOfTravelers.setOnClickListener {
            startActivity(Intent(context, TravelersMapActivity::class.java))
        }

        binding.btnUsersRequests.setOnClickListener {
            startActivity(Intent(context, UserRequestsActivity::class.java))
        }
        binding.btnEmailTravelers.setOnClickListener {
            // Collects the emails of every user in appStore except the signed-in one. Null emails
            // are kept as null entries.
            val mapEmails = arrayListOf<String?>()
            appStore.state.usersMap.forEach {
                if (it.value.uid != UserHelper.getUid()){
                    mapEmails.add(it.value.email)
                }
            }
            val intent = Intent(
                Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", mapEmails.toString().replace("[","").replace("]",""), null
                )
            )
            intent.apply {
                putExtra(Intent.EXTRA_SUBJECT, "")
            }

            // The chooser lets the user pick a mail app, with R.string.label_email as its title.
            startActivity(Intent.createChooser(intent, getString(R.string.label_email)))
        }
        /** Radio Group Listener **/

        when (UserHelper.getTripData().chat_settings){
            // Restores the saved chat mode: 0 is everyone, 1 is only admins, 2 includes admins,
            // and any other value leaves no button checked. This runs before the group listener is
            // attached, so restoring the state does not write back to Firebase.
            0 -> {
                binding.rbEveryone.isChecked = true
                binding.tvChatSettingMsg.text = getString(R.string.chat_everyone_description)
            }
            1 -> {
                binding.rbOnlyAdmins.isChecked = true
                binding.tvChatSettingMsg.text = getString(R.string.chat_admins_description)
            }
            2 -> {
                binding.rbIncludeAdmin.isChecked = true
                binding.tvChatSettingMsg.text = getString(R.string.chat_with_admins_descriptioon)
            }
        }
        // Maps the newly checked button to its chat code by comparing it with each button looked
        // up from the fragment view. Each branch writes the same code to the local trip and to
        // Firebase and updates the description text.
        binding.rgChatSettings.setOnCheckedChangeListener { radioGroup, i ->
            val tripData = UserHelper.getTripData()
            val data = mutableMapOf<String,Any>()
            // The group passes the id of the checked button, and the button is resolved inside the
            // group.
            val radio: RadioButton = radioGroup.findViewById(i)
            when {
                radio == view!!.findViewById<RadioButton>(R.id.rbEveryone) -> {
                    tripData.chat_settings = 0
                    data["chat_settings"] = 0
                    UserHelper.setTripData(tripData)
                    binding.tvChatSettingMsg.text = getString(R.string.chat_everyone_description)
                    FirebaseHelper.getInstance().changeTripData(data)
                }
                radio == view!!.findViewById<RadioButton>(R.id.rbOnlyAdmins) -> {
                    tripData.chat_settings = 1
                    data["chat_settings"] = 1
                    UserHelper.setTripData(tripData)
                    binding.tvChatSettingMsg.text = getString(R.string.chat_admins_description)
                    FirebaseHelper.getInstance().changeTripData(data)
                }
                radio == view!!.findViewById<RadioButton>(R.id.rbIncludeAdmin) -> {
                    tripData.chat_settings = 2
                    data["chat_settings"] = 2
                    UserHelper.setTripData(tripData)
                    binding.tvChatSettingMsg.text = getString(R.string.chat_with_admins_descriptioon)
                    FirebaseHelper.getInstance().changeTripData(data)
                }
            }

        }



        return binding.root
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Drawable resource of the chosen built-in header; it starts as the "other" header.
     */
    private var actualParallaxRes = NewActivityHeaders.other.value
    /**
     * True after a gallery pick and false after a built-in tile is chosen.
     */
    private var coverIsFromgallery = false
    /**
     * Reused buffer holding the files from the latest gallery pick; it is cleared on every pick.
     */
    private val albumFiles: ArrayList<AlbumFile> = arrayListOf()
    /**
     * Publishes the latest gallery pick as LiveData.
     */
    val filesList = MutableLiveData<List<AlbumFile>>()
    /**
     * Storage path returned by the last upload; it is also stored as the trip header.
     */
    private var routePath: String = ""
    /**
     * Builds the header picker. It returns null when the fragment has no context, for example when
     * it is detached, so callers use a safe call before show().
     */
    private fun imagePickerTripDialog(): AlertDialog?{
        val context = this.context
        context?.let {
            val mBuilder = AlertDialog.Builder(it)
            // The trip snapshot and the update map are captured once per dialog. Every tile and
            // the gallery result mutate this same files map and send it whole under "files".
            val tripData = UserHelper.getTripData()
            val data = mutableMapOf<String,Any>()
            val mView = LayoutInflater.from(it).inflate(R.layout.dialog_image_selector, null)

            mBuilder.setView(mView)
            val dialog = mBuilder.create()

            // No title and a transparent window background, so only the inflated layout is
            // visible, placed at the bottom of the screen.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.window?.attributes?.gravity = Gravity.BOTTOM
            // Cannot be dismissed by back press or an outside touch; only a tile, Cancel or
            // Gallery closes it.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            // Forces the third row and the iv3 tile visible, whatever the layout's default is.
            mView.findViewById<LinearLayout>(R.id.layoutThree).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.iv3).visibility = View.VISIBLE

            // Each tile follows the same steps: show the header drawable at once, store the enum
            // name (not the resource int) under files["header"], save locally, send to Firebase,
            // and close.
            mView.findViewById<ImageView>(R.id.iv1).setOnClickListener {
                coverIsFromgallery = false
                actualParallaxRes = NewActivityHeaders.food.value
                binding.imageParalaxAs.setImageResource(actualParallaxRes)
                tripData.files["header"] = NewActivityHeaders.food.name
                data["files"] = tripData.files
                UserHelper.setTripData(tripData)
                FirebaseHelper.getInstance().changeTripData(data)
                dialog.dismiss()
            }
            mView.findViewById<ImageView>(R.id.iv2).setOnClickListener {
                coverIsFromgallery = false
                actualParallaxRes = NewActivityHeaders.meeting.value
                binding.imageParalaxAs.setImageResource(actualParallaxRes)
                tripData.files["header"] = NewActivityHeaders.meeting.name
                data["files"] = tripData.files
                UserHelper.setTripData(tripData)
                FirebaseHelper.getInstance().changeTripData(data)
                dialog.dismiss()
            }
            mView.findViewById<ImageView>(R.id.iv3).setOnClickListener {
                coverIsFromgallery = false
                actualParallaxRes = NewActivityHeaders.hotel.value
                binding.imageParalaxAs.setImageResource(actualParallaxRes)
                tripData.files["header"] = NewActivityHeaders.hotel.name
                data["files"] = tripData.files
                UserHelper.setTripData(tripData)
                FirebaseHelper.getInstance().changeTripData(data)
                dialog.dismiss()
            }
            mView.findViewById<ImageView>(R.id.iv4).setOnClickListener {
                coverIsFromgallery = false
                actualParallaxRes = NewActivityHeaders.museum.value
                binding.imageParalaxAs.setImageResource(actualParallaxRes)
                tripData.files["header"] = NewActivityHeaders.museum.name
                data["files"] = tripData.files
                UserHelper.setTripData(tripData)
                FirebaseHelper.getInstance().changeTripData(data)
                dialog.dismiss()
            }
            // iv5 picks "other", the same header actualParallaxRes starts with.
            mView.findViewById<ImageView>(R.id.iv5).setOnClickListener {
                coverIsFromgallery = false
                actualParallaxRes = NewActivityHeaders.other.value
                binding.imageParalaxAs.setImageResource(actualParallaxRes)
                tripData.files["header"] = NewActivityHeaders.other.name
                data["files"] = tripData.files
                UserHelper.setTripData(tripData)
                FirebaseHelper.getInstance().changeTripData(data)
                dialog.dismiss()
            }
            mView.findViewById<ImageView>(R.id.iv6).setOnClickListener {
                coverIsFromgallery = false
                actualParallaxRes = NewActivityHeaders.plane.value
                binding.imageParalaxAs.setImageResource(actualParallaxRes)
                tripData.files["header"] = NewActivityHeaders.plane.name
                data["files"] = tripData.files
                UserHelper.setTripData(tripData)
                FirebaseHelper.getInstance().changeTripData(data)
                dialog.dismiss()
            }
            mView.findViewById<ImageView>(R.id.iv7).setOnClickListener {
                coverIsFromgallery = false
                actualParallaxRes = NewActivityHeaders.car.value
                binding.imageParalaxAs.setImageResource(actualParallaxRes)
                tripData.files["header"] = NewActivityHeaders.car.name
                data["files"] = tripData.files
                UserHelper.setTripData(tripData)
                FirebaseHelper.getInstance().changeTripData(data)
                dialog.dismiss()
            }
            mView.findViewById<ImageView>(R.id.iv8).setOnClickListener {
                coverIsFromgallery = false
                actualParallaxRes = NewActivityHeaders.bus.value
                binding.imageParalaxAs.setImageResource(actualParallaxRes)
                tripData.files["header"] = NewActivityHeaders.bus.name
                data["files"] = tripData.files
                UserHelper.setTripData(tripData)
                FirebaseHelper.getInstance().changeTripData(data)
                dialog.dismiss()
            }
            mView.findViewById<TextView>(R.id.btnCancelDialog).setOnClickListener {
                dialog.dismiss()
            }
            // Opens a single-choice image picker with camera capture and three columns. The size
            // and MIME filters return false for every file.
            mView.findViewById<TextView>(R.id.btnFromGallery).setOnClickListener {

                Album.image(context) // Image selection.
                    .singleChoice()
                    .widget(
                        Widget.newLightBuilder(context)
                            .title(context.getString(R.string.label_select_image_one))
                            .statusBarColor(ContextCompat.getColor(context,R.color.bgFeedContent)) // Status bar color.
                            .toolBarColor(ContextCompat.getColor(context,R.color.bgFeedContent)) // Toolbar color.
                            .navigationBarColor(ContextCompat.getColor(context,android.R.color.transparent)) // Virtual NavigationBar color of Android5.0+.
                            .mediaItemCheckSelector(Color.BLACK, ContextCompat.getColor(context,R.color.bgFeedContent)) // Check color of the photo or video selector.
                            .bucketItemCheckSelector(Color.BLACK, ContextCompat.getColor(context,R.color.bgFeedContent)) // Check the icon color of the folder option.
                            .buttonStyle(
                                Widget.ButtonStyle.newLightBuilder(context)
                                    .setButtonSelector(Color.BLACK, Color.BLACK)
                                    .build()
                            ) // Button style.
                            .build()
                    )
                    .camera(true)
                    .columnCount(3)
                    .filterSize { file: Long -> false }
                    .filterMimeType { file: String? -> false }
                    .afterFilterVisibility(true)
                    .onResult { result: ArrayList<AlbumFile> ->
                        coverIsFromgallery = true
                        // Clearing first keeps only the current pick in the buffer before it is
                        // published through filesList.
                        albumFiles.clear()
                        albumFiles.addAll(result)
                        filesList.value = albumFiles
                        // Shows the first picked file from its local path, before any upload has
                        // run.
                        ImageUtils.loadImageByFile(albumFiles[0].path, binding.imageParalaxAs)
                        // For each file, an uppercased random UUID names the upload, and the
                        // returned path replaces files["header"]. A gallery header is therefore a
                        // storage path, while a tile header is an enum name. With several files,
                        // the last path wins.
                        albumFiles.forEach { file ->
                            // Upload Media
                            val newId = UUID.randomUUID().toString()
                            routePath = FirebaseHelper.getInstance().uploadMediaToFirebaseStorage(newId.toUpperCase(), file.path)
                            tripData.files["header"] = routePath
                            data["files"] = tripData.files
                            UserHelper.setTripData(tripData)
                            FirebaseHelper.getInstance().changeTripData(data)
                        }
                    }
                    .onCancel {
                    }
                    .start()
                // The dialog closes as soon as the picker starts, so onResult runs after the
                // dialog is gone, using the captured tripData and data.
                dialog.dismiss()
            }
            return dialog

        }
        return null
    }

    /**
     * Builds the safety mode dialog, or returns null when there is no context.
     */
    private fun safetyModeDialog(): AlertDialog?{
        // Declared outside the dialog setup, so one map is reused by every tap on the enable
        // button.
        val data: MutableMap<String,Any> = mutableMapOf()
        val context = this.context
        context?.let {
            val mBuilder = AlertDialog.Builder(it)
            val mView = LayoutInflater.from(it).inflate(R.layout.dialog_safety_mode, null)

            mBuilder.setView(mView)
            val dialog = mBuilder.create()

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.window?.attributes?.gravity = Gravity.BOTTOM
            // Arms a two-step confirm. The first tap on enable only shows the message field and a
            // new subtitle. The second tap writes the change and closes the dialog.
            var touchedBtnEnable = false
            /** Text hints **/
            val hintList = arrayListOf<String>()
            hintList.add(context.getString(R.string.safety_hint))
            hintList.add(context.getString(R.string.safety_hint0))
            hintList.add(context.getString(R.string.safety_hint1))
            hintList.add(context.getString(R.string.safety_hint2))
            hintList.add(context.getString(R.string.safety_hint3))
            var hintText = ""
            // Prefixes each of the five hints with a bullet and ends it with a newline, giving
            // five bulleted lines in the subtitle.
            for (hint in hintList) {
                hintText+= "\u2022 " + hint + "\n"
            }

            // Assigning the array replaces any input filters the layout set, so
            // SpecialEmojiExcludeFilter is the field's only filter.
            mView.findViewById<EditText>(R.id.etEmergencyMsg).filters = arrayOf<InputFilter>(SpecialEmojiExcludeFilter())
            mView.findViewById<TextView>(R.id.tvSubtitle).text = hintText

            /** Button disable **/
            Log.d("ADMIN_SETTINGS", "Dialog Actual Force Location: ${UserHelper.getTripData().forceLocation}")
            // When safety mode is already on, the button and title switch to their disable
            // wording. Otherwise the layout's own enable texts remain.
            if (UserHelper.getTripData().forceLocation){
                mView.findViewById<Button>(R.id.btnEnable).text = context.getString(R.string.label_disable)
                mView.findViewById<TextView>(R.id.tvTitle).text = context.getString(R.string.disable_safety_mode)
            }

            /** Click Listeners **/
            mView.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
                dialog.dismiss()
            }
            mView.findViewById<Button>(R.id.btnEnable).setOnClickListener {

                mView.findViewById<TextView>(R.id.tvSubtitle).text = context.getString(
                    R.string.message_custom_message)
                mView.findViewById<EditText>(R.id.etEmergencyMsg).visibility = View.VISIBLE

                if (touchedBtnEnable) {
                    // Sends the opposite of the locally held force-location flag, read at the time
                    // of the second tap. Unlike the other edits on this screen, this dialog does
                    // not call UserHelper.setTripData.
                    data["force_location"] = !UserHelper.getTripData().forceLocation
                    Log.d("ADMIN_SETTINGS", "Dialog Actual Force Location: ${data["force_location"]}")
                    // The emergency message key is written on every confirm, as the typed text or
                    // an empty string.
                    if (mView.findViewById<EditText>(R.id.etEmergencyMsg).text.isNotEmpty()){
                        data["emergency_message"] = mView.findViewById<EditText>(R.id.etEmergencyMsg).text.toString()
                    } else {
                        data["emergency_message"] = ""
                    }
                    Log.d("ADMIN_SETTINGS", "Dialog tripData: $data")

                    FirebaseHelper.getInstance().changeTripData(data)
                    dialog.dismiss()
                }
                // Set after the check, so the tap that first sets it only arms the button and the
                // next tap commits.
                touchedBtnEnable = true
            }
            return dialog
        }
        return null

    }


}
