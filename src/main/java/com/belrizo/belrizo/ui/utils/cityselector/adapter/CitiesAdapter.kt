/*
 * Backs the city list. It holds the cities and the selected city id, binds each row through
 * CitiesItemVH, and passes row taps to the listener given at construction.
 */
package com.belrizo.belrizo.ui.utils.cityselector.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.Cities

class CitiesAdapter(private val listener: (Cities) -> Unit) : RecyclerView.Adapter<CitiesItemVH>() {

    private var list = emptyList<Cities>()
    private var currentCity: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CitiesItemVH {

        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_sub_group_list, parent, false)
        return CitiesItemVH(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: CitiesItemVH, position: Int) {
        // The selected id goes to every bind so that recycled rows recompute their check mark.
        holder.setData(list[position], currentCity, listener)
    }

    /**
     * Replaces the list and the selection together; passing null clears the mark on every row.
     */
    fun setList(list: List<Cities>, currentCity: String?) {
        this.list = list
        this.currentCity = currentCity
        // Redraws all rows, because both the data and the selection may have changed.
        notifyDataSetChanged()
    }
}
