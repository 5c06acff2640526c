/*
 * Lets the user choose how an activity's attendance is restricted (public, group or selected) and,
 * in the selected mode, tick trip users and subgroups one by one, then returns the choice to the
 * caller as an activity result. onCreate restores the incoming privacy and invitations. The radio
 * listener switches which views are visible. reloadList builds the header-and-id rows once and
 * pushes them, together with the selection map, to the adapter. The save menu item packs the
 * result.
 */
package com.belrizo.belrizo.ui.utils.attenders

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.RadioButton

import androidx.appcompat.app.AppCompatActivity

import com.belrizo.belrizo.AppStore
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.ItineraryPrivacy
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.attenders.adapter.NewAttendeesAdapter

import kotlinx.android.synthetic.main.activity_attenders.*

class AttendersActivity : AppCompatActivity() {

    // Flat rows for the adapter. Each section starts with "header_" plus a localized label,
    // followed by user uids or "sg_"-prefixed subgroup keys. The list is built once and is only
    // ever appended to.
    private val finalList = mutableListOf<String>()

    // Selection state keyed like the finalList rows, where true means invited; only true entries
    // are returned on save.
    val attendeesMap = hashMapOf<String, Boolean>()

    // Guards the one-time build of finalList, so returning to the selected option does not append
    // the rows a second time.
    private var firstTimeSelected = true
    private val adapter:NewAttendeesAdapter by lazy{
        NewAttendeesAdapter { attendeesId: String, isEnabled: Boolean ->
            attendeesMap[attendeesId] = !isEnabled
            reloadList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        setContentView(R.layout.activity_attenders)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        setSupportActionBar(toolbarAttenders)

        val ab = supportActionBar
        ab?.setHomeButtonEnabled(true)
        ab?.setDisplayHomeAsUpEnabled(true)

        recyclerViewAttendees.adapter = adapter

        with(intent.extras) {
            // The privacy arrives as a Long, so 3L becomes 3 and picks the third branch. A missing
            // extra gives 0 and missing extras give null; neither matches a branch, so no radio
            // button is checked.
            val privacy = this?.getLong(ACTUAL_PRIVACY, 0)?.toInt()
            when (privacy){
                1 -> {
                    rbPublic.isChecked = true
                    setupRadioGroup(1)
                }
                2 -> {
                    rbGroup.isChecked = true
                    setupRadioGroup(2)
                }
                3 -> {
                    rbSelected.isChecked = true
                    setupRadioGroup(3)
                    // Set before the build below, so the reloadList call at the end skips its own
                    // identical build and only refreshes the adapter.
                    firstTimeSelected = false

                    // Read only in this branch; the cast requires the caller to pass a HashMap
                    // under this key.
                    val invitedUsers = intent.getSerializableExtra(ACTUAL_INVITED_USERS) as HashMap<String, Boolean>
                    // Add a list of activity users to fulfil the initial adapter.
                    for ((_, user) in AppStore.state.usersMap) { attendeesMap[user.uid] = false }
                    for ((key, _) in AppStore.state.subGroupsMap){ attendeesMap["sg_$key"] = false }

                    // Order the keys by their display name, descending
                    val initialList = attendeesMap.keys.toList().sortedByDescending {
                        if (it.contains("sg_")) {
                            // A subgroup missing from the store yields a null name, which sorts
                            // after every named entry in descending order.
                            AppStore.state.subGroupsMap[it.replace("sg_", "")]?.name
                        } else { UserHelper.tripUserByKey(it).name }
                    }
                    // Split the list in two groups users and groups and add the header
                    initialList.groupBy { it.contains("sg_") }.forEach { (isGroup, listCategory) ->
                        if (isGroup) {
                            finalList.add("header_${this@AttendersActivity.getString(R.string.groups)}")
                        } else {
                            finalList.add("header_${this@AttendersActivity.getString(R.string.attendees)}")
                        }
                        listCategory.forEach { finalList.add(it) }
                    }
                    // Restore the pre-selected attenders
                    invitedUsers.forEach { (userId, _) -> attendeesMap[userId] = true }
                    // Invited keys are marked after the rows are built. An invited key that is
                    // absent from the current users and subgroups stays in the map and is returned
                    // on save, but it has no visible row.
                    reloadList()
                }
            }
        }

        // Attached after the initial check above, so the privacy message only changes when the
        // user switches options.
        rgPrivacy.setOnCheckedChangeListener { radioGroup, selectedId ->
            when(radioGroup.findViewById<RadioButton>(selectedId)){
                rbPublic-> {
                    setupRadioGroup(1)
                    tvPrivacyMsg.text = getString(R.string.users_can_sign_up_for_the_activity)
                }
                rbGroup -> {
                    setupRadioGroup(2)
                    tvPrivacyMsg.text = getString(R.string.all_users_should_attend_to_the_activity)
                }
                rbSelected -> {
                    setupRadioGroup(3)
                    // If the list was not prefilled from the intent, this builds it on the first
                    // entry into the selected mode.
                    reloadList()
                    tvPrivacyMsg.text = getString(R.string.only_selected_users_will_attend)
                }
            }
        }
    }

    /**
     * Reload the list values based on
     * the actual mutableList and the
     * actual participants
     */
    internal fun reloadList() {
        // True until the first build, which happens either here or in the selected branch of
        // onCreate.
        if (firstTimeSelected) {
            // Add a list of activity users to fulfil the initial adapter.
            for ((_, user) in AppStore.state.usersMap) { attendeesMap[user.uid] = false }
            for ((key, _) in AppStore.state.subGroupsMap){ attendeesMap["sg_$key"] = false }

            // Order the keys by their display name, descending
            val initialList = attendeesMap.keys.toList().sortedByDescending {
                if (it.contains("sg_")) {
                    AppStore.state.subGroupsMap[it.replace("sg_", "")]?.name
                } else { UserHelper.tripUserByKey(it).name }
                }
            // Split the list in two groups users and groups and add the header
            initialList.groupBy { it.contains("sg_") }.forEach { (isGroup, listCategory) ->
                if (isGroup) {
                    // groupBy keeps the order of first appearance, so whichever kind comes first
                    // in the sorted list gets its header first.
                    finalList.add("header_${this@AttendersActivity.getString(R.string.groups)}")
                } else {
                    finalList.add("header_${this@AttendersActivity.getString(R.string.attendees)}")
                }
                listCategory.forEach { finalList.add(it) }
            }
            firstTimeSelected = false
        }
        // Passes the same list and map instances on every call; later calls only reflect toggles
        // recorded in attendeesMap.
        adapter.setList(finalList, attendeesMap)
    }

    /**
     * This method change visibilities based on
     * radio button selected
     * @param mSelectionId
     */
    private fun setupRadioGroup(mSelectionId: Int) {
        // Option 1 shows the signed-up message, 2 the all-users message and 3 only the attendee
        // list; textView8 is shown for 1 and 2, and any other value changes nothing.
        when (mSelectionId) {
            1 -> {
                recyclerViewAttendees.visibility = View.GONE
                tvSignedUpUsr.visibility = View.VISIBLE
                textView8.visibility = View.VISIBLE
                tvAllUsers.visibility = View.GONE
            }
            2 -> {
                recyclerViewAttendees.visibility = View.GONE
                tvSignedUpUsr.visibility = View.GONE
                textView8.visibility = View.VISIBLE
                tvAllUsers.visibility = View.VISIBLE
            }
            3 -> {
                recyclerViewAttendees.visibility = View.VISIBLE
                tvSignedUpUsr.visibility = View.GONE
                textView8.visibility = View.GONE
                tvAllUsers.visibility = View.GONE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save){
            val returnIntent = Intent()
            // The options are checked in radio order. If none is checked, for example when no
            // privacy was passed and the user never chose one, the screen closes without setting a
            // result.
            when {
                rbPublic.isChecked -> {
                    returnIntent.putExtra(ATTENDANCE, ItineraryPrivacy.public_.type)
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
                rbGroup.isChecked -> {
                    returnIntent.putExtra(ATTENDANCE, ItineraryPrivacy.group.type)
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
                rbSelected.isChecked -> {
                    val selectedMap = hashMapOf<String,Boolean>()
                    for ((user,isEnabled) in attendeesMap){
                        // Unticked entries are dropped, so the caller receives only invited ids,
                        // each mapped to true.
                        if (isEnabled) selectedMap[user] = true
                    }
                    returnIntent.putExtra(ATTENDANCE, ItineraryPrivacy.private_.type)
                    returnIntent.putExtra(INVITED_USERS, selectedMap)
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
                else -> finish()
            }
        }
        // Also reached after finish(), so the save item is passed to the default handler as well.
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves like back and sets no result here.
        onBackPressed()
        return true
    }
}
