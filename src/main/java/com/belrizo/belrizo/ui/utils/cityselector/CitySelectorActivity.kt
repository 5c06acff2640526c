/*
 * Lets the user pick a city and returns its id to the caller: onCreate fills a RecyclerView with
 * every value of the app store's destinationsMap and marks the city passed in CURRENT_CITY. A tap
 * on a row runs the lazy adapter's callback, which returns RESULT_OK with CITY_ID and closes the
 * screen. Leaving through the up button or back sets no result, so the caller gets Android's
 * default cancelled result.
 */
package com.belrizo.belrizo.ui.utils.cityselector

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.cityselector.adapter.CitiesAdapter
import kotlinx.android.synthetic.main.activity_city_selector.*

const val CITY_ID = "city_id"
const val CURRENT_CITY = "current_city"
const val CITY_SELECT_RESULT = 3007

class CitySelectorActivity : AppCompatActivity() {

    private val adapter : CitiesAdapter by lazy {
        CitiesAdapter {
            // The activity's own launching intent is reused as the result, so any extras it
            // arrived with, such as CURRENT_CITY, go back to the caller too.
            this.intent.putExtra(CITY_ID, it.destinId)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city_selector)
        ThemeColors(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        setSupportActionBar(toolbarCS)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        rvCitySelector.adapter = adapter

        // Stays null when the extra is absent, and then no row shows the check mark.
        var currentCity: String? = null
        if (intent.hasExtra(CURRENT_CITY)) {
            currentCity = intent?.extras?.getString(CURRENT_CITY)
        }
        // Rows follow the map's value iteration order; no sorting is done.
        val citiesList = appStore.state.destinationsMap.values.toList()
        adapter.setList(citiesList, currentCity)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
