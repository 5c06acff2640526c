/*
 * Shows the weather for one destination, whose id arrives as an intent extra. onCreate picks a
 * header image, reads the stored weather JSON for that id and builds a Weather from it.
 * setUpActualWeather then fills the current-conditions panel. After that, hourly and daily entries
 * are filtered against a single creation-time instant and handed to the two RecyclerView adapters.
 */
package com.belrizo.belrizo.ui.tools.weather.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.extension.addMinutes
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.model.Weather
import com.belrizo.belrizo.ui.tools.weather.adapter.WeatherHourlyAdapter
import com.belrizo.belrizo.ui.tools.weather.adapter.WeatherWeeklyAdapter
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.DateUtils
import com.belrizo.belrizo.utils.GlideApp
import com.belrizo.belrizo.utils.ImageUtils

import java.io.File
import java.text.DecimalFormat
import java.util.Date

import org.json.JSONObject

/**
 * Intent extra key holding the destination id; it is also the key looked up in the stored weather
 * JSON.
 */
const val DESTIN_ID_EXTRA = "destin_id_extra"

class WeatherActivity : AppCompatActivity() {

    /**
     * Captured once when the activity is constructed, so every time comparison in this class uses
     * the same instant.
     */
    private val now = Date()
    private val adapterHourly by lazy { WeatherHourlyAdapter() }
    private val adapterDaily by lazy { WeatherWeeklyAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)

        setContentView(R.layout.activity_weather)

        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        val toolbar: Toolbar = findViewById(R.id.toolbarWeather)
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The status bar is translucent, so the spacer takes its height
        val childAt = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
        // Each time insets are applied, the spacer is resized to the current top system inset.
        childAt?.setOnApplyWindowInsetsListener { _, insets ->
            val statusBarHeight = insets.systemWindowInsetTop
            findViewById<View>(R.id.spaceView).layoutParams.height = statusBarHeight
            insets
        }

        val hourlyList = ArrayList<Weather.Hourly.HourWeather>()
        val dailyList = ArrayList<Weather.Daily.DayWeather>()
        // A missing extra becomes an empty id, which still flows into the city comparison and the
        // JSON lookup below.
        val destinId = intent.getStringExtra(DESTIN_ID_EXTRA) ?: ""
        // The user's current city uses the shared itinerary header; any other destination loads a
        // locally stored picture.
        if (destinId == UserHelper.getCurrentCity().destinId) {
            val ivBackground = findViewById<ImageView>(R.id.ivBackground)

            CommonUtils.loadItineraryHeader(ivBackground)
            findViewById<TextView>(R.id.tvCityName).text = UserHelper.getCurrentCity().destinId
        } else {
            findViewById<TextView>(R.id.tvCityName).text = destinId

            val city: Cities =
                    appStore.state.destinationsMap[destinId] ?: Cities()
            // The file name is derived from the image URL: for example ".../paris.jpg" yields
            // "paris". Wikimedia images use the wiki code instead, and Firebase storage images use
            // the city name.
            var cityImageName = city.image.split("/").last()

            cityImageName = if (city.image.contains("wikimedia")) {
                city.wikiCode.toString()
            } else if (city.image.contains("firebasestorage.googleapis.com")) {
                city.name
            } else {
                cityImageName.replace(".jpg", "")
            }

            // Looked up under filesDir/itineraryPics with a .jpg suffix re-added.
            var file = File(filesDir, "itineraryPics/$cityImageName.jpg")

            GlideApp.with(findViewById<ImageView>(R.id.ivBackground)).load(file).into(
                    findViewById(R.id.ivBackground)
            )
        }

        val weatherInfo = CommonUtils.readWeatherInfo(this)
        // Each destination's weather is stored as a JSON string under its id; org.json's getString
        // throws JSONException when the id is not present.
        val weatherDestination = JSONObject(weatherInfo).getString(destinId)
        val actualWeather = Weather(JSONObject(weatherDestination))

        findViewById<RecyclerView>(R.id.rvDayWeather).adapter = adapterHourly
        findViewById<RecyclerView>(R.id.rvWeeklyWeather).adapter = adapterDaily

        setUpActualWeather(actualWeather)

        actualWeather.hourly.data.forEach {
            // Entry times are in seconds, so they are scaled to milliseconds. An hour is kept if
            // it is not the day after tomorrow and starts later than one hour before now, or if it
            // falls tomorrow. With now at 14:30, 14:00 is kept and 13:00 is dropped.
            if ((!DateUtils.isDayAfterTomorrow(
                            it.time * 1000
                    ) && Date(
                            it.time * 1000
                    ) > now.addMinutes(
                            -60L
                    )) || DateUtils.isTomorrow(
                            it.time * 1000
                    )
            ) {
                hourlyList.add(it)
            }
        }

        actualWeather.daily.data.forEach {
            // Today is skipped because it is already shown in the current-conditions panel.
            if (!DateUtils.isToday(it.time * 1000)) {
                dailyList.add(it)
            }
        }

        adapterHourly.setList(hourlyList)
        adapterDaily.setList(dailyList)
    }

    private fun setUpActualWeather(actualWeather: Weather) {
        // No fraction digits, so 21.6 formats as "22".
        val df = DecimalFormat("##")
        // last throws NoSuchElementException when no entry matches. The hourly pick is the latest
        // entry starting before now; the daily pick is the latest entry before now or dated today.
        val currentWeatherHourly = actualWeather.hourly.data.last { Date(it.time * 1000) < now }
        val currentWeatherDaily = actualWeather.daily.data.last {
            Date(
                    it.time * 1000
            ) < now || DateUtils.isToday(it.time * 1000)
        }

        // Upper-cases only the first letter of the weekday name.
        val dayName = DateUtils.getDayOfTheWeek(now)
                .substring(0, 1)
                .toUpperCase() + DateUtils.getDayOfTheWeek(now).substring(1)

        findViewById<TextView>(R.id.tvTodayDay).text = dayName
        findViewById<ImageView>(R.id.ivWeatherIconToday).setImageDrawable(
                getDrawable(ImageUtils.getWeatherIcon(
                        currentWeatherDaily.icon.toString()
                ))
        )
        findViewById<ImageView>(R.id.ivWeatherIconCurrent).setImageDrawable(
                getDrawable(ImageUtils.getWeatherIcon(
                        currentWeatherHourly.icon.toString()
                ))
        )

        findViewById<TextView>(R.id.tvWeatherType).text = currentWeatherDaily.summary
        findViewById<TextView>(R.id.tvTodayTemp).text = "${df.format(
                currentWeatherHourly.temperature
        )}°"
        val maxTemp = df.format(currentWeatherDaily.temperatureMax)
        val minTemp = df.format(currentWeatherDaily.temperatureMin)

        // A one-character value gets a trailing space, so 5 gives "Min.5° " while 15 or -5 gives
        // no padding.
        val minWeatherTemp = if ((minTemp.length) == 1) "Min.%s° " else "Min.%s°"
        val maxWeatherTemp = if ((maxTemp.length) == 1) "Max.%s° " else "Max.%s°"
        findViewById<TextView>(R.id.tvMaxTempToday).text = String.format(
                maxWeatherTemp, maxTemp
        )
        findViewById<TextView>(R.id.tvMinTempToday).text = String.format(minWeatherTemp, minTemp)
    }

    /**
     * Up navigation behaves exactly like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
