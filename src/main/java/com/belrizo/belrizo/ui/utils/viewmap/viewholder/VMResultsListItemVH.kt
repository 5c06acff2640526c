/*
 * Binds one geocoding result row: the place's short text as its name, its full place name as its
 * address, and a tap that passes the same CarmenFeature to the listener.
 */
package com.belrizo.belrizo.ui.utils.viewmap.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mapbox.api.geocoding.v5.models.CarmenFeature
import com.belrizo.belrizo.ui.utils.viewmap.view.ViewMapActivity
import kotlinx.android.synthetic.main.item_view_map_result.view.*

class VMResultsListItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setData(place: CarmenFeature, activity: ViewMapActivity, listener: (CarmenFeature) -> Unit){
        itemView.tvPlaceName.text = place.text()
        itemView.tvAddress.text = place.placeName()
        itemView.setOnClickListener { listener(place) }
    }
}
