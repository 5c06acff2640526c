/*
 * Lets a trip admin edit the current trip's settings: its name, itinerary notifications, chat
 * permission and cover header image. It also opens screens for safety contacts and the travelers
 * map, and an email chooser. Each edit follows the same path. It reads the Trip from UserHelper,
 * changes one field, writes the Trip back with setTripData, and sends
 * FirebaseHelper.changeTripData a map holding only the changed key. The header is either a
 * built-in NewActivityHeaders drawable, stored by enum name, or a gallery picture uploaded to
 * storage and stored by the returned path. The gallery branch uses MXMediaPicker with
 * onActivityResult, or the Album library with its onResult callback.
 */
package com.belrizo.belrizo.ui.utils.adminsettings.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders

import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.databinding.ActivityAdminSettingsBinding
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.NewActivityHeaders
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.adminsettings.viewmodel.AdminSettingsViewModel
import com.belrizo.belrizo.ui.utils.contacts.view.TripContactSelectorActivity
import com.belrizo.belrizo.ui.utils.travelersmap.view.TravelersMapActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.FileUtils
import com.belrizo.belrizo.utils.ImageUtils
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import java.util.Locale
import java.util.UUID

import tech.mingxi.mediapicker.MXMediaPicker

class AdminSettingsActivity : AppCompatActivity() {


    lateinit var binding: ActivityAdminSettingsBinding
    /**
     * Set to true when the header comes from a gallery pick and to false when a built-in header is
     * chosen.
     */
    private var coverIsFromgallery: Boolean =false
    /**
     * Created on first access, which happens when the binding is given its view model in onCreate,
     * after setContentView.
     */
    private val viewModel: AdminSettingsViewModel by lazy {
        ViewModelProviders.of(this).get(AdminSettingsViewModel::class.java)
    }
    /**
     * Drawable resource id of the last built-in header chosen in the dialog; it starts at the
     * "other" header.
     */
    private var actualParallaxRes: Int = NewActivityHeaders.other.value
    /**
     * Reused buffer for Album picker results; it is cleared before each result is copied in, so it
     * never mixes two picks.
     */
    private val albumFiles = ArrayList<AlbumFile>()
    /**
     * Published with the latest Album selection each time the picker returns.
     */
    val filesList = MutableLiveData<List<AlbumFile>>()
    /**
     * Storage path returned by the most recent upload, which is also written into the trip's files
     * under "header".
     */
    private var routePath =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Constructed before setContentView for its effect on this activity; the instance itself
        // is not kept.
        ThemeColors(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_admin_settings)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // With a translucent status bar the content draws under it, which is why the insets
        // listener below pads the layout.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setSupportActionBar(findViewById(R.id.toolbarAdminSettings))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Inside the object expressions below, "this" would mean the anonymous listener, so the
        // activity is kept here for the Toast and the dialog.
        val self = this

        // Sets the spacer's height to the top system inset so the toolbar sits below the status
        // bar; the insets are returned unconsumed for other views.
        binding.root.setOnApplyWindowInsetsListener { v, insets ->
            val height = insets.systemWindowInsetTop
            binding.spaceView.layoutParams.height = height

            insets
        }

        // Shows the trip's current header in the parallax image before the picker can change it.
        CommonUtils.loadHeader(binding.imageParalaxAs)

        binding.etTripName.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the Done action saves. Returning true consumes it, and returning false
                // leaves other IME actions to their default handling. The text is saved as typed,
                // so an empty field is stored as an empty name.
                if(actionId == EditorInfo.IME_ACTION_DONE){

                    val map = mutableMapOf<String, Any>()
                    var tripData = UserHelper.getTripData()
                    map["name"] = binding.etTripName.text.toString()
                    // The local Trip copy and the remote document get the same string, so the two
                    // stay in step without a reload.
                    tripData.name = binding.etTripName.text.toString()
                    UserHelper.setTripData(tripData)
                    FirebaseHelper.getInstance().changeTripData(map)

                    Toast.makeText(self,"Trip Name changed successfully",Toast.LENGTH_SHORT).show()


                    return true
                }
                return false
            }

        })

        binding.btnEmergencyLocation.setOnClickListener {

        }


        // A click listener fires after the switch has toggled, so isChecked already holds the new
        // state that gets saved.
        binding.switchItiNotif.setOnClickListener {
            val map = mutableMapOf<String, Any>()
            var tripData = UserHelper.getTripData()
            map["activity_notifications"] = binding.switchItiNotif.isChecked()
            tripData.activity_notifications = binding.switchItiNotif.isChecked()
            UserHelper.setTripData(tripData)
            FirebaseHelper.getInstance().changeTripData(map)
        }

        binding.btnSafetyContact.setOnClickListener {
            startActivity(Intent(this, TripContactSelectorActivity::class.java))
        }

        binding.btnTripImageSelector.setOnClickListener {
            imagePickerTripDialog(self).show()
        }

        binding.btnMapOfTravelers.setOnClickListener {
            startActivity(Intent(this, TravelersMapActivity::class.java))
        }

        binding.btnEmailTravelers.setOnClickListener {

            var destinations = ArrayList<String>()
            // The map is walked in its own iteration order, and every user except the signed-in
            // one contributes an email.
            var travelers = appStore.state.usersMap
            for((uid,user) in travelers){
                if(user.uid != UserHelper.getUid() ){
                    destinations.add(user.email)
                }
            }

            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.fromParts("mailto", destinations.toString().replace("[","").replace("]",""), null)
            intent.putExtra(Intent.EXTRA_SUBJECT, "")

            startActivity(Intent.createChooser(intent, getString(R.string.label_email)
            ))

        }
        // The radio button is synced before the change listener is attached at the next statement,
        // so this initial check does not send a write to Firebase. Values 0, 1 and 2 map to
        // everyone, only admins and include admin; any other value leaves no button checked and
        // the message unchanged.
        when(UserHelper.getTripData().chat_settings){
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
        binding.rgChatSettings.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            // A fresh Trip is read on each change so that edits made elsewhere in this screen are
            // not overwritten with stale data.
            override fun onCheckedChanged(rg: RadioGroup, selectedID: Int) {

                val tripData: Trip = UserHelper.getTripData()
                val map = mutableMapOf<String,Any>()

                // When the group is cleared the id is -1 and the lookup yields null. No branch
                // then matches, and nothing is saved.
                val radioButton: RadioButton? = rg.findViewById(selectedID)

                // Compares view identity against the activity's own lookup. The chosen button sets
                // the same code in both the local Trip and the map, for example rbOnlyAdmins
                // stores 1, and it updates the description text.
                if(radioButton == findViewById<RadioButton>(R.id.rbEveryone)){
                    tripData.chat_settings = 0
                    map["chat_settings"] = 0
                    UserHelper.setTripData(tripData)
                    binding.tvChatSettingMsg.text = getString(R.string.chat_everyone_description)
                    FirebaseHelper.getInstance().changeTripData(map)
                }else if(radioButton == findViewById<RadioButton>(R.id.rbOnlyAdmins)){
                    tripData.chat_settings = 1
                    map["chat_settings"] = 1
                    UserHelper.setTripData(tripData)
                    binding.tvChatSettingMsg.text = getString(R.string.chat_admins_description)
                    FirebaseHelper.getInstance().changeTripData(map)
                }else if(radioButton == findViewById<RadioButton>(R.id.rbIncludeAdmin)){
                    tripData.chat_settings = 2
                    map["chat_settings"] = 2
                    UserHelper.setTripData(tripData)
                    binding.tvChatSettingMsg.text = getString(R.string.chat_with_admins_descriptioon)
                    FirebaseHelper.getInstance().changeTripData(map)
                }

            }
        })

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Builds, without showing, a bottom-aligned dialog with eight built-in header tiles plus
     * gallery and cancel buttons. The Trip and map are read once here and shared by every handler,
     * including the gallery callbacks that run after the dialog closes. Each tile handler shows
     * its drawable, stores the enum's name under "header" in trip.files, saves locally, sends the
     * whole files map, and dismisses the dialog.
     */
    private fun  imagePickerTripDialog(act: Activity):AlertDialog{
        val dialogBuilder = AlertDialog.Builder(act)
        val tripData: Trip = UserHelper.getTripData()
        val map = mutableMapOf<String, Any>()

        val inflater = act.layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_image_selector, null)
        dialogBuilder.setView(dialogView)

        val alertDialog = dialogBuilder.create()
        // Window features must be requested before the dialog is shown. The caller shows it only
        // after this method returns.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        alertDialog.window?.run { setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
        alertDialog.window?.attributes?.gravity = Gravity.BOTTOM

        // The dialog cannot be dismissed by back or an outside tap, so it closes only through a
        // tile, cancel or the gallery button.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)

        // Forces the third row and the iv3 tile visible whatever their visibility in the layout,
        // so all eight tiles can be tapped.
        dialogView.findViewById<LinearLayout>(R.id.layoutThree).visibility = View.VISIBLE
        dialogView.findViewById<ImageView>(R.id.iv3).visibility = View.VISIBLE

        dialogView.findViewById<ImageView>(R.id.iv1).setOnClickListener {
            coverIsFromgallery = false
            actualParallaxRes = NewActivityHeaders.food.value

           binding.imageParalaxAs.setImageResource(actualParallaxRes)
            // Stores the enum constant's name, for example "food", rather than the resource id.
            // The map gets the full files map, so the other keys in files are sent along with
            // "header".
            tripData.files.put("header", NewActivityHeaders.food.name)
            map.put("files",tripData.files)
            UserHelper.setTripData(tripData)
            FirebaseHelper.getInstance().changeTripData(map)

            alertDialog.dismiss()
        }
        dialogView.findViewById<ImageView>(R.id.iv2).setOnClickListener {
            coverIsFromgallery = false
            // Same steps as the food tile, with the meeting header.
            actualParallaxRes = NewActivityHeaders.meeting.value

            binding.imageParalaxAs.setImageResource(actualParallaxRes)
            tripData.files.put("header", NewActivityHeaders.meeting.name)
            map.put("files",tripData.files)
            UserHelper.setTripData(tripData)
            FirebaseHelper.getInstance().changeTripData(map)

            alertDialog.dismiss()
        }
        dialogView.findViewById<ImageView>(R.id.iv3).setOnClickListener {
            coverIsFromgallery = false
            // Same steps, with the hotel header.
            actualParallaxRes = NewActivityHeaders.hotel.value

            binding.imageParalaxAs.setImageResource(actualParallaxRes)
            tripData.files.put("header", NewActivityHeaders.hotel.name)
            map.put("files",tripData.files)
            UserHelper.setTripData(tripData)
            FirebaseHelper.getInstance().changeTripData(map)

            alertDialog.dismiss()
        }
        dialogView.findViewById<ImageView>(R.id.iv4).setOnClickListener {
            coverIsFromgallery = false
            // Same steps, with the museum header; "other" is the default value of
            // actualParallaxRes.
            actualParallaxRes = NewActivityHeaders.museum.value

            binding.imageParalaxAs.setImageResource(actualParallaxRes)
            tripData.files.put("header", NewActivityHeaders.museum.name)
            map.put("files",tripData.files)
            UserHelper.setTripData(tripData)
            FirebaseHelper.getInstance().changeTripData(map)

            alertDialog.dismiss()
        }
        dialogView.findViewById<ImageView>(R.id.iv5).setOnClickListener {
            coverIsFromgallery = false
            // Picking "other" restores the header the field starts with.
            actualParallaxRes = NewActivityHeaders.other.value

            binding.imageParalaxAs.setImageResource(actualParallaxRes)
            tripData.files.put("header", NewActivityHeaders.other.name)
            map.put("files",tripData.files)
            UserHelper.setTripData(tripData)
            FirebaseHelper.getInstance().changeTripData(map)

            alertDialog.dismiss()
        }
        dialogView.findViewById<ImageView>(R.id.iv6).setOnClickListener {
            coverIsFromgallery = false
            // Same steps, with the plane header.
            actualParallaxRes = NewActivityHeaders.plane.value

            binding.imageParalaxAs.setImageResource(actualParallaxRes)
            tripData.files.put("header", NewActivityHeaders.plane.name)
            map.put("files",tripData.files)
            UserHelper.setTripData(tripData)
            FirebaseHelper.getInstance().changeTripData(map)

            alertDialog.dismiss()
        }

        dialogView.findViewById<ImageView>(R.id.iv7).setOnClickListener {
            coverIsFromgallery = false
            // Same steps, with the car header.
            actualParallaxRes = NewActivityHeaders.car.value

            binding.imageParalaxAs.setImageResource(actualParallaxRes)
            tripData.files.put("header", NewActivityHeaders.car.name)
            map.put("files",tripData.files)
            UserHelper.setTripData(tripData)
            FirebaseHelper.getInstance().changeTripData(map)

            alertDialog.dismiss()
        }
        dialogView.findViewById<ImageView>(R.id.iv8).setOnClickListener {
            coverIsFromgallery = false
            // Same steps, with the bus header.
            actualParallaxRes = NewActivityHeaders.bus.value

            binding.imageParalaxAs.setImageResource(actualParallaxRes)
            tripData.files.put("header", NewActivityHeaders.bus.name)
            map.put("files",tripData.files)
            UserHelper.setTripData(tripData)
            FirebaseHelper.getInstance().changeTripData(map)

            alertDialog.dismiss()
        }


        //CANCEL
        dialogView.findViewById<TextView>(R.id.btnCancelDialog).setOnClickListener {
            // Closes the dialog without touching the header or the Trip.
            alertDialog.dismiss()
        }

        //FROM GALLERY
        dialogView.findViewById<TextView>(R.id.btnFromGallery).setOnClickListener {
            // When isUpperSDK29 is true, the MXMediaPicker route is taken. "this" here is the
            // activity, and its result is handled in onActivityResult when the request code is
            // MEDIA_PICKER_REQUEST. Otherwise the Album picker runs in single-choice mode and
            // returns through onResult.
            if(CommonUtils.isUpperSDK29()){
                FileUtils.mediaPickerOne(this)
            }else{
                Album.image(act) // Image selection.
                    .singleChoice()
                    .widget(
                        Widget.newLightBuilder(act)
                            .title(act.getString(R.string.label_select_image_one))
                            .statusBarColor(
                                ContextCompat.getColor(
                                    act,
                                    R.color.bgFeedContent
                                )
                            ) // StatusBar color.
                            .toolBarColor(
                                ContextCompat.getColor(
                                    act,
                                    R.color.bgFeedContent
                                )
                            ) // Toolbar color.
                            .navigationBarColor(
                                ContextCompat.getColor(
                                    act,
                                    android.R.color.transparent
                                )
                            ) // Virtual NavigationBar color.
                            .mediaItemCheckSelector(
                                Color.BLACK,
                                ContextCompat.getColor(
                                    act,
                                    R.color.bgFeedContent
                                )
                            ) // Image or video selection box checkbox selector.
                            .bucketItemCheckSelector(
                                Color.BLACK,
                                ContextCompat.getColor(
                                    act,
                                    R.color.bgFeedContent
                                )
                            ) // Select the folder selection box to select the check box selector.
                            .buttonStyle( // Used to configure the style of new album image and finish.
                                Widget.ButtonStyle.newLightBuilder(act) // Set button selector.
                                    .setButtonSelector(Color.BLACK, Color.BLACK)
                                    .build()
                            )
                            .build()
                    )
                    .camera(true)
                    .columnCount(3) // Number of columns.
                    .filterSize { false }
                    .filterMimeType { false }
                    .afterFilterVisibility(true) // Show the filtered items, but will be disabled.
                    .onResult { result: ArrayList<AlbumFile> ->
                        coverIsFromgallery = true
                        // The buffer is refilled from the result before it is published, so
                        // observers of filesList see only the current pick.
                        albumFiles.clear()
                        albumFiles.addAll(result)
                        filesList?.value = albumFiles

                        // Index 0 is the single chosen file. It is shown right away from its local
                        // path, before any upload.
                        val path = albumFiles[0].path
                        ImageUtils.loadImageByFile(path, binding.imageParalaxAs)

                        // Each file gets a fresh random UUID, upper-cased, as its storage key. The
                        // returned path becomes the header, so with several files the last one
                        // wins. Single choice means the loop normally runs once.
                        for(item: AlbumFile in albumFiles){

                            val key = UUID.randomUUID().toString()
                            routePath = FirebaseHelper.getInstance()
                                .uploadMediaToFirebaseStorage(key.toUpperCase(), item.path)

                            tripData.files.put("header", routePath)
                            map.put("files",tripData.files)
                            UserHelper.setTripData(tripData)
                            FirebaseHelper.getInstance().changeTripData(map)
                        }
                    }
                    .onCancel {  }
                    .start()
            }
            // Runs right after the picker is launched, so the dialog is gone before a result comes
            // back. The callbacks still use the captured Trip and map.
            alertDialog.dismiss()

        }

        return alertDialog
    }

    /**
     * Handles only results from the media picker that carry data. resultCode goes to
     * getSelectedItems, which decides what counts as selected.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == FileUtils.MEDIA_PICKER_REQUEST && data != null){

            val tripData: Trip = UserHelper.getTripData()
            val map = mutableMapOf<String, Any>()
            // One key is made per result, so every item in this result is uploaded under the same
            // upper-cased key. The header ends up as the path from the last item.
            val key = UUID.randomUUID().toString()
            val selectedItems = MXMediaPicker.getInstance().getSelectedItems(resultCode, data)
            selectedItems?.forEach {
                coverIsFromgallery = true
                ImageUtils.loadImageByFile(it.path, binding.imageParalaxAs)
                routePath = FirebaseHelper.getInstance().uploadMediaToFirebaseStorage(
                    key.toUpperCase(
                        Locale.getDefault()
                    ), it.path
                )

                // Same save path as the dialog: the local Trip first, then the files map to
                // Firebase.
                tripData.files.put("header", routePath)
                map.put("files",tripData.files)
                UserHelper.setTripData(tripData)
                FirebaseHelper.getInstance().changeTripData(map)
            }


        }
    }

    /**
     * The toolbar's up arrow behaves like the back button, and returning true marks the navigation
     * as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
