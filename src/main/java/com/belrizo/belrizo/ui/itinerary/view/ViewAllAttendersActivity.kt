/*
 * Shows the users linked to one itinerary activity, either its attenders or the users checked in
 * to it, chosen by a boolean intent extra. onCreate binds the layout, finds the activity by id in
 * the app store's sorted itinerary list, sets the view model's isAttending flag, starts the
 * matching fetch and attaches a ViewAllAdapter built for that activity. Results arrive through
 * usersLiveData and are pushed into the adapter. If no activity matches the id, no adapter is
 * created and every update is dropped by the null-safe call.
 */
package com.belrizo.belrizo.ui.itinerary.view

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.base.BaseToolbarAppCompatActivity
import com.belrizo.belrizo.databinding.ActivityViewAllAttendersBinding
import com.belrizo.belrizo.ui.itinerary.adapter.ViewAllAdapter
import com.belrizo.belrizo.ui.itinerary.viewmodel.ViewAllAttendersViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors

/**
 * Intent extra keys that ItineraryDetailViewModel also puts in the bundle it uses to launch this
 * screen, so both sides must use these constants.
 */
const val ACTIVITY_ID_EXTRA = "activity_id_extra"
const val ACTIVITY_FOR_CHECK_IN = "activity_for_check_in"

class ViewAllAttendersActivity : BaseToolbarAppCompatActivity() {

    override fun toolbar(): Toolbar = findViewById(R.id.toolbar)

    private val viewModel: ViewAllAttendersViewModel
            by lazy { ViewModelProvider(this)[ViewAllAttendersViewModel::class.java] }

    private var adapter: ViewAllAdapter? = null

    private lateinit var binding: ActivityViewAllAttendersBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        with(DataBindingUtil.setContentView<ActivityViewAllAttendersBinding>(this, R.layout.activity_view_all_attenders)) {
            super.onCreate(savedInstanceState)
            ThemeColors(this@ViewAllAttendersActivity)
            binding = this
            viewModel = this@ViewAllAttendersActivity.viewModel
            recyclerAttenders.addItemDecoration(DividerItemDecoration(applicationContext, DividerItemDecoration.VERTICAL))
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val activityId = intent.extras?.getString(ACTIVITY_ID_EXTRA)
        // Both a missing key and null extras resolve to false, so a launch without the flag shows
        // attenders.
        val forCheckIn = intent.extras?.getBoolean(ACTIVITY_FOR_CHECK_IN) ?: false
        appStore.state.itineraryListSorted.firstOrNull { it.id == activityId }?.let {

            // Check-in mode clears isAttending and retitles the toolbar, while attender mode keeps
            // the layout's title. In check-in mode the adapter is built before the fetch starts,
            // and in attender mode after it.
            if (forCheckIn) {
                viewModel.isAttending = false
                binding.toolbar.title = getString(R.string.title_checked_in)
                adapter = ViewAllAdapter(it)
                viewModel.getAllChecksFromItinerary(it)
                binding.recyclerAttenders.adapter = adapter
            } else {
                viewModel.isAttending = true
                viewModel.getAllAttendersFromItinerary(it)
                adapter = ViewAllAdapter(it)
                binding.recyclerAttenders.adapter = adapter
            }

        }
        // Registered after the lookup, so adapter is only null when no activity matched the id.
        viewModel.usersLiveData.observe(this) {
            adapter?.setData(it)
        }
    }
}
