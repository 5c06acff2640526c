/*
 * Binds a transportation entry of the itinerary list to its row view. setData handles the title,
 * next-event marker and first-of-day date column the same way as the survey row. It then shows a
 * start–end hour range and, when both endpoints have names, the origin and destination. A row
 * click passes the TravelTrip to the caller's listener.
 */
package com.belrizo.belrizo.ui.itinerary.adapter.viewholder

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.TravelTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Locale

class ItemTransportationItineraryVH(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    fun setData(
        activityTrip: TravelTrip,
        nextEventId: String,
        listener: (activity: ActivityTrip) -> Unit
    ) {
        with(itemView) {

            findViewById<TextView>(R.id.tvEventName).text = activityTrip.name

            if (activityTrip.id == nextEventId) {
                findViewById<ImageView>(R.id.ivDot).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivLine).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.ivDot).visibility = View.GONE
                findViewById<ImageView>(R.id.ivLine).visibility = View.GONE
            }

            // Only the first entry of a day fills the day column; later entries blank it and hide
            // the today indicator.
            if (activityTrip.isFirst) {
                if (DateUtils.isToday(activityTrip.startDate.time)) {
                    findViewById<ImageView>(R.id.todayIndicator4).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvDayName).setTextColor(ContextCompat.getColor(context, R.color.white))
                    findViewById<TextView>(R.id.tvDayNumber).setTextColor(ContextCompat.getColor(context, R.color.white))
                } else {
                    findViewById<ImageView>(R.id.todayIndicator4).visibility = View.GONE
                    findViewById<TextView>(R.id.tvDayName).setTextColor(context.getColorFromAttr(R.attr.colorPrimary))
                    findViewById<TextView>(R.id.tvDayNumber).setTextColor(context.getColorFromAttr(R.attr.colorPrimary))
                }
                // "dd" pads the day to two digits, so the 7th shows "07".
                val fmt = SimpleDateFormat("dd", Locale.getDefault())
                val fmt2 = SimpleDateFormat("E", Locale.getDefault())
                findViewById<TextView>(R.id.tvDayNumber).text = fmt.format(activityTrip.startDate)
                var dayName = fmt2.format(activityTrip.startDate)
                // Strips the trailing period some locales add to short weekday names, e.g. "mar."
                // becomes "mar".
                if (dayName.last().toString() == ".") {
                    dayName = dayName.replace(".", "")
                }
                findViewById<TextView>(R.id.tvDayName).text = dayName
            } else {
                findViewById<ImageView>(R.id.todayIndicator4).visibility = View.GONE
                findViewById<TextView>(R.id.tvDayNumber).text = ""
                findViewById<TextView>(R.id.tvDayName).text = ""
            }
            // Both ends are formatted by DateUtils.getHourByDate and joined with " - " into one
            // range.
            itemView.findViewById<TextView>(R.id.tvEventHour).text = "${
                DateUtils.getHourByDate(activityTrip.startDate)
            } - ${
                DateUtils.getHourByDate(activityTrip.endDate)
            }"

            // The route block needs both names; if either is empty the whole block is hidden
            // rather than showing half a route.
            if (activityTrip.departure.name.isNotEmpty() && activityTrip.arrival.name.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.layoutRoute).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvOrigin).text = activityTrip.departure.name
                findViewById<TextView>(R.id.tvDestination).text = activityTrip.arrival.name
            } else {
                findViewById<LinearLayout>(R.id.layoutRoute).visibility = View.GONE
            }

            setOnClickListener {
                listener(activityTrip)
            }
        }
    }

    /**
     * Same theme attribute lookup as in the survey row; as a member extension it can only be
     * called inside this view holder.
     */
    fun Context.getColorFromAttr(
        @AttrRes attrColor: Int,
        typedValue: TypedValue = TypedValue(),
        resolveRefs: Boolean = true
    ): Int {
        theme.resolveAttribute(attrColor, typedValue, resolveRefs)
        return typedValue.data
    }
}
