/*
 * Turns a past date into a localized "time ago" string. It measures the gap from now and picks the
 * largest unit that fits, from seconds up to years. The text comes from plural resources.
 */
package com.belrizo.belrizo.helper

import android.content.res.Resources
import com.belrizo.belrizo.R
import java.text.ParseException
import java.util.Date
import java.util.concurrent.TimeUnit

object TimeHelper {

    fun covertTimeAgo(timeAgo: Date, resources: Resources): String {
        try {
            val todayDate = java.util.Date()
            // A date in the future gives a negative diff, which lands in the seconds branch.
            val diff = todayDate.time - timeAgo.time
            val seconds = TimeUnit.MILLISECONDS.toSeconds(diff)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
            val hours = TimeUnit.MILLISECONDS.toHours(diff)
            val days = TimeUnit.MILLISECONDS.toDays(diff)
            return when {
                seconds < 60 -> {
                    resources.getQuantityString(R.plurals.pluralsSecond, seconds.toInt(), seconds)
                }
                minutes < 60 -> {
                    resources.getQuantityString(R.plurals.pluralsMinutes, minutes.toInt(), minutes)
                }
                hours < 24 -> {
                    resources.getQuantityString(R.plurals.pluralsHour, hours.toInt(), hours)
                }
                days < 7 -> {
                    resources.getQuantityString(R.plurals.pluralsDay, days.toInt(), days)
                }
                else -> {
                    // Months and years are approximated as 30 and 360 days. For example, 400 days
                    // gives 1 year, 100 days gives 3 months, 20 days gives 2 weeks, and exactly
                    // 360 days gives 12 months.
                    when {
                        days > 360 -> {
                            resources.getQuantityString(R.plurals.pluralsYear, (days / 360).toInt(), days / 360)
                        }
                        days > 30 -> {
                            resources.getQuantityString(R.plurals.pluralsMonth, (days / 30).toInt(), (days / 30).toInt())
                        }
                        else -> {
                            resources.getQuantityString(R.plurals.pluralsWeek, (days / 7).toInt(), (days / 7).toInt())
                        }
                    }
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return ""
    }
}
