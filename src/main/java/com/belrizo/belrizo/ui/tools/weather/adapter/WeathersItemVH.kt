/*
 * Binds one destination row. It looks up the destination by id in the app store and picks an
 * hourly entry relative to the given time. It then shows the local hour, summary, name and
 * temperature, loads a city picture from local storage and wires the row click to the listener.
 */
package com.belrizo.belrizo.ui.tools.weather.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.extension.withTimeZone
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.model.Weather
import com.belrizo.belrizo.utils.DateUtils
import com.belrizo.belrizo.utils.GlideApp
import java.io.File
import java.text.DecimalFormat
import java.util.Date
import java.util.TimeZone

class WeathersItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setData(weather : Weather, destinId: String, now : Date, listener: (destinId: String, ivImageCityAW: View, tvCityNameAW: View, tvTempAW: View) -> Unit) {
        val context = itemView.context
        val df = DecimalFormat("##")
        // An id missing from destinationsMap falls back to a default Cities instead of null.
        val destin = appStore.state.destinationsMap[destinId] ?: Cities()
        // Latest hourly entry before now; throws if there is none
        weather.hourly.data.last { it -> Date((it.time * 1000)).compareTo(now) < 0 }.let {
            // The hour shown is now in the destination's own time zone, not the device's.
            itemView.findViewById<TextView>(R.id.tvHourAW).text = DateUtils.getHourByDate(now.withTimeZone(TimeZone.getTimeZone(destin.timeZone))).replace("a. m.", "AM").replace("p. m.", "PM")
            itemView.findViewById<TextView>(R.id.tvSummaryAW).text = it.summary
            itemView.findViewById<TextView>(R.id.tvCityNameAW).text = destinId
            val strTemp = df.format(it.temperature)
            itemView.findViewById<TextView>(R.id.tvTempAW).text = "${strTemp}°"
            val urlSplit = destin.image.split("/")
            // A wikimedia image is keyed by wikiCode and a Firebase Storage image by name. Any
            // other image is keyed by its last URL segment without ".jpg", so ".../img/paris.jpg"
            // gives "paris".
            val imageCode = if (destin.image.contains("wikimedia")) destin.wikiCode else if (destin.image.contains("firebasestorage.googleapis.com")) destin.name else urlSplit.last().replace(".jpg", "")
            // The picture is read from this local file, not from the URL. If the file is missing,
            // Glide shows the infinity drawable.
            val destPath = File(context.filesDir, "itineraryPics/$imageCode.jpg")
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().override(100)
            GlideApp.with(itemView.findViewById<ImageView>(R.id.ivImageCityAW))
                    .load(destPath)
                    .apply(options)
                    .placeholder(R.drawable.infinity)
                    .error(R.drawable.infinity)
                    .into(itemView.findViewById<ImageView>(R.id.ivImageCityAW))
            // The listener is set on every bind, so a recycled holder's click reports the current
            // destinId.
            itemView.setOnClickListener { listener.invoke(destinId,itemView.findViewById<ImageView>(R.id.ivImageCityAW),itemView.findViewById<TextView>(R.id.tvCityNameAW),itemView.findViewById<TextView>(R.id.tvTempAW)) }
            return
        }
    }
}
