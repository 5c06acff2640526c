/*
 * Supplies place rows to a RecyclerView. Each row is inflated from item_city_list and bound by
 * PlacesItemVH with its place, its position, the shared analytics instance and the click listener.
 */
package com.belrizo.audioguides.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.audioguides.R
import com.belrizo.audioguides.model.AudioGuidesPlacesTrip
import com.belrizo.audioguides.utils.Analytics

class PlacesListAdapter(
    private val listener: (AudioGuidesPlacesTrip, Int) -> Unit,
) : RecyclerView.Adapter<PlacesItemVH>() {
    private var list: List<AudioGuidesPlacesTrip> = listOf()
    /**
     * Stays null until the first setList. The list is empty until then, so no row is bound without
     * it.
     */
    private var analytics: Analytics? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlacesItemVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_city_list, parent, false)
        return PlacesItemVH(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: PlacesItemVH, position: Int) {
        holder.setData(list[position], position, analytics, listener)
    }

    /**
     * Replaces the list and analytics together and redraws every row, so rebound holders pick up
     * both.
     */
    fun setList(list: List<AudioGuidesPlacesTrip>, analytics: Analytics) {
        this.list = list
        this.analytics = analytics
        notifyDataSetChanged()
    }
}
