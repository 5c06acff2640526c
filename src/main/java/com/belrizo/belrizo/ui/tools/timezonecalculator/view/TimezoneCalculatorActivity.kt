/*
 * Shows each destination from appStore.state with its local hour and a day label plus zone offset,
 * and lets the user pick a time in one destination to see every other destination at that same
 * instant. Three lists (cities, hours, details) are filled in one pass over destinationsMap and
 * handed to the adapter together, so the adapter reads them by matching index. onCreate builds all
 * three once. The adapter's click listener and the reload menu clear and rebuild only hours and
 * details, leaving citiesList as onCreate built it.
 */
package com.belrizo.belrizo.ui.tools.timezonecalculator.view

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.extension.withTimeZone
import com.belrizo.belrizo.ui.tools.timezonecalculator.adapter.TimezoneCalculatorAdapter
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.destinations.view.DestinationsActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class TimezoneCalculatorActivity : AppCompatActivity() {

    /**
     * Filled only in onCreate and never cleared, unlike hoursList and hourDetailList, which are
     * rebuilt on every pick and reload.
     */
    val citiesList: MutableList<String> = mutableListOf()
    val hoursList: MutableList<String> = mutableListOf()
    val hourDetailList: MutableList<String> = mutableListOf()
    /**
     * Holds the key of the last tapped destination; the reload menu resets it to empty.
     */
    var selectedCity: String = ""
    /**
     * Created on first access, which is the adapter assignment in onCreate; the listener gets the
     * tapped destination key and its row position.
     */
    private val adapter by lazy {
        TimezoneCalculatorAdapter(listener = { destination, position, view ->
            selectedCity = destination
            val city = appStore.state.destinationsMap[destination]
            val calendar: Calendar =  Calendar.getInstance(TimeZone.getTimeZone(city?.timeZone))
            TimePickerDialog(
                this,
                TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    // Setting the wall-clock time on a calendar in the tapped city's zone fixes an
                    // absolute instant. For example, 09:00 picked in a UTC+2 city gives 07:00 UTC,
                    // and each destination below formats that instant in its own zone.
                    calendar.set(Calendar.MINUTE, minute)
                    hoursList.clear()
                    hourDetailList.clear()
                    // Recompute every destination's hour relative to the time picked for the selected city
                    appStore.state
                        .destinationsMap.forEach { (_, timezone) ->
                            val hourTz = TimeZone.getTimeZone(timezone.timeZone)

                            // The hour string is taken at the picked instant, not at the current
                            // time.
                            val hourChange: String = DateUtils.getHourByTimeStampWithTimeZone(calendar.timeInMillis, hourTz)
                            hoursList.add(hourChange)

                            val date = Date(calendar.timeInMillis)
                            val time = date.withTimeZone(hourTz).time
                            val daySuffix = when {
                                // These two-argument checks compare the picked instant with the
                                // zone-shifted time. When none of them matches, the suffix is
                                // empty and the detail starts with ", ".
                                DateUtils.isToday(calendar.timeInMillis, time) -> {
                                    getString(R.string.notifications_today_title)
                                }
                                DateUtils.isTomorrow(calendar.timeInMillis, time) -> {
                                    getString(R.string.label_tomorrow)
                                }
                                DateUtils.isYesterday(calendar.timeInMillis, time) -> {
                                    getString(R.string.label_yesterday)
                                }
                                else -> {
                                    ""
                                }
                            }
                            if (city != null) {
                                // The offset is measured from the tapped city's zone, not from the
                                // one-argument default used in onCreate.
                                hourDetailList.add(daySuffix +", " + DateUtils.getHoursDiferenceByTimeZone(city.timeZone, timezone.timeZone))
                            }
                        }

                    // Runs only after the user confirms a time, so the adapter gets the rebuilt
                    // lists.
                    refreshList()
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), false
            ).show()
            refreshList()
            findViewById<RecyclerView>(R.id.recyclerView_tzc).scrollToPosition(position)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        setContentView(R.layout.activity_timezone_calculator)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarTZC))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<RecyclerView>(R.id.recyclerView_tzc).adapter = adapter

        val my = appStore.state

        my.destinationsMap.forEach {(key,value) ->
            citiesList.add(value.destinId)

            val hourTz = TimeZone.getTimeZone(value.timeZone)

            // The one-argument isToday/isTomorrow/isYesterday below have no picked instant to
            // compare against, unlike the picker's versions.
            hoursList.add(DateUtils.getHourByTimeZone(hourTz, Date()))
            val dateTz = Date()
            val time = dateTz.withTimeZone(hourTz).time
            val daySuffix = when {
                DateUtils.isToday(time) -> {
                    getString(R.string.notifications_today_title)
                }
                DateUtils.isTomorrow(time) -> {
                    getString(R.string.label_tomorrow)
                }
                DateUtils.isYesterday(time) -> {
                    getString(R.string.label_yesterday)
                }
                else -> {
                    ""
                }
            }
            // The offset uses the single-zone form of getHoursDiferenceByTimeZone.
            hourDetailList.add(daySuffix +", " + DateUtils.getHoursDiferenceByTimeZone(value.timeZone))
        }

        adapter.setList(this, citiesList, hourDetailList, hoursList)

        // A comparison needs at least two destinations. With fewer, the empty-state layout
        // appears, and admins see the add button instead of the message.
        if (citiesList.size < 2) {
            findViewById<ConstraintLayout>(R.id.layoutNoDestinations).visibility = View.VISIBLE
            if (CommonUtils.userIsAdmin()) {
                findViewById<TextView>(R.id.btnAddDestination).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvNoDestinMsg).visibility = View.GONE
            }
        }

        // finish() closes this screen after opening DestinationsActivity, so a later visit
        // rebuilds all lists in onCreate.
        findViewById<TextView>(R.id.btnAddDestination).setOnClickListener {
            goIntent(DestinationsActivity::class.java)
            finish()
        }
    }


    /**
     * Passes the current lists to the adapter without recomputing anything.
     */
    internal fun refreshList() {
        adapter.setList(this, citiesList, hourDetailList, hoursList)
    }


    /**
     * Discards any picked time and recomputes hours and details from the current moment, leaving
     * citiesList as it is.
     */
    private fun refreshListActualHour() {
        hoursList.clear()
        hourDetailList.clear()
        selectedCity = ""
        appStore.state
            .destinationsMap.forEach { (city, timezone) ->
                val hourTz = TimeZone.getTimeZone(timezone.timeZone)

                hoursList.add(DateUtils.getHourByTimeZone(hourTz, Date()))
                val dateTz = Date()
                val time = dateTz.withTimeZone(hourTz).time
                val daySuffix = when {
                    DateUtils.isToday(time) -> {
                        getString(R.string.notifications_today_title)
                    }
                    DateUtils.isTomorrow(time) -> {
                        getString(R.string.label_tomorrow)
                    }
                    DateUtils.isYesterday(time) -> {
                        getString(R.string.label_yesterday)
                    }
                    else -> {
                        ""
                    }
                }

                hourDetailList.add(daySuffix +", "+ DateUtils.getHoursDiferenceByTimeZone(timezone.timeZone))
            }

        adapter.setList(this, citiesList, hourDetailList, hoursList)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        return true
    }

    /**
     * The reload item triggers the recompute, and the result of super is still returned for every
     * item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.action_reload) {
            refreshListActualHour()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The toolbar up arrow behaves like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
