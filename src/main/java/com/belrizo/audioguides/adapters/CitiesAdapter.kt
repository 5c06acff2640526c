/*
 * Feeds a RecyclerView with city trips. Each row is inflated from item_mg_list, and
 * CitiesItemVH.setData fills it and wires its clicks. Data arrives only through setList, which
 * swaps the whole list and redraws every row.
 */
package com.belrizo.audioguides.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.audioguides.R
import com.belrizo.audioguides.model.AudioGuidesCitiesTrip

class CitiesAdapter(
    private val listener: (AudioGuidesCitiesTrip, Int) -> Unit
) : RecyclerView.Adapter<CitiesItemVH>() {

    /**
     * Starts empty, so getItemCount returns zero until setList is first called.
     */
    private var list: List<AudioGuidesCitiesTrip> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CitiesItemVH {
        return CitiesItemVH(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_mg_list,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: CitiesItemVH, position: Int) {
        holder.setData(list[position], position, listener)
    }

    fun setList(list: List<AudioGuidesCitiesTrip>) {
        this.list = list
        notifyDataSetChanged()
    }

}
