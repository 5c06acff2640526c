/*
 * Shows the users who belong to the current trip and, when one is tapped, makes that user the
 * trip's contact, then closes. onCreate sets up the theme, toolbar and list before
 * createOrUpdateList fills the adapter. The list is built from the app store's user map, filtered
 * against the trip data's user_ids keys and sorted by name. The adapter's click callback updates
 * UserHelper.tripData, passes a map with one "contact" entry to FirebaseHelper.changeTripData and
 * finishes.
 */
package com.belrizo.belrizo.ui.utils.contacts.view

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.contacts.adapters.TripContactListAdapter

class TripContactSelectorActivity : AppCompatActivity() {

    /**
     * Built lazily on first use in onCreate; the lambda receives the tapped TripUser as `it`.
     */
    private val adapter: TripContactListAdapter by lazy {
        TripContactListAdapter {
            val updates = mutableMapOf<String, Any>().apply {
                UserHelper.tripData.apply {
                    put("contact", it.uid)
                    // Sets contact on the trip data object and assigns that object back to
                    // UserHelper.tripData.
                    contact = it.uid
                    UserHelper.tripData = this
                }
            }
            FirebaseHelper.getInstance().changeTripData(updates)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        setContentView(R.layout.activity_trip_contact_selector)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarTCSelector))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<RecyclerView>(R.id.recyclerViewTPS).adapter = adapter

        createOrUpdateList()
    }

    private fun createOrUpdateList() {
        // Example: usersMap holds keys a, b and c, and user_ids holds a and c, so the adapter gets
        // the users for a and c ordered by name.
        adapter.setList(appStore.state.usersMap.run {
            val users = mutableListOf<TripUser>()
            forEach { (key, user) ->
                if (UserHelper.tripData.user_ids.containsKey(key)) {
                    users.add(user)
                }
            }
            users.sortedBy { it.name }
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow acts like back, so the screen closes without changing the
        // contact.
        onBackPressed()
        return true
    }
}
