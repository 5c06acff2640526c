/*
 * Builds the SOS screen. It binds the trip data and SOSViewModel to the layout, lists the trip's
 * contacts sorted by name, and shows the trip's lead contact on its own button. Trip and contact
 * updates come from UserHelper observables tied to the view lifecycle. A delayed call repeats the
 * lead-contact lookup after five seconds. Tapping a contact opens a confirmation dialog, and a
 * call is placed only if CALL_PHONE is already granted. The SOS call and message buttons get their
 * dialogs from the view model.
 */
package com.belrizo.belrizo.ui.sos.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.belrizo.domain.entities.ConversationEntity
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.databinding.FragmentSoBinding
import com.belrizo.belrizo.extension.checkPermissions
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.sos.adapter.ContactListSOSAdapter
import com.belrizo.belrizo.ui.sos.viewmodel.SOSViewModel
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils

class SOSFragment : Fragment() {

    companion object {
        /**
         * Request code that onRequestPermissionsResult compares against to spot the
         * call-permission request.
         */
        const val CALL_PERMISSION_REQUEST = 301

        fun newInstance() = SOSFragment()
    }

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(SOSViewModel::class.java)
    }

    lateinit var binding: FragmentSoBinding
    private var permissionGranted = false

    /**
     * Lazy, so that the click lambda can use the fragment. Tapping any contact row opens the call
     * dialog for that contact's phone number.
     */
    private val adapterContacts: ContactListSOSAdapter by lazy {
        ContactListSOSAdapter({ contact ->
            dialogPhoneCall(contact.phone).show()
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_so, container, false)
        binding.viewModel = viewModel
        binding.tripData = UserHelper.tripData
        binding.lifecycleOwner = this

        binding.rvContacts.adapter = adapterContacts
        // Repeats the lead-contact lookup 5000 ms later. setTripContact shows the button only when
        // the user is present in appStore's usersMap, so this later lookup can succeed where an
        // earlier one found nothing.
        Handler().postDelayed({
            setTripContact()
        }, 5000)

        // On each new trip value, the layout is rebound, the header image is reloaded and the lead
        // contact is looked up again. executePendingBindings applies the binding at once instead
        // of on the next frame.
        UserHelper.tripObservable.observe(viewLifecycleOwner, {
            binding.tripData = it
            CommonUtils.loadHeader(binding.imageParalaxSos)

            setTripContact()
            binding.executePendingBindings()
        })

        // Contacts arrive as a map, so the values are copied into a list and sorted by name with
        // compareValues before they replace the adapter's list.
        UserHelper.contactsTripObservable.observe(viewLifecycleOwner, { map ->

            adapterContacts.setList(map.values.toList().sortedWith(Comparator { p0, p1 ->
                compareValues(p0.name, p1.name)
            }))

        })

        binding.btnCallSOS.setOnClickListener {
            context?.let { context ->
                viewModel.callSOSContactDialog(context, UserHelper.tripData.contact).show()
            }
        }
        binding.btnMessageSOS.setOnClickListener {

            // Looks up the conversation by the current trip id. If the trip has no conversation,
            // msgSOSContactDialog receives null.
            val chatMap: MutableMap<String, ConversationEntity> =
                appStore.state.chatItemsMap

            context?.let { context ->
                viewModel.msgSOSContactDialog(
                    context,
                    chatMap[UserHelper.tripId],
                    getString(R.string.emergency_message_placeholder)
                ).show()
            }
        }
        return binding.root
    }

    /**
     * Builds the dialog but does not show it, so callers must call show(). The Call button starts
     * an ACTION_CALL intent only when validateCallPermissions returns true. Otherwise it asks for
     * CALL_PHONE and no call is made. context!! throws if the fragment is not attached.
     */
    fun dialogPhoneCall(phone: String): AlertDialog {

        val builder = AlertDialog.Builder(context!!)
        val message = String.format(resources.getString(R.string.phone_will_be_called), phone)

        builder.setTitle(getString(R.string.phone_call)).setMessage(message)
            .setPositiveButton(getString(R.string.call)) { dialog, which ->
                try {
                    // The cast throws if the host activity is not an AppCompatActivity.
                    if ((activity as AppCompatActivity).validateCallPermissions()) {
                        startActivity(
                            Intent(
                                Intent.ACTION_CALL,
                                Uri.parse("tel:$phone")
                            )
                        )
                        dialog.dismiss()
                    }
                } catch (e: SecurityException) {
                    if ((activity as AppCompatActivity).validateCallPermissions()) {
                        startActivity(
                            Intent(
                                Intent.ACTION_CALL,
                                Uri.parse("tel:$phone")
                            )
                        )
                        dialog.dismiss()
                    }
                }
            }
            .setNegativeButton(getString(R.string.label_cancel)) { dialog, which ->
                dialog.dismiss()
            }

        return builder.create()
    }

    /**
     * Looks up the lead contact in appStore's usersMap using the trip's contact id. When the user
     * is found, it shows the button with their name, profile image and status. Each call sets a
     * new click listener that captures the user found in that call. A tap then does nothing when
     * no user was found or the phone number is empty.
     */
    private fun setTripContact() {
        Log.d("SOSFRAGMENT", "Lead Contact: ${UserHelper.tripData.contact}")
        val userContact: TripUser? =
            appStore.state.usersMap[UserHelper.tripData.contact]
        userContact?.let { contact ->
            Log.d("SOSFRAGMENT", "Exists!! -> ${contact.name}")

            binding.btnMainConctact.visibility = View.VISIBLE
            binding.tvUsernameContact.text = contact.name
            ImageUtils.loadProfileImageLocal(contact.uid, binding.ivImageContact)
            CommonUtils.setStatus(contact, binding.ivStatusLcTl, 3)
        }

        binding.btnMainConctact.setOnClickListener {
            if (userContact != null && userContact.phone.isNotEmpty()) {
                dialogPhoneCall(userContact.phone).show()
            }
        }
    }

    /**
     * Returns true when CALL_PHONE is already held. Otherwise it starts the system permission
     * request under CALL_PERMISSION_REQUEST and returns false, so the caller must not place the
     * call yet. The user has to tap Call again after granting the permission.
     */
    private fun AppCompatActivity.validateCallPermissions(): Boolean {
        val permissions: Array<String> = arrayOf(android.Manifest.permission.CALL_PHONE)
        if (!checkPermissions(permissions)) {
            ActivityCompat.requestPermissions(
                this,
                permissions,
                CALL_PERMISSION_REQUEST
            )
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CALL_PERMISSION_REQUEST) {
            permissionGranted = true
        }
    }
}
