/*
 * Fills one hourly row. It turns the entry's time from seconds into a Date, then writes the
 * formatted hour, the weather icon and the rounded temperature. It also shows a next-day marker
 * when the hour falls tomorrow.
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

class WeatherHourlyListItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setData(weather : Weather.Hourly.HourWeather) {
        when(Locale.getDefault().country){
            "US" -> {

            }
            "MM" -> {

            }
            "LR" -> {

            }
        }
        // Formats with no decimals, so 21.6 gives "22".
        val df = DecimalFormat("##")


        // time is in seconds but Date expects milliseconds, so 3600 becomes 3,600,000.
        val time = Date(weather.time * 1000)
        // Rewrites "a. m."/"p. m." markers as AM/PM, so "9:00 a. m." becomes "9:00 AM".
        itemView.findViewById<TextView>(R.id.tvHourOfDay).text = DateUtils.getShortHourByDate(time).replace("a. m.", "AM").replace("p. m.", "PM")
        itemView.findViewById<ImageView>(R.id.ivWeatherIcon).setImageDrawable(itemView.findViewById<ImageView>(R.id.ivWeatherIcon).context.getDrawable(ImageUtils.getWeatherIcon(weather.icon.toString())))

        val strTemp = df.format(weather.temperature)
        itemView.findViewById<TextView>(R.id.tvTemp).text = "${strTemp}°"
        // Both branches set visibility because holders are recycled. Without the GONE branch, a
        // row reused from a tomorrow hour would keep its marker.
        if (DateUtils.isTomorrow((weather.time * 1000))) {
            itemView.findViewById<ImageView>(R.id.ivPlusDay).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvPlusDay).visibility = View.VISIBLE
        }else{
            itemView.findViewById<ImageView>(R.id.ivPlusDay).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvPlusDay).visibility = View.GONE
        }
    }
}
