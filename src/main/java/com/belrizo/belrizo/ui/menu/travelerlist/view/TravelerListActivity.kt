/*
 * Shows the current trip's travelers and contacts, letting admins invite new travelers by QR code
 * and letting anyone call a contact. The traveler list is built from the app store's usersMap,
 * keeping only uids present in the trip's user_ids. createOrUpdateList rebuilds that list whenever
 * edit mode toggles or externalUpdate runs, and the traveler adapter's callback calls
 * externalUpdate after marking a user active. The invite flow runs generateQR, then createGroup:
 * the QR bitmap is shown in a bottom dialog, that dialog's layout is saved as a JPEG, and Share
 * sends the saved file. Every call path goes through dialogPhoneCall, which asks for CALL_PHONE
 * permission before placing a call.
 */
package com.belrizo.belrizo.ui.menu.travelerlist.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.databinding.ActivityTravelerListBinding
import com.belrizo.belrizo.extension.checkPermissions
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.menu.travelerlist.adapter.ContactListAdapter
import com.belrizo.belrizo.ui.menu.travelerlist.adapter.NewTravelersListAdapter
import com.belrizo.belrizo.ui.menu.travelerlist.adapter.SectionTravelersArgs
import com.belrizo.belrizo.ui.menu.travelerlist.utils.SwipeToDeleteCallback
import com.belrizo.belrizo.ui.menu.travelerlist.viewmodel.TravelerListViewModel
import com.belrizo.belrizo.ui.profile.view.ProfileActivity
import com.belrizo.belrizo.ui.sos.view.SOSFragment
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

import org.koin.android.viewmodel.ext.android.viewModel

class TravelerListActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate by DataBindingUtil; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityTravelerListBinding
    val viewModel: TravelerListViewModel by viewModel()
    /**
     * The last flattened list of section headers and TripUser items, replaced on each rebuild; it
     * is handed to SwipeToDeleteCallback when edit mode is first switched on.
     */
    var finList: List<Any> = ArrayList()
    private val adapter: NewTravelersListAdapter by lazy {
        // With haveStatus false, a tap opens the profile screen. With haveStatus true, the tapped
        // uid's flag in user_ids is set to true, only that map is written through FirebaseHelper,
        // and the list is rebuilt.
        NewTravelersListAdapter { user, haveStatus ->
            if (!haveStatus) {
                val intent = Intent(this, ProfileActivity::class.java)
                intent.putExtra("extra_profile_data", user as Parcelable)
                startActivity(intent)
            } else {
                val map = mutableMapOf<String, Any>()

                // Mark the selected user as active in the trip
                val users = UserHelper.tripData.user_ids
                // Only keys already in user_ids are overwritten, so a uid not yet in the trip is
                // never added here.
                users.forEach { (key, _) ->
                    if (key == user.uid) {
                        users[key] = true
                    }
                }
                val dataMap = UserHelper.tripData
                dataMap.user_ids = users
                map["user_ids"] = users

                FirebaseHelper.instance.changeTripDataPlus(map, this)
                externalUpdate()
            }
        }
    }
    /**
     * Created on the first switch into edit mode and reused; switching modes only attaches it to
     * the RecyclerView or detaches it.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    private val adapterContacts: ContactListAdapter by lazy {
        ContactListAdapter { tripContact ->
            dialogPhoneCall(tripContact.phone).show()
        }
    }
    /**
     * Kept as a field so each rebuild (menu toggle or externalUpdate) keeps the current mode.
     */
    private var editModeOn = false

    //QR
    var bitmap: Bitmap? = null
    /**
     * Holds the JPEG saved by createGroup, or null when saving failed; Share reads it when tapped.
     */
    var file: File? = null
    //CALL
    private var permissionGranted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeColors(this)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_traveler_list)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_traveler_list))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.recyclerViewTravelers.adapter = adapter
        binding.recyclerViewPoc.adapter = adapterContacts
        // The same admin check gates the edit menu in onCreateOptionsMenu, so non-admins can
        // neither invite, add contacts nor edit.
        if (CommonUtils.userIsAdmin()) {
            binding.pointOfContact.visibility = View.VISIBLE
            binding.btnNewUserTl.visibility = View.VISIBLE
            binding.btnNewContact.visibility = View.VISIBLE
        } else {
            binding.pointOfContact.visibility = View.GONE
            binding.btnNewUserTl.visibility = View.GONE
            binding.btnNewContact.visibility = View.GONE
        }
        // The first build always uses edit mode off; the contacts list is filled separately by the
        // observer below.
        createOrUpdateList(editModeOn)
        setTripContact()
        UserHelper.contactsTripObservable.observe(this, Observer {
            // Runs on every emission, and each time the contact map's values are re-sorted by
            // name.
            adapterContacts.setList(it.values.toList().sortedBy { it.name })
        })

        binding.btnNewUserTl.setOnClickListener {
            generateQR("deepLink", UserHelper.tripId)
        }

        binding.btnTripContact.setOnClickListener {
            // If the contact uid is not in usersMap the tap does nothing; a blank phone number
            // shows a toast instead of the dialog.
            val tripContact = appStore.state.usersMap[UserHelper.tripData.contact]
            tripContact?.let { user ->
                if (user.phone.isNotBlank()) {
                    dialogPhoneCall(user.phone).show()
                } else
                    Toast.makeText(
                        this,
                        String.format(getString(R.string.no_phone_number_user), user.name),
                        Toast.LENGTH_SHORT
                    )
                        .show()
            }
        }

        binding.btnNewContact.setOnClickListener {
            CommonUtils.addNewContactDialog((this)).show()
        }
    }

    /**
     * The button is made visible only when the contact is found; otherwise it keeps the visibility
     * set by the layout. Only onCreate calls this.
     */
    private fun setTripContact() {
        val tripContact = appStore.state.usersMap[UserHelper.tripData.contact]
        tripContact?.let { user ->
            binding.btnTripContact.visibility = View.VISIBLE
            binding.tvTripContactName.text = user.name
            ImageUtils.loadProfileImageLocal(user.uid, binding.ivTripContactPhoto)
            CommonUtils.setStatus(user, binding.ivStatusLcTl, 3)
        }
    }

    /**
     * Example: users A (admin), B and C. This yields [Section(true,1), A, Section(false,2), B, C].
     * The first pass takes only the true group and the second only the false group, so admins
     * always come first despite false sorting before true. A group with no users has no key, so it
     * gets no header.
     */
    private fun createOrUpdateList(isEditMode: Boolean) {

        val usersMap = appStore.state.usersMap
        val users = ArrayList<TripUser>()
        // A uid is kept if it appears in user_ids at all, whether its flag is true or false.
        usersMap.forEach { (key, u) ->
            if (UserHelper.tripData.user_ids.containsKey(key)) {
                users.add(u)
            }
        }

        //Create a sectioned list
        val groups = users.groupBy { user ->
            CommonUtils.isThisUserAdmin(user.uid)
        }
        val newList = mutableListOf<Any>()
        groups.entries.sortedBy { it.key }.forEach {
            if (it.key) {
                newList.add(SectionTravelersArgs(it.key, it.value.size))
                // Names are compared in upper case for the default locale, so "bob" and "Bob" sort
                // together.
                it.value.sortedBy { u ->
                    u.name.toUpperCase(Locale.getDefault())
                }.forEach { user ->
                    newList.add(user)
                }
            }
        }

        groups.entries.sortedBy { it.key }.forEach {
            if (!it.key) {
                newList.add(SectionTravelersArgs(it.key, it.value.size))
                it.value.sortedBy { u ->
                    u.name.toUpperCase(Locale.getDefault())
                }.forEach { user ->
                    newList.add(user)
                }
            }
        }

        finList = newList
        // Counts users only; the section header rows are not included.
        binding.tvLabelU.text = getString(R.string.activityUsers) + ": ${users.size}"
        adapter.setList(newList, isEditMode)
    }

    /**
     * Only nme (the trip id) goes into the QR content. If encoding throws WriterException, no
     * dialog is shown.
     */
    private fun generateQR(key: String, nme: String) {

        // The trip id sits inside the nested link's query, which is why its separator is
        // percent-encoded.
        val magic =
            "https://app.travelapp.example/applinks/?link=https://app.travelapp.example/join-trip?tripId%3D$nme&apn=com.belrizo.belrizo&isi=APP_STORE_ID&ibi=com.belriZo.BelriZo"

        val multiFormatWriter = MultiFormatWriter()
        try {
            val displayMetrics = DisplayMetrics()
            val windowManager = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(displayMetrics)

            // The screen width is used for both sides, so the QR matrix is square and as wide as
            // the display.
            val width = displayMetrics.widthPixels
            val qrEncoder = multiFormatWriter.encode(magic,
                BarcodeFormat.QR_CODE, width, width)
            val barcodeEncoder = BarcodeEncoder()
            // Stored in the field because createGroup reads it to fill the dialog's image.
            bitmap = barcodeEncoder.createBitmap(qrEncoder)

            createGroup(nme)

        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }


    /**
     * The dialog cannot be cancelled, so only Done or Share closes it. The image and subtitle are
     * set before rendering so that the saved JPEG contains both.
     */
    private fun createGroup(nme: String) {
        val builder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_show_image, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        dialog.window?.attributes?.gravity = Gravity.BOTTOM
        dialog.setCancelable(false)
        val tvTitle = dialogView.findViewById<ImageView>(R.id.imgSI)
        tvTitle.setImageBitmap(bitmap)


        val subTitle = dialogView.findViewById<TextView>(R.id.tvSubtitle)
        subTitle.text = UserHelper.tripData.name
        // The view is rendered while the dialog is still unshown; SymbolGenerator measures and
        // lays it out itself.
        val bmImage = SymbolGenerator.generate(dialogView.findViewById<ConstraintLayout>(R.id.layoutQR))

        //Save Image
        val root = Environment.getExternalStorageDirectory().toString()

        try {
            // The file is named after the trip id, so generating again for the same trip
            // overwrites it. It is cleared if writing fails, so Share only sends a saved file.
            file = File(root, nme + ".jpg")
            val out = FileOutputStream(file)
            // JPEG at quality 85; JPEG has no alpha channel, so the bitmap's transparency is not
            // kept.
            bmImage.compress(Bitmap.CompressFormat.JPEG, 85, out)
            out.flush()
            out.close()
        } catch (e : Exception) {
            e.printStackTrace()
            file = null
            Toast.makeText(this, "Could not save the QR image", Toast.LENGTH_SHORT).show()
        }

        val btnAdd = dialogView.findViewById<Button>(R.id.btnDone)
        val btnShare = dialogView.findViewById<Button>(R.id.btnShare)
        btnAdd.setOnClickListener {
            dialog.dismiss()
        }

        btnShare.setOnClickListener {
            // The dialog is dismissed before the share chooser opens, whether or not a file
            // exists.
            dialog.dismiss()
            val saved = file
            if (saved != null) {
                CommonUtils.shareImage(this , saved)
            } else {
                Toast.makeText(this, "Could not save the QR image", Toast.LENGTH_SHORT).show()
            }
        }

        dialog.show()
    }

    /**
     * Returns the dialog without showing it; every caller calls show().
     */
    fun dialogPhoneCall(phone: String): AlertDialog {
        val builder = AlertDialog.Builder(this)
        val title = resources.getString(R.string.phone_will_be_called)
        val messageWithInfo = String.format(title, phone)
        builder.setTitle(this.getString(R.string.phone_call))
            .setMessage(messageWithInfo)
            .setPositiveButton(this.getString(R.string.call)) { dialog, _ ->
                try {
                    if (validateCallPermissions(this)) {
                        startActivity(
                            Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone))
                        )
                        dialog.dismiss()
                    }
                } catch (ex: SecurityException) {
                    if (validateCallPermissions(this)) {
                        startActivity(
                            Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone))
                        )
                        dialog.dismiss()
                    }
                }
            }
            .setNegativeButton(this.getString(R.string.label_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
        return builder.create()
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it requests permission and
     * returns false; the user's answer arrives later in onRequestPermissionsResult, not here.
     */
    private fun validateCallPermissions(activity: AppCompatActivity) : Boolean {
        val permission = arrayOf(android.Manifest.permission.CALL_PHONE)
        if (!activity.checkPermissions(permission)) {
            // The request code must match the case in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, permission, SOSFragment.CALL_PERMISSION_REQUEST)
            return false
        } else {
            return true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // This case reacts to CALL_PERMISSION_REQUEST only.
            SOSFragment.CALL_PERMISSION_REQUEST ->
                permissionGranted = true
        }
    }

    /**
     * Returning true keeps the options menu enabled even when a non-admin gets no items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (CommonUtils.userIsAdmin()) {
            menuInflater.inflate(R.menu.menu_edit, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Switching on attaches the swipe helper and rebuilds the list in edit mode. Switching off
        // detaches the helper by passing null and rebuilds again. The item title swaps between
        // Done and Edit to match.
        if (item.itemId == R.id.action_edit) {
            if (!editModeOn) {
                if (itemTouchHelper == null) {
                    itemTouchHelper = ItemTouchHelper(
                        SwipeToDeleteCallback(
                        this,
                        adapter, finList, this)
                    )
                }
                item.title = getString(R.string.btn_done)
                editModeOn = true
                itemTouchHelper?.attachToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView_travelers))
                createOrUpdateList(editModeOn)
            } else {
                item.title = getString(R.string.label_edit)
                editModeOn = false
                itemTouchHelper?.attachToRecyclerView(null)
                createOrUpdateList(editModeOn)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Public, so other objects holding this activity can refresh the list; it keeps the current
     * edit mode.
     */
    fun externalUpdate() {
        createOrUpdateList(editModeOn)
        adapter.notifyDataSetChanged()
    }

    /**
     * Up navigation behaves exactly like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    // Renders a view into a bitmap at its unconstrained measured size
    private class SymbolGenerator {
        companion object {

            /**
             * With UNSPECIFIED on both axes the view takes its natural size. Calling layout at
             * (0,0) is needed because a never-attached view has no bounds to draw into. ARGB_8888
             * uses 4 bytes per pixel, so a 1080×1400 view needs about 6 MB.
             */
            fun generate(view: View): Bitmap {
                val spec = View.MeasureSpec.makeMeasureSpec(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED
                )
                view.measure(spec, spec)
                val measuredWidth = view.measuredWidth
                val measuredHeight = view.measuredHeight
                view.layout(0, 0, measuredWidth, measuredHeight)
                val r = Bitmap.createBitmap(
                    measuredWidth,
                    measuredHeight,
                    Bitmap.Config.ARGB_8888
                )
                r.eraseColor(Color.TRANSPARENT)
                val canvas = Canvas(r)
                view.draw(canvas)
                return r
            }
        }

    }
}
