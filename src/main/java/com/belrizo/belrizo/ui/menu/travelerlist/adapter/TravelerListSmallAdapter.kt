/*
 * Shows a compact list of TripUser rows using item_user_standard_small. The adapter takes no
 * listener, so it wires no click handling into the rows. setList swaps in the new list and redraws
 * every row.
 */
package com.belrizo.belrizo.ui.menu.travelerlist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R

class TravelerListSmallAdapter :
    RecyclerView.Adapter<TravelerListSmallItemVH>() {

    private var travelersList: List<TripUser> = emptyList()

    /**
     * The list is stored as given, and all rows are rebound through notifyDataSetChanged.
     */
    fun setList(travelersList: List<TripUser>) {
        this.travelersList = travelersList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TravelerListSmallItemVH {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_user_standard_small, parent, false)
        return TravelerListSmallItemVH(view)
    }

    override fun getItemCount(): Int = this.travelersList.size

    override fun onBindViewHolder(holder: TravelerListSmallItemVH, position: Int) {
        holder.setData(this.travelersList[position])
    }
}
