/*
 * Binds one survey or quiz entry of the itinerary list to its row view. setData fills the title,
 * shows the next-event marker, and fills the day column only for the first entry of a day. It
 * switches the action button between a taken state and a take state, depending on whether the
 * signed-in user's uid is a key in the responses map. It then passes the entry to the caller's
 * listener on click. Since RecyclerView reuses rows, each branch sets both the shown and the
 * hidden state of the views it touches.
 */
package com.belrizo.belrizo.ui.itinerary.adapter.viewholder

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.SurveyTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Locale

class ItemSurveyItineraryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setData(
        activityTrip: SurveyTrip,
        nextEventId: String,
        listener: (activity: ActivityTrip) -> Unit
    ) {
        with(itemView) {
            findViewById<TextView>(R.id.tvEventName).text = activityTrip.name

            // The dot and line mark only the entry whose id equals nextEventId, compared as plain
            // strings.
            if (activityTrip.id == nextEventId) {
                findViewById<ImageView>(R.id.ivDot).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivLine).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.ivDot).visibility = View.GONE
                findViewById<ImageView>(R.id.ivLine).visibility = View.GONE
            }

            // Entries that are not first of their day leave the day column blank, so the date
            // appears once per day group.
            if (activityTrip.isFirst) {
                // On today's date the indicator is shown and the day text turns white to sit on
                // it; otherwise the text takes the theme's colorPrimary.
                if (DateUtils.isToday(activityTrip.startDate.time)) {
                    findViewById<ImageView>(R.id.todayIndicator3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvDayName).setTextColor(ContextCompat.getColor(context, R.color.white))
                    findViewById<TextView>(R.id.tvDayNumber).setTextColor(ContextCompat.getColor(context, R.color.white))
                } else {
                    findViewById<ImageView>(R.id.todayIndicator3).visibility = View.GONE
                    findViewById<TextView>(R.id.tvDayName).setTextColor(context.getColorFromAttr(R.attr.colorPrimary))
                    findViewById<TextView>(R.id.tvDayNumber).setTextColor(context.getColorFromAttr(R.attr.colorPrimary))
                }

                // "dd" always gives two digits (the 5th shows "05") and "E" gives the short
                // weekday name in the device locale; both formatters are built anew on each bind.
                val fmt = SimpleDateFormat("dd", Locale.getDefault())
                val fmt2 = SimpleDateFormat("E", Locale.getDefault())
                findViewById<TextView>(R.id.tvDayNumber).text = fmt.format(activityTrip.startDate)
                var dayName = fmt2.format(activityTrip.startDate)
                // Some locales end the short weekday name with a period, such as "lun."; this
                // removes it so the column shows "lun".
                if (dayName.last().toString() == ".") {
                    dayName = dayName.replace(".", "")
                }
                findViewById<TextView>(R.id.tvDayName).text = dayName
            } else {
                findViewById<ImageView>(R.id.todayIndicator3).visibility = View.GONE
                findViewById<TextView>(R.id.tvDayNumber).text = ""
                findViewById<TextView>(R.id.tvDayName).text = ""
            }

            // An answered entry gets a gray button with black text and a taken label; an
            // unanswered one gets the white-on-button call to action.
            if (activityTrip.responses.containsKey(UserHelper.getUid())) {
                findViewById<TextView>(R.id.tvTakeSurveyQuiz).background =
                    ContextCompat.getDrawable(context, R.drawable.bg_rounded_gray_light)
                findViewById<TextView>(R.id.tvTakeSurveyQuiz).setTextColor(ContextCompat.getColor(context, R.color.black))
                if (activityTrip.type == "quiz") {
                    findViewById<TextView>(R.id.tvTakeSurveyQuiz).text = context.getString(R.string.quiz_taken)
                } else {
                    findViewById<TextView>(R.id.tvTakeSurveyQuiz).text = context.getString(R.string.survey_taken)
                }
            } else {
                findViewById<View>(R.id.disabled).visibility = View.GONE
                findViewById<TextView>(R.id.tvTakeSurveyQuiz).background =
                    ContextCompat.getDrawable(context, R.drawable.bg_rounded_button_less_corner)
                findViewById<TextView>(R.id.tvTakeSurveyQuiz).setTextColor(ContextCompat.getColor(context, R.color.white))
                if (activityTrip.type == "quiz") {
                    findViewById<TextView>(R.id.tvTakeSurveyQuiz).text = context.getString(R.string.btn_take_quiz)
                } else {
                    findViewById<TextView>(R.id.tvTakeSurveyQuiz).text = context.getString(R.string.btn_take_survey)
                }
            }

            // This slot shows the question count, e.g. 3 questions give "3 questions"; the text is
            // fixed English rather than a string resource.
            findViewById<TextView>(R.id.tvEventHour).text =
                String.format("%s questions", activityTrip.questions.size)

            // The click listener is replaced on each bind, and it hands over the SurveyTrip as its
            // ActivityTrip supertype.
            setOnClickListener {
                listener(activityTrip)
            }
        }
    }

    /**
     * Resolves a theme attribute such as colorPrimary against the current theme; with resolveRefs
     * true, a reference is followed to its final value, whose color int is then in data.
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
