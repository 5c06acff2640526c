/*
 * Supplies country trips to a RecyclerView and reuses the city list's item_mg_list row layout.
 * CountriesItemVH.setData does the binding and click wiring, and setList replaces the whole list
 * and redraws all rows.
 */
package com.belrizo.audioguides.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.audioguides.R
import com.belrizo.audioguides.model.AudioGuidesCountriesTrip

class CountriesListAdapter(
    private val listener: (AudioGuidesCountriesTrip, Int) -> Unit
) : RecyclerView.Adapter<CountriesItemVH>() {

    /**
     * Empty until setList is called, so the list shows no rows before data arrives.
     */
    private var list: List<AudioGuidesCountriesTrip> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountriesItemVH {
        return CountriesItemVH(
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

    override fun onBindViewHolder(holder: CountriesItemVH, position: Int) {
        holder.setData(list[position], position, listener)
    }

    fun setList(list: List<AudioGuidesCountriesTrip>) {
        this.list = list
        notifyDataSetChanged()
    }

}
