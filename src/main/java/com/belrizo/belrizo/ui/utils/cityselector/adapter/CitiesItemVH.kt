/*
 * Fills one city row with the city's name and a click that reports the city. A check icon is shown
 * only when the city's destinId equals the selected id.
 */
package com.belrizo.belrizo.ui.utils.cityselector.adapter

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.Cities
import kotlinx.android.synthetic.main.item_sub_group_list.view.*

class CitiesItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(city: Cities, currentCity: String?, listener: (Cities) -> Unit) {

        itemView.apply {

            // A null selection never matches, so no row is marked when there is no current city.
            if (currentCity != null && currentCity == city.destinId) {
                ivLocationSg.visibility = View.VISIBLE
                ivLocationSg.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.icon_check))
            } else {
                // This branch is needed because a recycled view may still show an earlier check.
                // INVISIBLE keeps the icon's space, so the row layout does not shift.
                ivLocationSg.visibility = View.INVISIBLE
            }
            tvUsernameSg.text = city.name.toString()
            // Replaces any listener left from an earlier bind of this view.
            setOnClickListener { listener(city) }
        }
    }

}
