/*
 * Lets the user choose travelers from the users in appStore's usersMap and hands the chosen uids
 * back to the caller as the activity result. onCreate reads intent extras to pick one of three
 * modes: single (TRANSACTION_ONE), several (TRANSACTION_TWO_OR_MORE), or a default mode that
 * leaves out the current user. invitedMap holds the state for all of them: onCreate sets each
 * candidate uid to false and marks preselected uids true, and each adapter tap flips one entry. A
 * result holds only the true entries, under INVITED_USERS_IS. Single mode can finish on a tap; the
 * other modes finish only from the save menu item.
 */
package com.belrizo.belrizo.ui.chat.newgroupchat.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.attenders.adapter.AttendeesAdapterVh
import java.util.HashMap

class InvitedSelectorActivity : AppCompatActivity() {

    /**
     * Maps uid to whether that user is currently selected; the same instance is passed to the
     * adapter on each reload.
     */
    val invitedMap = HashMap<String, Boolean>()
    var oneTraveler = false
    var oneTravelerInFor = false
    private var severalTravelers = false
    /**
     * Stays true only when no preselection extra arrived, so the reset in reloadList cannot
     * overwrite uids that onCreate marked true.
     */
    private var firstTimeSelected = true
    /**
     * Echoed back in the several-mode result; it stays 0 when the caller sent no LIST_POSITION.
     */
    private var listPosition = 0

    private val adapter by lazy {
        AttendeesAdapterVh { tripUser, isIncluded ->
            if (oneTraveler) {
                // Single mode toggles without reloading the list, and the check below decides at
                // once whether the activity can finish.
                invitedMap[tripUser.uid] = !isIncluded

                val invitedTrueMap = HashMap<String, Boolean>()
                invitedMap.forEach {
                    if (it.value) {
                        invitedTrueMap[it.key] = true
                    }
                }

                // Example: with one uid preselected, tapping a second uid gives two true entries
                // and a toast. Tapping the preselected uid drops the count to zero and also gives
                // a toast.
                if (invitedTrueMap.size == 1) {
                    // Extras go onto the launching intent itself, so whatever extras the caller
                    // sent are returned alongside them.
                    intent.putExtra(INVITED_USERS_IS, invitedTrueMap)
                    intent.putExtra(TRANSACTION_ONE, true)

                    if (oneTravelerInFor) {
                        intent.putExtra(TRANSACTION_ONE_FOR, true)
                    }

                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    Toast.makeText(this, getString(R.string.select_one_travel), Toast.LENGTH_SHORT).show()
                }

            } else {
                invitedMap[tripUser.uid] = !isIncluded
                reloadList()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeColors(this)
        setContentView(R.layout.activity_invited_selector)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarInvitedSelector))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<RecyclerView>(R.id.recyclerViewInvitedPicker).adapter = adapter

        if (intent.hasExtra(TRANSACTION_ONE)) {
            Toast.makeText(this, getString(R.string.select_one_travel), Toast.LENGTH_SHORT).show()
            oneTraveler = true
        }

        if (intent.hasExtra(TRANSACTION_TWO_OR_MORE)) {
            Toast.makeText(this, getString(R.string.select_several_travels), Toast.LENGTH_SHORT).show()
            severalTravelers = true

            if (intent.hasExtra(LIST_POSITION)) {
                listPosition = intent.getIntExtra(LIST_POSITION, 0)
                Log.d("ON_OBSERVER_SUBGROUPS:", "ISA pos: $listPosition")
            }
        }

        if (intent.hasExtra(TRANSACTION_ONE_FOR)) {
            oneTravelerInFor = true
        }

        // In single and several modes the current user can be picked; in the default mode that uid
        // gets no entry and never shows in the list.
        appStore.state.usersMap.forEach {
            if (oneTraveler || severalTravelers) {
                invitedMap[it.value.uid] = false
            } else if (it.value.uid != UserHelper.uid) {
                invitedMap[it.value.uid] = false
            }
        }

        // Preselected uids are set true even if they are missing from usersMap.
        if (intent.hasExtra(ACTUAL_INVITED_USERS_IS)) {
            val actualInvitedUsersIs = intent.getSerializableExtra(ACTUAL_INVITED_USERS_IS) as HashMap<String, Boolean>
            actualInvitedUsersIs.forEach {
                invitedMap[it.key] = true
            }
            firstTimeSelected = false
        }

        reloadList()
    }

    private fun reloadList() {
        // When nothing was preselected, the first call sets every uid in usersMap to false, the
        // current user's included only in single and several modes.
        if (firstTimeSelected) {
            appStore.state.usersMap.forEach {
                if (oneTraveler || severalTravelers || it.value.uid != UserHelper.uid) {
                    invitedMap[it.value.uid] = false
                }
            }
            firstTimeSelected = false
        }

        // The adapter receives the whole map, including false entries.
        adapter.setList(invitedMap)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            val it = Intent()
            val invitedTrueMap = HashMap<String, Boolean>()
            invitedMap.forEach {
                if (it.value) {
                    invitedTrueMap[it.key] = true
                }
            }

            // Save in single mode applies the same exactly-one rule as a tap, but builds a fresh
            // result Intent.
            if (oneTraveler) {
                if (invitedTrueMap.size == 1) {
                    it.putExtra(INVITED_USERS_IS, invitedTrueMap)
                    it.putExtra(TRANSACTION_ONE, true)

                    if (oneTravelerInFor) {
                        it.putExtra(TRANSACTION_ONE_FOR, true)
                    }

                    setResult(RESULT_OK, it)
                    finish()
                } else {
                    Toast.makeText(this, getString(R.string.select_one_travel), Toast.LENGTH_SHORT).show()
                }

            } else if (severalTravelers) {
                // With nothing selected in several mode, save does nothing and shows no message.
                if (invitedTrueMap.isNotEmpty()) {
                    it.putExtra(INVITED_USERS_IS, invitedTrueMap)
                    it.putExtra(TRANSACTION_TWO_OR_MORE, true)
                    it.putExtra(LIST_POSITION, listPosition)
                    setResult(RESULT_OK, it)
                    finish()
                }
            } else {
                // The default mode needs at least two selected users, for example two other
                // members; a single pick only shows a toast.
                if (invitedTrueMap.size >= 2) {
                    it.putExtra(INVITED_USERS_IS, invitedTrueMap)
                    setResult(RESULT_OK, it)
                    finish()
                } else {
                    Toast.makeText(this, getString(R.string.label_select_more_users), Toast.LENGTH_SHORT).show()
                }
            }
        }

        // The superclass result is returned even after save has been handled or the activity has
        // finished.
        return super.onOptionsItemSelected(item)
    }
}
