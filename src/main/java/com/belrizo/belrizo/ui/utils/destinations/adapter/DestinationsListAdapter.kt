/*
 * Adapter that shows Cities rows from item_city_destination and reports taps through the listener.
 * setList replaces the list, the activity and the layout flag in one call and refreshes every row.
 * onBindViewHolder passes each city, those stored values and the listener to
 * DestinationsListItemVH.setData.
 */
package com.belrizo.belrizo.ui.utils.destinations.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.ui.utils.destinations.viewholder.DestinationsListItemVH

class DestinationsListAdapter(private val listener: (Cities) -> Unit) :
    RecyclerView.Adapter<DestinationsListItemVH>() {

    private var destinationsList = listOf<Cities>()
    /**
     * Null until setList runs, but the list starts empty and has no item count until then, so no
     * bind reaches the `!!` before it is set.
     */
    private var activity: Any? = null
    private var simpleLayout = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DestinationsListItemVH {
        return DestinationsListItemVH(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_city_destination,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return destinationsList.size
    }

    override fun onBindViewHolder(holder: DestinationsListItemVH, position: Int) {
        holder.setData(destinationsList[position], activity!!, simpleLayout, listener)
    }

    fun setList(
        activity: Any,
        destinationsList: List<Cities>,
        simpleLayout: Boolean
    ) {
        this.destinationsList = destinationsList
        this.activity = activity
        this.simpleLayout = simpleLayout
        // Every row is rebound because the new simpleLayout value can change how each row is
        // shown.
        notifyDataSetChanged()
    }
}
