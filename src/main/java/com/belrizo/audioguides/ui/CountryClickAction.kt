/*
 * Handles a tap on a country: logs an analytics item-list event with one bundle per city name,
 * then opens the cities screen for that country.
 */
package com.belrizo.audioguides.ui

import android.content.Intent
import android.os.Bundle
import com.belrizo.audioguides.model.AudioGuidesCountriesTrip

class CountryClickAction(private val activity: AudioGuidesActivity) : Function2<AudioGuidesCountriesTrip, Int, Unit> {
    override fun invoke(country: AudioGuidesCountriesTrip, i: Int) {
        val bundleArray = mutableListOf<Bundle>()

        country.cities.forEach {
            val bundle = Bundle()
            bundle.putString("item_name", it.name)
            bundleArray.add(bundle)
        }

        activity.analytics.newEventViewItemList("audio_guides_country_cities", country.name,
                bundleArray.toTypedArray())

        val intent = Intent(activity, CountryCitiesActivity::class.java)
        // Only the tapped list position travels in the extra, not the country data itself.
        intent.putExtra("country_extra", i)
        activity.startActivity(intent)
    }
}
