/*
 * Binds one city row of the timezone calculator. It shows the hour, the city name and a detail
 * line, and it loads the city's cached picture from local storage. A row whose city matches the
 * activity's selectedCity is highlighted. The highlight uses the company's primary colour when a
 * company name is set, and the app's colorPrimary otherwise. Taps are passed back to the adapter's
 * listener.
 */
package com.belrizo.belrizo.ui.tools.timezonecalculator.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.tools.timezonecalculator.view.TimezoneCalculatorActivity
import com.belrizo.belrizo.utils.GlideApp
import kotlinx.android.synthetic.main.item_timezone_calculator.view.*
import java.io.File

class TimezoneCalcListItemVH(itemView: View) : RecyclerView.ViewHolder(itemView)
{
    fun setData(cityName: String, hourDetail: String, activity: TimezoneCalculatorActivity, position: Int, hour: String, listener: (String, Int, View)-> Unit)
    {
        val context = itemView.context

        itemView.tvHour.text = hour

        // The default colours are reapplied on every bind, so a recycled holder that was
        // highlighted before does not keep its highlight.
        itemView.cardViewTZC.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.backgroundPrimary))
        itemView.ivImageDetail.setColorFilter(activity.resources.getColor(R.color.white), PorterDuff.Mode.SRC_IN)

        if (cityName == activity.selectedCity)
        {
            // A non-blank company name decides whether the company colour is used.
            if((!(UserHelper.getCompanyData().name).isBlank()))
            {
                // Color.parseColor throws IllegalArgumentException if primaryColor is not a
                // parseable colour string.
                itemView.cardViewTZC.setCardBackgroundColor(Color.parseColor((UserHelper.getCompanyData().primaryColor)))
                itemView.ivImageDetail.setColorFilter(Color.parseColor((UserHelper.getCompanyData().primaryColor)), PorterDuff.Mode.SRC_IN)
            }
            else
            {
                itemView.cardViewTZC.setCardBackgroundColor(activity.resources.getColor(R.color.colorPrimary))
                itemView.ivImageDetail.setColorFilter(activity.resources.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
            }
        }

        itemView.tvCityName.text = cityName
        itemView.tvDateDetail.text = hourDetail

        //Image
        val city = appStore.state.destinationsMap[cityName]
        if (city != null)
        {
            val urlList = city.image.split("/")
            // The file name depends on where the image URL points: wikimedia URLs use wikiCode,
            // firebase storage URLs use the city name, and anything else uses the last path
            // segment without ".jpg". For example, ".../paris.jpg" gives "paris".
            val fileName = when
            {
                city.image.contains("wikimedia") -> city.wikiCode.toString()
                city.image.contains("firebasestorage.googleapis.com") -> city.name
                else -> urlList.last().replace(".jpg", "")
            }
            // The image is read from app-private storage under itineraryPics, not from the URL
            // itself.
            val file = File(context.filesDir, "itineraryPics/${fileName}.jpg")

            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().override(100)
            // The placeholder and the error image are the same, so a missing file looks the same
            // as loading.
            GlideApp.with(itemView.ivCityImage).load(file).apply(options)
                .placeholder(R.drawable.infinity).error(R.drawable.infinity)
                .into(itemView.ivCityImage)
        }

        // The listener is reset on each bind, so it reports this bind's city name, position and
        // view.
        itemView.setOnClickListener {
            listener(cityName, position, itemView)
        }
    }
}
