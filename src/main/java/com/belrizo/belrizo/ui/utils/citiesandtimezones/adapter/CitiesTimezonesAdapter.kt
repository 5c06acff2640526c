/*
 * Shows the current cities in a RecyclerView, inflating one item_sub_group_list row per city and
 * handing the constructor's click callback to each holder when it is bound.
 */
package com.belrizo.belrizo.ui.utils.citiesandtimezones.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.CitiesAndTimezones

class CitiesTimezonesAdapter(private val listener: (CitiesAndTimezones.CitiesTimezones) -> Unit) : RecyclerView.Adapter<CitiesTimezonesItemVH>() {

    private var list: List<CitiesAndTimezones.CitiesTimezones> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CitiesTimezonesItemVH {
        return CitiesTimezonesItemVH(LayoutInflater.from(parent.context).inflate(R.layout.item_sub_group_list, parent, false))
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: CitiesTimezonesItemVH, position: Int) {
        holder.setData(list[position], listener)
    }

    /**
     * Keeps the given list by reference and redraws every row. Each caller passes a fresh list, so
     * changing a list it has already passed would not be shown.
     */
    fun setList (list: List<CitiesAndTimezones.CitiesTimezones>) {
        this.list = list
        notifyDataSetChanged()
    }

}
