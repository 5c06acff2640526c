/*
 * Lists the cities of one country and opens CityPlacesActivity for a tapped city. onCreate reads
 * the country index from the intent, which defaults to 0, and takes that country from the shared
 * app store. It then sets the toolbar title and binds the adapter. The click callback logs the
 * city's place names and sends the city index under "city_extra_list" and the country index under
 * "country_extra". CityPlacesActivity uses this pair to find the city inside the country. onResume
 * refills the list and applies light status bar icons.
 */
package com.belrizo.audioguides.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.belrizo.audioguides.R
import com.belrizo.audioguides.adapters.CitiesAdapter
import com.belrizo.audioguides.model.AudioGuidesCountriesTrip
import com.belrizo.audioguides.utils.Analytics
import com.belrizo.audioguides.utils.CommonUtils
import com.belrizo.audioguides.utils.ThemeColors
import androidx.appcompat.app.AppCompatActivity

class CountryCitiesActivity : AppCompatActivity() {

  private lateinit var audioCountry: AudioGuidesCountriesTrip
  private val adapter by lazy {
    CitiesAdapter { city, cityIndex ->
      val itemsList = city.places.map {
        Bundle().also { bundle ->
          bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, it.name)
        }
      }.toTypedArray()
      analytics.newEventViewItemList(
          "audio_guides_city_places", city.name, itemsList
      )

      val intent = Intent(this, CityPlacesActivity::class.java)
      // This index is the city's position within this country's cities, not within the flat guides
      // list.
      intent.putExtra("city_extra_list", cityIndex)
      intent.putExtra("country_extra", countryIndex)
      startActivity(intent)
    }
  }

  /**
   * Set in onCreate before the list can be tapped, so clicks pass the country shown.
   */
  var countryIndex = 0
  val analytics = Analytics(this)

  override fun onResume() {
    // An empty cities list skips the refresh.
    if (audioCountry.cities.isNotEmpty()) {
      adapter.setList(audioCountry.cities)
    }

    // All three modes call the same method, and any other value does nothing.
    when (CommonUtils.checkIfDarkModeIsEnabled(this)) {
      AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> setStatusBarColor()
      AppCompatDelegate.MODE_NIGHT_NO -> setStatusBarColor()
      AppCompatDelegate.MODE_NIGHT_YES -> setStatusBarColor()
    }

    super.onResume()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val context = this
    ThemeColors(context)
    countryIndex = intent?.extras?.getInt("country_extra", 0) ?: 0
    // The lookup runs before setContentView, so a bad index throws before any layout is inflated.
    audioCountry = AudioGuidesActivity.appStore.state.audioCountriesList[countryIndex]

    setContentView(R.layout.activity_country_cities)

    this.window.statusBarColor = ContextCompat.getColor(context, R.color.backgroundPrimary)

    val toolbar = findViewById<Toolbar>(R.id.toolbarCC)
    setSupportActionBar(toolbar)
    supportActionBar?.setHomeButtonEnabled(true)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.title =
        CommonUtils.getPreferredLanguageText(audioCountry.name, audioCountry.nameJa)

    adapter.setList(audioCountry.cities)
    findViewById<RecyclerView>(R.id.rvCities).adapter = adapter
  }

  private fun setStatusBarColor() {
    if (Build.VERSION.SDK_INT >= 23) {
      // This assignment overwrites every other system UI flag.
      window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
      val decor = this.window.decorView
      val windowController =
        WindowInsetsControllerCompat(this.window, decor)
      windowController.isAppearanceLightStatusBars = true
    }
  }

  override fun onSupportNavigateUp(): Boolean {
    onBackPressed()
    return true
  }
}
