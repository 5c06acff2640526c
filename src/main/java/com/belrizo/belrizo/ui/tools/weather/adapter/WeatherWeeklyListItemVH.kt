/*
 * Fills one daily row with the weekday name, the icon and the minimum and maximum temperatures.
 * Each temperature is rounded to a whole number, and a one-digit value gets a trailing space.
 */
package com.belrizo.belrizo.ui.tools.weather.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.Weather
import com.belrizo.belrizo.utils.DateUtils
import com.belrizo.belrizo.utils.ImageUtils
import java.text.DecimalFormat
import java.util.Date
import java.util.Locale

class WeatherWeeklyListItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setData(weather : Weather.Daily.DayWeather) {
        when(Locale.getDefault().country){
            "US" -> {

            }
            "MM" -> {

            }
            "LR" -> {

            }
        }
        val df = DecimalFormat("##")

        // Seconds are scaled to milliseconds before the Date is built.
        val time = Date(weather.time * 1000)
        var day = DateUtils.getDayOfTheWeek(time)

        // Upper-cases the first character, so "monday" becomes "Monday". An empty name would throw
        // here.
        day = day.substring(0, 1).toUpperCase() + day.substring(1)
        itemView.findViewById<TextView>(R.id.tvDayOfWeek).text = day
        itemView.findViewById<ImageView>(R.id.ivWeatherIconWeek).setImageDrawable(itemView.findViewById<ImageView>(R.id.ivWeatherIconWeek).context.getDrawable(ImageUtils.getWeatherIcon(weather.icon.toString())))

        val strTempMax = df.format(weather.temperatureMax)
        val strTempMin = df.format(weather.temperatureMin)

        // A one-character value gets a trailing space: "5" gives "Min.5° ", while "12" or "-3"
        // gives "Min.12°" or "Min.-3°".
        val strMin = if (strTempMin.length == 1) "Min.%s° " else "Min.%s°"
        val strMax = if (strTempMax.length == 1) "Max.%s° " else "Max.%s°"

        itemView.findViewById<TextView>(R.id.tvMinTemp).text = String.format(strMin, strTempMin)
        itemView.findViewById<TextView>(R.id.tvMaxTemp).text = String.format(strMax, strTempMax)
    }
}
