/*
 * Binds a birthday entry to an itinerary row. The day header (day number, short day name and a
 * today highlight) is filled only on the row flagged as first. The label puts the birthday user's
 * first name into a localized template. A click hands the bound Birthday back to the caller's
 * listener, and a theme-attribute color helper supplies the header color for days other than
 * today.
 */
package com.belrizo.belrizo.ui.itinerary.adapter.viewholder

import android.content.Context
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Birthday
import com.belrizo.belrizo.utils.DateUtils

import kotlinx.android.synthetic.main.item_birthday_itinerary.view.*

import java.text.SimpleDateFormat
import java.util.Locale

class ItemBirthdayItineraryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(activityTrip: Birthday, nextEventId: String, listener: (ActivityTrip) -> Unit) = with(itemView) {

        // Only the first row of a day shows the header. The else branch clears it because a
        // recycled row may still hold an earlier item's header.
        if (activityTrip.isFirst) {
            if (DateUtils.isToday(activityTrip.startDate.time)) {
                todayIndicator2.visibility = View.VISIBLE
                tvDayName.setTextColor(ContextCompat.getColor(context, R.color.white))
                tvDayNumber.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                todayIndicator2.visibility = View.GONE
                tvDayName.setTextColor(context.getColorFromAttr(R.attr.colorPrimary))
                tvDayNumber.setTextColor(context.getColorFromAttr(R.attr.colorPrimary))
            }
            var dayFormat = SimpleDateFormat("dd", Locale.getDefault())
            var dayNameFormat = SimpleDateFormat("E", Locale.getDefault()) // Sáb.
            tvDayNumber.text = dayFormat.format(activityTrip.startDate)
            var dayName = dayNameFormat.format(activityTrip.startDate)
            // Periods are stripped only when the abbreviation ends with one, so "Sáb." becomes
            // "Sáb". The replace then removes every period in the name, not just the last.
            if (dayName[dayName.length - 1].toString() == ".") {
                dayName = dayName.replace(".", "")
            }
            tvDayName.text = dayName

        } else {
            todayIndicator2.visibility = View.GONE
            tvDayNumber.text = ""
            tvDayName.text = ""
        }
        val eventUser = UserHelper.tripUserByKey(activityTrip.userId)
        tvBirthName.text = String.format(context.getString(R.string.users_birthday), eventUser.firstName())
        setOnClickListener { listener(activityTrip) }
    }

    // Resolves a color attribute from the context's theme
    fun Context.getColorFromAttr(
        attrColor: Int,
        typedValue: TypedValue = TypedValue(),
        resolveRefs: Boolean = true
    ): Int {
        // With resolveRefs true, an attribute that points at a color resource is followed to its
        // final value, so data holds the packed color int.
        theme.resolveAttribute(attrColor, typedValue, resolveRefs)
        return typedValue.data
    }

}
