/*
 * Fills one item_mg_list row for a city trip with a click handler, a localized name, a bracketed
 * second name under Japanese locales and a count of places.
 */
package com.belrizo.audioguides.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.audioguides.R
import com.belrizo.audioguides.model.AudioGuidesCitiesTrip
import com.belrizo.audioguides.utils.CommonUtils
import java.util.Locale

class CitiesItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(
        city: AudioGuidesCitiesTrip,
        position: Int,
        listener: (AudioGuidesCitiesTrip, Int) -> Unit
    ) {

        // Reports the position captured at bind time, not the row's current adapter position.
        itemView.setOnClickListener {
            listener(city, position)
        }

        itemView.findViewById<TextView>(R.id.tvCityName).text =
            CommonUtils.getPreferredLanguageText(city.name, city.nameJa)

        // Any Japanese locale matches because only language codes are compared. Both branches set
        // visibility so that a recycled row is reset.
        if (Locale.getDefault().language == Locale.JAPAN.language) {
            itemView.findViewById<TextView>(R.id.tvCityName2).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvCityName2).text = "(" + city.name + ")"
        } else {
            itemView.findViewById<TextView>(R.id.tvCityName2).visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.tvLocations).text =
            String.format(itemView.context.getString(R.string.x_loctions), city.places.size)

    }

}
