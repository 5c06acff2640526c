/*
 * Lets the user pick a city from a bundled JSON list and returns that city's time zone name to the
 * activity that started it. onCreate reads the raw resource, builds the model and gives every city
 * to the adapter. Typing in the search field replaces the adapter's list with the matching cities.
 * Tapping a row runs the adapter's callback, which adds the time zone under R_TIMEZONE, sets
 * RESULT_OK and finishes.
 */
package com.belrizo.belrizo.ui.utils.citiesandtimezones

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.CitiesAndTimezones
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.ui.utils.citiesandtimezones.adapter.CitiesTimezonesAdapter
import kotlinx.android.synthetic.main.activity_cities_and_timezones.*
import org.json.JSONArray

class CitiesAndTimezonesActivity: AppCompatActivity() {

    var citiesData: CitiesAndTimezones = CitiesAndTimezones()
    /**
     * Built on first access in onCreate. The callback returns the intent that started this
     * activity, so the caller gets back its own extras plus R_TIMEZONE.
     */
    private val adapter by lazy {
        CitiesTimezonesAdapter {
            intent.putExtra(R_TIMEZONE, it.timeZoneName)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_cities_and_timezones)

        ThemeColors(this)

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // MARK: - Toolbar
        setSupportActionBar(toolbarCT)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // MARK: - Status bar color
        window.statusBarColor = ContextCompat.getColor(this, R.color.blackHalfTransparent)

        rvCitiesTimezones.adapter = adapter

        // MARK: - Load Cities and Timezones data
        val json = resources.openRawResource(R.raw.cities_and_timezones).use { it.reader().use { reader -> reader.readText() } }
        val jsonArray = JSONArray(json)
        citiesData = CitiesAndTimezones(jsonArray)

        val list = arrayListOf<CitiesAndTimezones.CitiesTimezones>()
        for (i in citiesData.cities) {
            list.add(i)
        }
        adapter.setList(list)

        // MARK: - Listeners
        etSearchCity.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Matching is a case-sensitive substring test on the name. An empty query matches
                // every city, but the next check then swaps in an empty list, so the full list
                // shows only until the search text is first cleared.
                adapter.setList(list.filter { it.name.contains(s.toString()) })
                if(s.toString().isEmpty()) {
                    adapter.setList(listOf())
                }
            }

        })
    }

    // MARK: - Toolbar up button goes back
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
