/*
 * Lists the cached weather for each trip destination and opens a detail screen for the tapped one.
 * onCreate builds index-aligned lists of Weather objects and destination ids from the cache, in
 * the order of the app state's destination map, then passes both to the adapter.
 */
package com.belrizo.belrizo.ui.tools.weather.view

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.model.Weather
import com.belrizo.belrizo.ui.tools.weather.adapter.WeathersAdapter
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.CommonUtils
import java.util.Date
import org.json.JSONObject

class AllWeathersActivity : AppCompatActivity() {

    private val weatherList = mutableListOf<Weather>()
    private val destinIdList = mutableListOf<String>()
    /**
     * A tap sends the id as "destin_id_extra" and shares the image, name and temperature views
     * under "cover", "name" and "temp" for the transition animation.
     */
    private val adapter by lazy {
        WeathersAdapter(
                listener = { destinId, ivImage, tvName, tvTemp ->

                    val p1 = Pair.create(ivImage, "cover")
                    val p2 = Pair.create(tvName, "name")
                    val p3 = Pair.create(tvTemp, "temp")
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, p1, p2, p3)
                    val intent = Intent(this, WeatherActivity::class.java)
                    intent.putExtra("destin_id_extra", destinId)
                    startActivity(intent, options.toBundle())
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val thc = ThemeColors(this)

        setContentView(R.layout.activity_all_weathers)

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        val toolbar: Toolbar = findViewById(R.id.toolbarAllWeathers)
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val recyclerView: RecyclerView = findViewById(R.id.recyclerViewAW)
        recyclerView.adapter = adapter

        // get weather data
        val dataJsonText = CommonUtils.readWeatherInfo(this)
        // A null or blank cache means there is nothing to show, so a toast is shown and the
        // activity finishes.
        if (!dataJsonText.isNullOrBlank()) {
            val dataJson = JSONObject(dataJsonText)
            val keys = appStore.state.destinationsMap.keys

            // Iterating the state's keys rather than the JSON keys skips the "date" entry and any
            // destination not in the current trip.
            for (key in keys) {
                if (dataJson.has(key)) {
                    // Each value is stored as JSON text, so it is read as a string and parsed
                    // again.
                    val destinJsonText = dataJson.getString(key)
                    val destinJson = JSONObject(destinJsonText)
                    val weather = Weather(destinJson)
                    weatherList.add(weather)
                    destinIdList.add(key)
                }
            }

        } else {
            Toast.makeText(this, "Not available at the moment, try later...", Toast.LENGTH_SHORT).show()
            finish()
        }

        // This also runs after finish(), with empty lists, because finish() does not end onCreate.
        adapter.setList(Date(), weatherList, destinIdList)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
