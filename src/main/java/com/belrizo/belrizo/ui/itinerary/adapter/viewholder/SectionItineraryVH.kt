/*
 * Binds a date header row of the itinerary list by picking the entry's date and showing it as
 * formatted by DateUtils.getHeaderDate.
 */
package com.belrizo.belrizo.ui.itinerary.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.entities.HeaderActivityTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.utils.DateUtils

class SectionItineraryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setData(activityTrip: ActivityTrip) {
        with(itemView) {
            // HeaderActivityTrip carries its own date field, while event entries and any other
            // ActivityTrip use startDate.
            val date = when (activityTrip) {
                is EventTrip -> DateUtils.getHeaderDate(activityTrip.startDate)
                is HeaderActivityTrip -> DateUtils.getHeaderDate(activityTrip.date)
                else -> DateUtils.getHeaderDate(activityTrip.startDate)
            }
            findViewById<TextView>(R.id.labelHeaderDate).text = date
        }
    }
}
