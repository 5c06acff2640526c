/*
 * Fills one item_mg_list row for a country trip in the same way as the city row: a click handler,
 * a localized name, a bracketed second name under Japanese locales and a count of cities.
 */
package com.belrizo.audioguides.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.audioguides.R
import com.belrizo.audioguides.model.AudioGuidesCountriesTrip
import com.belrizo.audioguides.utils.CommonUtils
import java.util.Locale

class CountriesItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(
        country: AudioGuidesCountriesTrip,
        position: Int,
        listener: (AudioGuidesCountriesTrip, Int) -> Unit
    ) {

        itemView.setOnClickListener {
            listener(country, position)
        }

        itemView.findViewById<TextView>(R.id.tvCityName).text =
            CommonUtils.getPreferredLanguageText(country.name, country.nameJa)

        // For a country named "Italy" under a Japanese locale, the second line reads "(Italy)".
        // Other locales hide it with GONE so it takes no space, and recycled rows are reset either
        // way.
        if (Locale.getDefault().language == Locale.JAPAN.language) {
            itemView.findViewById<TextView>(R.id.tvCityName2).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvCityName2).text = "(" + country.name + ")"
        } else {
            itemView.findViewById<TextView>(R.id.tvCityName2).visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.tvLocations).text =
            String.format(itemView.context.getString(R.string.x_cities), country.cities.size)

    }

}
