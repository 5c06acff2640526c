/*
 * Lets the user edit their name, phone, email, about text, birthday visibility and profile
 * picture, then saves only what changed. The fields are prefilled from a user snapshot taken from
 * UserHelper when the activity is constructed. The phone field is parsed with libphonenumber
 * against the device locale's country, then recoloured and rewritten in international format. The
 * fromKey flag makes only key-driven edits trigger validation, so the rewrite does not re-enter
 * it. A picked image reaches viewModel.imagePath and viewModel.pathImage, and the save action
 * sends changed fields and any new image through FirebaseHelper.
 */
package com.belrizo.belrizo.ui.profile.editprofile.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.belrizo.belrizo.R
import com.belrizo.belrizo.databinding.ActivityEditProfileBinding
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.profile.editprofile.viewmodel.EditProfileViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.FileUtils
import com.belrizo.belrizo.utils.ImageUtils
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.Locale
import tech.mingxi.mediapicker.MXMediaPicker
import androidx.appcompat.app.AppCompatActivity

const val EXTRA_EDIT_PROFILE_DATA = "extra_edit_profile_data"

class EditProfileActivity : AppCompatActivity() {

    lateinit var binding: ActivityEditProfileBinding

    private val viewModel by lazy { ViewModelProviders.of(this).get(EditProfileViewModel::class.java) }

    /**
     * Snapshot read once, at construction. Save compares the edited fields against this object,
     * not against fresh data.
     */
    private val user = UserHelper.getUserData()

    lateinit var phoneUtil: PhoneNumberUtil

    /**
     * Set true by the key listener. validatePhone clears it before its own setText, so the text
     * change that setText causes does not validate again.
     */
    private var fromKey = false

    /**
     * Result of the most recent validatePhone call. onOptionsItemSelected reruns validation before
     * reading it.
     */
    var phoneNumberIsValid = false

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeColors(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_profile)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        this.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarEditProfile))

        supportActionBar?.title = ""
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // phoneUtil must be created before setUpEditProfile, which calls validatePhone on this
        // lateinit field; swapping the two lines would throw UninitializedPropertyAccessException.
        phoneUtil = PhoneNumberUtil.createInstance(this)
        setUpEditProfile()
        CommonUtils.loadHeader(binding.imageParalaxEp)

        // Listeners are attached after the fields are prefilled, so the initial inserts do not
        // fire the text watcher.
        setTextChangeListener()
        /**
         * Interactions
         */
        binding.btnEditProfilePhoto.setOnClickListener {
            // On SDK 29 and above the picker result comes back through onActivityResult under
            // request code FileUtils.MEDIA_PICKER_REQUEST.
            if(CommonUtils.isUpperSDK29()){
                FileUtils.mediaPickerOne(this)
            } else {
                viewModel.onImageChangeClick(this)
            }

        }

        // Fires for any change to imagePath, including the one made in onActivityResult, and
        // reloads the profile image from that file.
        viewModel.imagePath.observe(this, Observer {
            ImageUtils.loadImageByFile(it, findViewById(R.id.ivImageProfileEp))
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; a cancelled or failed pick leaves the current image and
        // pathImage unchanged.
        when (resultCode) {
            Activity.RESULT_OK -> {
                // Request code used by the media picker
                if (requestCode == FileUtils.MEDIA_PICKER_REQUEST && data != null) {
                    MXMediaPicker.getInstance().getSelectedItems(resultCode, data)?.also {
                        // Each selected item overwrites the previous one, so with several items
                        // the last one wins.
                        for (item in it) {
                            binding.ivImageProfileEp.setImageURI(Uri.parse(item.uri))
                            viewModel.imagePath.value = item.path
                            viewModel.pathImage = item.path
                        }
                    }
                }
            }
        }

    }

    private fun setTextChangeListener(){
        // Returning false leaves the key event unconsumed, so typing works normally; the listener
        // only raises the flag.
        binding.editTextPhoneEp.setOnKeyListener { _, _, _ ->
            fromKey = true
            false
        }
        binding.editTextPhoneEp.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (fromKey) validatePhone(binding.editTextPhoneEp.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            val values = mutableMapOf<String,Any>()

            // Revalidates so the flag matches the current text; this also reformats the field
            // before it is compared at the phone check below. An empty phone fails parsing and so
            // counts as invalid, but the isNotEmpty check still lets it be saved.
            validatePhone(binding.editTextPhoneEp.text.toString())
            if (!phoneNumberIsValid && binding.editTextPhoneEp.text.toString().isNotEmpty()) {
                Toast.makeText(applicationContext, applicationContext.getString(R.string.invalid_phone_number), Toast.LENGTH_SHORT)
                    .show()
            } else {
                if (binding.editTextUsernameEp.text.toString() != user.name) {
                    values["name"] = binding.editTextUsernameEp.text.toString()
                }
                // The field now holds the international format. If the stored phone was saved in
                // another format, "phone" is sent even when the user did not touch it.
                if (binding.editTextPhoneEp.text.toString() != user.phone) {
                    values["phone"] = binding.editTextPhoneEp.text.toString()
                }
                if (binding.editTextEmailEp.text.toString() != user.email) {
                    values["email"] = binding.editTextEmailEp.text.toString()
                }
                if (binding.editTextAboutEp.text.toString() != user.other) {
                    values["other"] = binding.editTextAboutEp.text.toString()
                }
                // Checked means show, while the stored flag means hide, so equal values signal a
                // change. Example: hideBirthday is true and the switch is checked, so
                // hide_birthday = false is sent. A hidden switch is skipped entirely.
                if (binding.switchBday.visibility == View.VISIBLE && binding.switchBday.isChecked == user.hideBirthday) {
                    values["hide_birthday"] = !binding.switchBday.isChecked
                }
                // A new image alone also counts as a change (else branch). In every branch the
                // activity finishes right after issuing the calls, without waiting on them.
                if (values.isNotEmpty()) {
                    FirebaseHelper.getInstance().updateProfile(values)
                    Toast.makeText(
                        this@EditProfileActivity,
                        getString(R.string.saved_changes),
                        Toast.LENGTH_SHORT
                    ).show()
                    if(viewModel.pathImage.isNotEmpty()){
                        FirebaseHelper.getInstance().uploadImageProfileToFirebaseStorage(
                            viewModel.pathImage, this@EditProfileActivity)
                    }
                    finish()
                } else {
                    if(viewModel.pathImage.isNotEmpty()){
                        FirebaseHelper.getInstance().uploadImageProfileToFirebaseStorage(
                            viewModel.pathImage, this)
                        finish()
                    } else {
                        Toast.makeText(this, getString(R.string.no_changes), Toast.LENGTH_SHORT)
                            .show()
                        finish()
                    }
                }
            }
        }

        // Delegates for every item, including after a save; the up arrow is handled in
        // onSupportNavigateUp.
        return super.onOptionsItemSelected(item)
    }



    private fun setUpEditProfile(){
        ImageUtils.loadProfileImageLocal(UserHelper.getUid(), binding.ivImageProfileEp)
        // Inserting at index 0 into the still-empty Editable prefills each field with the stored
        // value.
        binding.editTextUsernameEp.text.insert(0, user.name)
        binding.editTextAboutEp.text.insert(0, user.other)
        binding.editTextPhoneEp.text.insert(0, user.phone)
        binding.editTextEmailEp.text.insert(0, user.email)

        // The birthday switch and its description appear only when the user has a date of birth
        // and the trip data does not hide birthdays for everyone.
        if (user.dob.isNotEmpty()) {
            if(UserHelper.getTripData().hide_birthdays){
                findViewById<Switch>(R.id.switchBday).visibility = View.GONE
                findViewById<TextView>(R.id.tvHideDesc).visibility = View.GONE
            } else {
                // Inverted mapping: a hidden birthday shows the switch unchecked, and the
                // description text is chosen to match.
                binding.switchBday.isChecked = !user.hideBirthday
                if(user.hideBirthday) {
                    binding.tvHideDesc.text = getString(R.string.show_birthday_desc_no)
                } else {
                    binding.tvHideDesc.text = getString(R.string.show_birthday_desc)
                }
                // Keeps the description in step with the switch as the user toggles it; nothing is
                // saved until the save action runs.
                binding.switchBday.setOnClickListener {
                    if(binding.switchBday.isChecked){
                        binding.tvHideDesc.text = getString(R.string.show_birthday_desc)
                    } else {
                        binding.tvHideDesc.text = getString(R.string.show_birthday_desc_no)
                    }
                }
            }
        } else {
            findViewById<Switch>(R.id.switchBday).visibility = View.GONE
            findViewById<TextView>(R.id.tvHideDesc).visibility = View.GONE
        }

        // Formats the prefilled phone, sets its colour and sets phoneNumberIsValid, so a save
        // without any edits has a defined result.
        validatePhone(binding.editTextPhoneEp.text.toString())
    }

    private fun validatePhone(phone: String){
        try {
            val locale = Locale.getDefault()
            val isoCode = locale.country
            // Spaces are stripped first. The locale's country code is the default region used for
            // numbers written without a leading +.
            val phoneNumber = phoneUtil.parse(phone.replace(" ",""), isoCode)
            if(phoneUtil.isValidNumber(phoneNumber)) {
                binding.editTextPhoneEp.setTextColor(ContextCompat.getColor(
                    applicationContext,
                    R.color.offline_color
                ))
                phoneNumberIsValid = true
            } else {
                binding.editTextPhoneEp.setTextColor(ContextCompat.getColor(
                    applicationContext, R.color.colorPrimary))
                phoneNumberIsValid = false
                Log.e("INVALID- PHONE->>", phone)
            }
            // Must come before setText, or the afterTextChanged call it triggers would validate
            // and setText again.
            fromKey = false
            binding.editTextPhoneEp.setText(phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL))
            // setText moves the cursor to the start, so it is put back at the end for further
            // typing.
            binding.editTextPhoneEp.setSelection(binding.editTextPhoneEp.length())
        } catch (e: NumberParseException) {
            binding.editTextPhoneEp.setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.colorPrimary
                )
            )
            phoneNumberIsValid = false
            Log.e("EXCEPTION- PHONE->>", e.message.toString())
        }

    }

    /**
     * Makes the toolbar's up arrow behave like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
