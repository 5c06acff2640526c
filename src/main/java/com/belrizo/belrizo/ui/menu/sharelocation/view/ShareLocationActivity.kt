/*
 * Shows and changes how the signed-in user shares their location on the current trip. On creation
 * it reads the stored sharing mode from ShareLocationViewModel and preselects the matching radio
 * button. Each later selection is written through FirebaseHelper. It also shows banners when
 * location is disabled and when the trip is outside its start and end dates. A
 * dialog-then-permission flow hides the location banner once permission is granted.
 */
package com.belrizo.belrizo.ui.menu.sharelocation.view

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.belrizo.belrizo.R
import com.belrizo.belrizo.databinding.ActivityShareLocationBinding
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.menu.sharelocation.viewmodel.ShareLocationViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.CommonUtils
import java.util.Date

class ShareLocationActivity : AppCompatActivity(), PermissionsListener {

    lateinit var binding: ActivityShareLocationBinding
    /**
     * Created on first access, which happens when the binding receives its view model in onCreate.
     */
    val viewModel by lazy {  ViewModelProviders.of(this).get(ShareLocationViewModel::class.java) }
    /**
     * This must be the instance that issued the request, because onRequestPermissionsResult
     * forwards the result to it. It is replaced on each button-triggered request.
     */
    private var permissionsManager = PermissionsManager(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mContext = this
        ThemeColors(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_share_location)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        setSupportActionBar(findViewById(R.id.toolbar_share_location))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        // The activation banner shows only while the stored user data has location disabled;
        // onPermissionResult hides it again.
        if (!UserHelper.getUserData().locationEnabled)
            binding.locationIsEnabled.visibility = View.VISIBLE

        // The view model's localized label is compared against these same string resources, so
        // both sides must use identical resources for a button to be preselected.
        val locationType = viewModel.getUserLocationType(mContext)
        if (locationType == getString(R.string.group))
            binding.rbGroup.isChecked = true
        else if (locationType == getString(R.string.admin))
            binding.rbAdmins.isChecked = true
        else if (locationType == getString(R.string.location_user_incognito))
            binding.rbIncognito.isChecked = true
        else
        {
            // No stored type matched, so all three buttons are left unchecked.
            binding.rbGroup.isChecked = false
            binding.rbAdmins.isChecked = false
            binding.rbIncognito.isChecked = false
        }

        // The listener is attached only after the initial check above, so restoring the saved
        // choice does not write it back. Later selections send the firebase_* strings, which
        // differ from the display labels used when reading.
        binding.radioGroup.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_admins -> {
                    FirebaseHelper.getInstance().changeUserLocationType(getString(R.string.firebase_admin))
                }
                R.id.rb_group -> {
                    FirebaseHelper.getInstance().changeUserLocationType(getString(R.string.firebase_group))
                }
                R.id.rb_incognito -> {
                    FirebaseHelper.getInstance().changeUserLocationType(getString(R.string.firebase_incognito))
                }
            }
        })

        // The two date checks run independently; if both held, the ended title would overwrite
        // this one. In the not-started case the description keeps its layout text.
        if (Date().before(UserHelper.getTripData().startDate))
        {
            binding.tripInfo.visibility = View.VISIBLE
            binding.tvTitleInfo.text = String.format(getString(R.string.trip_not_started_title), UserHelper.getTripData().name)
        }
        if (Date().after(UserHelper.getTripData().endDate))
        {
            binding.tripInfo.visibility = View.VISIBLE
            binding.tvTitleInfo.text = String.format(getString(R.string.trip_ended_title), UserHelper.getTripData().name)
            binding.tvDescInfo.text = getString(R.string.trip_ended_message)
        }

        binding.bActivateLocation.setOnClickListener {
            // The callback receives whether the user agreed in the dialog. Only then is a fresh
            // PermissionsManager built and the system permission request made.
            CommonUtils.locationDialog(this) { permission ->
                if (permission) {
                    permissionsManager = PermissionsManager(this)
                    permissionsManager.requestLocationPermissions(this)
                }
            }.show()
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onExplanationNeeded(permissionsToExplain: MutableList<String>?) {}

    /**
     * Reached through permissionsManager after a request; a denial leaves the banner visible.
     */
    override fun onPermissionResult(granted: Boolean) {
        if (granted) {
            binding.locationIsEnabled.visibility = View.GONE
        }
    }
}
