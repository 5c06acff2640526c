/*
 * Lists geocoding results in a RecyclerView and turns a tap on a row into the index of that place
 * in the current list. setList replaces the whole list, stores the activity passed to each holder
 * and redraws every row. Until setList runs the count is 0, so no row is bound and the activity is
 * never needed before it is set.
 */
package com.belrizo.belrizo.ui.utils.viewmap.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mapbox.api.geocoding.v5.models.CarmenFeature
import com.belrizo.belrizo.R
import com.belrizo.belrizo.ui.utils.viewmap.view.ViewMapActivity
import com.belrizo.belrizo.ui.utils.viewmap.viewholder.VMResultsListItemVH

/**
 * listener receives the index of the tapped row, the index ViewMapActivity keeps its lists by.
 */
class ViewMapResultsAdapter(private val listener: (Int) -> Unit) : RecyclerView.Adapter<VMResultsListItemVH>(){

    private var destinationsList: List<CarmenFeature> = listOf()
    private var activity: ViewMapActivity? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VMResultsListItemVH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_view_map_result, parent, false)
        return VMResultsListItemVH(v)
    }

    override fun getItemCount(): Int {
        return destinationsList.size
    }

    override fun onBindViewHolder(holder: VMResultsListItemVH, position: Int) {
        // The holder reports the tapped place, and indexOf turns it back into a position. If two
        // entries compare equal, the first one's index is reported.
        holder.setData(destinationsList[position], activity!!) { listener(destinationsList.indexOf(it)) }
    }

    fun setList(activity: ViewMapActivity, destinationsList: List<CarmenFeature>){
        this.destinationsList = destinationsList
        this.activity = activity
        notifyDataSetChanged()
    }
}
