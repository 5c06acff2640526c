/*
 * Binds a calendar event to an itinerary row and picks its look from the event's fields. A remote
 * time zone marks the event as virtual, and the hotel flag switches to check-in/check-out styling.
 * The dot and line show only when the id matches nextEventId. The day header is filled only on the
 * first row of a day. The time label is all-day text, a placeholder when the time is hidden, or
 * start/end hours in the event's zone. Each visibility is set on every bind, so a recycled row
 * never keeps an earlier event's state.
 */
package com.belrizo.belrizo.ui.itinerary.adapter.viewholder

import android.content.Context
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.EventTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.extension.getString
import com.belrizo.belrizo.utils.DateUtils

import kotlinx.android.synthetic.main.item_event_itinerary.view.*

import java.text.SimpleDateFormat
import java.util.Locale

class ItemEventItineraryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(activityTrip: EventTrip, nextEventId: String, listener: (ActivityTrip) -> Unit) = with(itemView) {

        // Hidden here and shown again only in the hotel branch below, so non-hotel rows never keep
        // an old check label.
        tvCheck.visibility = View.GONE
        if (activityTrip.id == nextEventId) {
            ivDot.visibility = View.VISIBLE
            ivLine.visibility = View.VISIBLE

        } else {
            ivDot.visibility = View.GONE
            ivLine.visibility = View.GONE

        }

        // viewColor stays hidden for every event. The accent color goes on viewColor2 and on the
        // icon tint set just below.
        viewColor.visibility = View.GONE
        if (activityTrip.remoteTz != null) {
            //virtual
            ivEventIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_laptop))
            ivEventIcon.setColorFilter(ContextCompat.getColor(context, R.color.virtualCardAccent))
            viewColor2.setBackgroundColor(ContextCompat.getColor(context, R.color.virtualCardAccent))
        } else {

            ivEventIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_calendar))
            ivEventIcon.setColorFilter(ContextCompat.getColor(context, R.color.inDestinationCardAccent))
            viewColor2.setBackgroundColor(ContextCompat.getColor(context, R.color.inDestinationCardAccent))
        }

        tvEventName.text = activityTrip.name


        if (activityTrip.isFirst) {
            if (DateUtils.isToday(activityTrip.startDate.time)) {
                todayIndicator.visibility = View.VISIBLE
                tvDayName.setTextColor(ContextCompat.getColor(context, R.color.white))
                tvDayNumber.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                todayIndicator.visibility = View.GONE
                tvDayName.setTextColor(context.getColorFromAttr(R.attr.colorPrimary))
                tvDayNumber.setTextColor(context.getColorFromAttr(R.attr.colorPrimary))
            }
            var dayFormat = SimpleDateFormat("dd", Locale.getDefault())
            var dayNameFormat = SimpleDateFormat("E", Locale.getDefault()) // Sáb.
            tvDayNumber.text = dayFormat.format(activityTrip.startDate)
            var dayName = dayNameFormat.format(activityTrip.startDate)
            if (dayName[dayName.length - 1].toString() == ".") {
                dayName = dayName.replace(".", "")
            }
            tvDayName.text = dayName

        } else {
            todayIndicator.visibility = View.GONE
            tvDayNumber.text = ""
            tvDayName.text = ""
        }


        // The time label follows this order: allDay wins over hideTime, which wins over computed
        // hours. The hotel branch further down then overwrites whatever text was set here.
        if (activityTrip.allDay) {

            // disabled is hidden only for an all-day event starting today. No other branch in this
            // method changes its visibility.
            if (DateUtils.isToday(activityTrip.startDate.time)) {
                disabled.visibility = View.GONE
            }
            tvEventHour.text = context.getString(R.string.all_day).toUpperCase(Locale.ROOT)
        } else if (activityTrip.hideTime) {
            tvEventHour.text = "> > > >";
        } else {

            // remoteTz, when present, overrides the location's zone. The elvis fallbacks below
            // repeat that same choice.
            val timeZone = if (activityTrip.remoteTz != null) activityTrip.remoteTz else activityTrip.location.timeZone
            var eventHour = DateUtils.getHourByDate(activityTrip.startDate)
            var endHour = ""
            // With a positive duration the label reads "start - end", with the start from
            // getHourByDate and the end in timeZone. With duration 0 only the start is shown,
            // formatted in timeZone on the next line because endHour stayed empty.
            if (activityTrip.duration > 0) {
                endHour = " - " + DateUtils.getHourByDateWithTz(activityTrip.endDate, timeZone ?: activityTrip.location.timeZone)
            }
            if (endHour.isEmpty()) eventHour = DateUtils.getHourByDateWithTz(activityTrip.startDate, timeZone ?: activityTrip.location.timeZone)
            tvEventHour.text = eventHour + endHour

        }
        // si es hotel, checkin y checkout colores
        if (activityTrip.isHotel) {
            tvCheck.visibility = View.VISIBLE
            ivEventIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_hotel_icon))
            ivEventIcon.setColorFilter(ContextCompat.getColor(context, R.color.hotelCardAccent))
            viewColor2.setBackgroundColor(ContextCompat.getColor(context, R.color.hotelCardAccent))
            tvEventHour.text = DateUtils.getHourByDateWithTz(activityTrip.startDate)
            // Check-out rows are recognized only by this id substring. An id containing
            // "-hotel-checkout" gets the check-out label, and any other hotel id gets check-in.
            if (activityTrip.id.contains("-hotel-checkout")) {
                tvCheck.text = getString(R.string.check_out)
            } else {
                tvCheck.text = getString(R.string.check_in)
            }
        } else if (activityTrip.location.name.isEmpty()) {
        } else {
        }
        setOnClickListener { listener(activityTrip) }
    }

    // Resolves a color attribute from the context's theme
    fun Context.getColorFromAttr(
        attrColor: Int,
        typedValue: TypedValue = TypedValue(),
        resolveRefs: Boolean = true
    ): Int {
        // resolveRefs defaults to true, so references are followed to the final color, and data is
        // returned as that color int.
        theme.resolveAttribute(attrColor, typedValue, resolveRefs)
        return typedValue.data
    }

}
