/*
 * Binds one itinerary entry to a RecyclerView row, choosing text, colors and visibility from the
 * entry's runtime kind: event, travel, birthday, survey or any other. setData first resets shared
 * views, then runs the first kind branch that matches, which sets the flags hotel, hasSurveyButton
 * and taken. A final pass reads those flags to replace the place label with join, check-in or
 * survey text. getColorFromAttr supplies a theme color when the company color can't be parsed.
 */
package com.belrizo.belrizo.ui.itinerary.adapter.viewholder

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.entities.SurveyTrip
import com.belrizo.domain.entities.TravelTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.extension.getString
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Birthday
import com.belrizo.belrizo.utils.DateUtils

import kotlinx.android.synthetic.main.item_itinerary.view.*

import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class ItemItineraryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * nextEventId picks the single row that shows the arrow, and listener receives this row's
     * entry when the row is tapped.
     */
    fun setData(
        activityTrip: ActivityTrip,
        nextEventId: String,
        listener: (ActivityTrip) -> Unit
    ) {
        itemView.apply {
            // Rows are reused, so the duration label starts hidden and is shown again only by the
            // hotel-nights or timed-duration paths.
            labelDuration.visibility = View.GONE
            // An empty company color leaves labelCheckIn's color untouched; a malformed one makes
            // parseColor throw, and the theme's colorPrimary is used instead.
            if (UserHelper.companyData.secondaryColor.isNotEmpty()){
                try {
                    labelCheckIn.setTextColor(Color.parseColor(UserHelper.companyData.secondaryColor))
                } catch (e: Exception) {
                    labelCheckIn.setTextColor(itemView.context.getColorFromAttr(R.attr.colorPrimary))
                }
            }
            // These flags are written in the kind branches below and read by the final label pass.
            var taken = false
            var hotel = false
            var hasSurveyButton = false

            // Entries that ended before now get the overlay, but all-day events dated today and
            // untaken surveys clear it again further down.
            if (activityTrip.endDate < Date()) {
                disabled.visibility = View.VISIBLE
            } else {
                disabled.visibility = View.GONE
            }

            if (nextEventId == activityTrip.id) {
                ivArrow.visibility = View.VISIBLE
            } else {
                ivArrow.visibility = View.GONE
            }

            // Birthdays never show the arrow, even when their id equals nextEventId.
            val isBirthday = activityTrip as? Birthday != null
            if (isBirthday) {
                ivArrow.visibility = View.GONE
            }

            if (activityTrip as? EventTrip != null) {
                labelName.text = activityTrip.name
                if (activityTrip.allDay == true) {
                    if (DateUtils.isToday(activityTrip.startDate.time)) {
                        disabled.visibility = View.GONE
                    }
                    labelHour.text = itemView.context.getString(R.string.all_day).uppercase()
                } else {
                    if (activityTrip.hideTime) {
                        labelHour.text = "> > > >"
                    } else {
                        labelHour.text =
                            DateUtils.getHourByTimeZone(
                                activityTrip.timeZone,
                                activityTrip.location.date
                            )
                    }
                }
                if (activityTrip.isHotel) {
                    hotel = true
                    labelNamePlace.visibility = View.VISIBLE
                    // Hotel rows replace the hour set above with startDate's hour, passing a null
                    // time zone instead of the entry's zone.
                    labelHour.text = DateUtils.getHourByTimeZone(null, activityTrip.startDate)
                    // The id suffix alone tells a check-out entry from a check-in entry.
                    if (activityTrip.id.contains("-hotel-checkout")) {
                        labelNamePlace.text = getString(R.string.check_out)
                        labelDuration.visibility = View.GONE
                    } else {
                        labelNamePlace.text = getString(R.string.check_in)
                        // Count the nights between the check-in day and the day the stay ends
                        val startDate = DateUtils.getDetailDateByTimeZone(activityTrip.timeZone, activityTrip.location.date)
                        val endTime = Calendar.getInstance()
                        // The end instant is location.date cut to whole minutes plus duration
                        // minutes; for example, 14:00:30 with duration 1440 gives 14:00 on the
                        // next day.
                        endTime.time = Date((activityTrip.location.date.time / (60 * 1000) + activityTrip.duration) * 60 * 1000)
                        val endDate = DateUtils.getDetailDateByTimeZone(activityTrip.timeZone, endTime.time)
                        // Both days are turned into strings and parsed back with this date format,
                        // which drops the time of day; parse throws ParseException if the text
                        // doesn't match the format.
                        val sdf = DateFormat.getDateInstance(DateFormat.YEAR_FIELD)
                        // start holds the stay's end day and end holds the check-in day, so a
                        // later end gives a positive count; for example, 3 June to 6 June gives 3
                        // nights.
                        val start = sdf.parse(endDate)
                        val end = sdf.parse(startDate)
                        // Rounding absorbs day lengths of 23 or 25 hours across daylight-saving
                        // changes.
                        val numDays = Math.round((start.time - end.time) / (1000.0 * 60 * 60 * 24))
                        // Zero or negative nights leave the label hidden by the reset at the top.
                        if (numDays >= 1) {
                            labelDuration.visibility = View.VISIBLE
                            labelDuration.text = String.format(getString(R.string.hotel_nights), numDays)
                        }
                    }
                } else {
                    if (activityTrip.location.name.isNotEmpty()) {
                        labelNamePlace.visibility = View.VISIBLE
                        labelNamePlace.text = activityTrip.location.name
                    } else {
                        labelNamePlace.visibility = View.GONE
                    }
                }
                // Hotel rows are skipped here so their nights text isn't overwritten; for example,
                // duration 135 gives hours 2.25, hour 2 and min 15.
                if (activityTrip.duration > 0 && !hotel) {
                    labelDuration.visibility = View.VISIBLE
                    val hours = activityTrip.duration / 60.0
                    val remainder = hours % 1
                    val hour = (hours - remainder).toInt()

                    val min = (remainder * 60).toInt()

                    if (hour >= 1) {
                        // A whole number of hours, such as 120 minutes giving min 0, uses the
                        // hours-only string.
                        if (min in 1..59) {
                            labelDuration.text =
                                String.format(getString(R.string.duration_hour_minute), hour, min)
                        } else {
                            labelDuration.text = String.format(getString(R.string.duration_hour), hour)
                        }
                    } else {
                        // Under an hour, such as 45, only minutes are shown.
                        labelDuration.text = String.format(getString(R.string.duration_minute), min)
                    }
                }
            } else if (activityTrip as? TravelTrip != null) {
                labelName.text = activityTrip.name

                if (activityTrip.hideTime) {
                    labelHour.text = "> > > >"
                } else {
                    labelHour.text =
                        DateUtils.getHourByTimeZone(
                            activityTrip.timeZone,
                            activityTrip.departure.date
                        )
                }

                if (activityTrip.departure.name.isNotEmpty()) {
                    labelNamePlace.visibility = View.VISIBLE
                    labelNamePlace.text = activityTrip.departure.name

                } else {
                    labelNamePlace.visibility = View.GONE
                }
            } else if (isBirthday) {
                val user = UserHelper.tripUserByKey((activityTrip as Birthday).userId)
                // The name comes from looking up the birthday's userId among trip users.
                labelName.text = String.format(context.getString(R.string.users_birthday), user?.firstName())
                labelHour.text = getString(R.string.all_day).uppercase()
                // INVISIBLE keeps the place label's space in the layout, unlike GONE.
                labelNamePlace.visibility = View.INVISIBLE
            } else if (activityTrip as? SurveyTrip != null) {
                hasSurveyButton = true
                labelNamePlace.visibility = View.VISIBLE
                labelName.text = activityTrip.name
                // A survey counts as taken when its responses hold the current user's uid.
                if (activityTrip.responses.containsKey(UserHelper.uid)) {
                    taken = true
                    if (activityTrip.type == "quiz") {
                        labelNamePlace.text = context.getString(R.string.quiz_taken)
                    } else {
                        labelNamePlace.text = context.getString(R.string.survey_taken)
                    }
                } else {
                    // Untaken surveys stay active even after their end date.
                    disabled.visibility = View.GONE
                    if (activityTrip.type == "quiz") {
                        labelNamePlace.text = context.getString(R.string.btn_take_quiz)
                    } else {
                        labelNamePlace.text = context.getString(R.string.btn_take_survey)
                    }
                }
                // Survey times are shown in GMT rather than an entry time zone.
                labelHour.text = DateUtils.getHourByTimeZone(TimeZone.getTimeZone("GMT"), activityTrip.date)
            } else {
                // Any other kind (flights) shows its name.
                labelName.text = activityTrip.name
                // Hour and place are blanked so text from an earlier binding of this row doesn't
                // remain.
                labelHour.text = ""
                labelNamePlace.text = ""
            }

            // Join wins over check-in, and check-in also needs attendance on; otherwise the label
            // turns gray.
            if (!hotel) {
                if (activityTrip.canJoin(UserHelper.uid)) {
                    labelNamePlace.text = getString(R.string.btn_join)
                    labelNamePlace.setTextColor(context.resources.getColor(R.color.mapbox_blue))
                } else if (activityTrip.attendance && activityTrip.canCheckIn(UserHelper.uid)) {
                    labelNamePlace.text = getString(R.string.btn_check_in)
                    labelNamePlace.setTextColor(context.resources.getColor(R.color.purple_accent))
                } else {
                    labelNamePlace.setTextColor(context.resources.getColor(R.color.textColorDarkGray))
                    if (hasSurveyButton) {
                        labelNamePlace.setTextColor(context.resources.getColor(R.color.purple_accent))
                        // The casts to SurveyTrip hold because hasSurveyButton and taken are set
                        // only in the SurveyTrip branch.
                        if ((activityTrip as SurveyTrip).type == "quiz") {
                            labelNamePlace.text = context.getString(R.string.btn_take_quiz)
                        } else {
                            labelNamePlace.text = context.getString(R.string.btn_take_survey)
                        }
                    }
                    // taken is only set together with hasSurveyButton, so this block overrides the
                    // purple take label with the gray taken label.
                    if (taken) {
                        labelNamePlace.setTextColor(context.resources.getColor(R.color.textColorDarkGray))
                        if ((activityTrip as SurveyTrip).type == "quiz") {
                            labelNamePlace.text = context.getString(R.string.quiz_taken)
                        } else {
                            labelNamePlace.text = context.getString(R.string.survey_taken)
                        }
                    }
                }
            }

            // The listener is set again on every bind, so a reused row reports its current entry.
            itemView.setOnClickListener {
                listener(activityTrip)
            }
        }
    }

    /**
     * Declared inside the ViewHolder, so only code in this class can call it on a Context.
     */
    fun Context.getColorFromAttr(
        attrColor: Int,
        typedValue: TypedValue = TypedValue(),
        resolveRefs: Boolean = true
    ): Int {
        theme.resolveAttribute(attrColor, typedValue, resolveRefs)
        // resolveRefs follows attribute references down to a final value; if the attribute is
        // missing, data keeps what typedValue already held, which is 0 for a new TypedValue.
        return typedValue.data
    }
}
