/*
 * Binds one destination city to a list row in one of two layouts. With simpleLayout the host must
 * be a ViewMapActivity, and the row shows only the name. Otherwise the host must be a
 * DestinationsActivity, and the row also loads a locally saved thumbnail and wires a remove button
 * through a confirmation dialog. In both layouts a tap on the row passes the city to the listener.
 */
package com.belrizo.belrizo.ui.utils.destinations.viewholder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.ui.utils.destinations.view.DestinationsActivity
import com.belrizo.belrizo.ui.utils.viewmap.view.ViewMapActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.GlideApp
import java.io.File

class DestinationsListItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * A host of the wrong type for the chosen layout fails the cast with a ClassCastException.
     */
    fun setData(city: Cities, activity: Any, simpleLayout: Boolean, listener: (Cities) -> Unit) {
        if (simpleLayout) {
            val activity = activity as ViewMapActivity
            itemView.findViewById<View>(R.id.viewRipple).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.imageViewCity).visibility = View.GONE
            itemView.findViewById<ImageButton>(R.id.btnRemoveCity).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvCityName).text = city.name
        } else {
            val activity = activity as DestinationsActivity
            itemView.findViewById<TextView>(R.id.tvCityName).text = city.name
            // The local file name depends on the image URL. Wikimedia images use the wikiCode,
            // storage images use the city name, and others use the last path segment without .jpg,
            // so .../lyon.jpg gives lyon.
            val fileName = when {
                city.image.contains("wikimedia") -> "${city.wikiCode}"
                city.image.contains("firebasestorage.googleapis.com") -> city.name
                else -> city.image.split("/").last().replace(".jpg", "")
            }
            // Thumbnails are read only from the app's itineraryPics folder; a missing file shows
            // the infinity error drawable.
            val file = File(itemView.context.filesDir, "itineraryPics/$fileName.jpg")
            // override(100) asks Glide for a 100 by 100 pixel decode, and ALL caches both the
            // source and the resized result.
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().override(100)
            GlideApp.with(itemView.findViewById<View>(R.id.imageViewCity))
                .load(file)
                .apply(options)
                .placeholder(R.drawable.infinity)
                .error(R.drawable.infinity)
                .into(itemView.findViewById<ImageView>(R.id.imageViewCity))
            itemView.findViewById<ImageButton>(R.id.btnRemoveCity)
                .setOnClickListener {
                    // Only the text before the first comma is shown, so "Lyon, France" is offered
                    // as Lyon.
                    val cityName = city.name.split(",").first()
                    CommonUtils.deleteDestinationDialog(
                        activity,
                        cityName
                    ) {
                        // Once the deletion is confirmed. Uses Cities equality. A matching current
                        // city is replaced with an empty Cities.
                        if (city == UserHelper.currentCity) {
                            UserHelper.currentCity = Cities()
                        }
                    }.show()
                }
        }
        // This is set in both layouts, so each rebind replaces the earlier handler with one for
        // the current city.
        itemView.setOnClickListener {
            listener(city)
        }
    }
}
