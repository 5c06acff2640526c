/*
 * Shows the places of one city as a list and opens a place's audio screen when one is tapped.
 * onCreate finds the city in the shared app store, either through a country index and city index
 * or straight from the guides list. It then records cityIndex as that city's position in the flat
 * guides list. The lazily built adapter's click callback logs an item-list event and starts
 * PlaceAudiosActivity. onResume refills the list and sets light status bar icons, so it depends on
 * onCreate having set audioCity first.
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
import com.belrizo.audioguides.adapters.PlacesListAdapter
import com.belrizo.audioguides.model.AudioGuidesCitiesTrip
import com.belrizo.audioguides.utils.Analytics
import com.belrizo.audioguides.utils.CommonUtils
import com.belrizo.audioguides.utils.ThemeColors
import androidx.appcompat.app.AppCompatActivity

class CityPlacesActivity : AppCompatActivity() {

  private lateinit var audioCity: AudioGuidesCitiesTrip
  private val adapter by lazy {
    // The callback gets the tapped place and its position, and that position is passed on as
    // "place_index".
    PlacesListAdapter { place, placeIndex ->
      val itemsList = place.guides.map {
        Bundle().also { bundle ->
          bundle.putString(
              FirebaseAnalytics.Param.ITEM_NAME,
              it.title
          )
        }
      }.toTypedArray()
      analytics.newEventViewItemList("audio_guides_place_playlist", place.name, itemsList)

      val intent = Intent(this, PlaceAudiosActivity::class.java)
      intent.putExtra("place_index", placeIndex)
      // This is the flat guides-list index from onCreate, not the index received through
      // "city_extra_list".
      intent.putExtra("city_index", cityIndex)
      startActivity(intent)
    }
  }

  /**
   * Used both by the click callback and by adapter.setList.
   */
  val analytics = Analytics(this)
  /**
   * Stays 0 until onCreate sets it.
   */
  var cityIndex = 0

  override fun onResume() {
    // An empty places list skips the refresh, and the adapter keeps the list given in onCreate.
    if (audioCity.places.isNotEmpty()) {
      adapter.setList(audioCity.places, analytics)
    }

    // Each of the three modes applies the same light icons, and any other returned value leaves
    // the status bar flags as they are.
    when (CommonUtils.checkIfDarkModeIsEnabled(this)) {
      AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> setStatusBarColor()
      AppCompatDelegate.MODE_NIGHT_NO -> setStatusBarColor()
      AppCompatDelegate.MODE_NIGHT_YES -> setStatusBarColor()
    }

    super.onResume()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ThemeColors(this)
    setContentView(R.layout.activity_city_places)

    val context = this
    // Only the background colour is set here; icon lightness is applied later in onResume.
    this.window.statusBarColor = ContextCompat.getColor(context, R.color.backgroundPrimary)

    // A missing extra or missing extras both give 0, so the first city is used.
    val cityIndexExtra = intent?.extras?.getInt("city_extra_list", 0) ?: 0
    audioCity = if (intent.hasExtra("country_extra")) {
      // get city info by country info
      val countryIndexExtra = intent?.extras?.getInt("country_extra", 0) ?: 0
      // An index past either list's end throws IndexOutOfBoundsException.
      AudioGuidesActivity.appStore.state.audioCountriesList[countryIndexExtra].cities[cityIndexExtra]
    } else {
      AudioGuidesActivity.appStore.state.audioGuidesList[cityIndexExtra]
    }
    // indexOf gives -1 when no equal element is in audioGuidesList, for example a city reached
    // only through its country.
    cityIndex = AudioGuidesActivity.appStore.state.audioGuidesList.indexOf(audioCity)

    val toolbar = findViewById<Toolbar>(R.id.toolbarCiPl)
    setSupportActionBar(toolbar)
    supportActionBar?.setHomeButtonEnabled(true)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.title =
        CommonUtils.getPreferredLanguageText(audioCity.name, audioCity.nameJa)

    adapter.setList(audioCity.places, analytics)
    findViewById<RecyclerView>(R.id.rvLocations).adapter = adapter
  }

  private fun setStatusBarColor() {
    if (Build.VERSION.SDK_INT >= 23) {
      // This assignment replaces every other system UI flag with the light-status-bar flag alone.
      window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
      val decor = this.window.decorView
      val windowController =
        WindowInsetsControllerCompat(this.window, decor)
      windowController.isAppearanceLightStatusBars = true
    }
  }

  override fun onSupportNavigateUp(): Boolean {
    // The toolbar's up arrow acts like the back button, and returning true marks the event as
    // handled.
    onBackPressed()
    return true
  }
}
