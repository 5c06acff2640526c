/*
 * Shows TripUser items as rows from the item_travelers_list_wr layout, with one edit-mode flag
 * shared by every row. setList sets the data and flag, and each bind hands the row holder its
 * user, that flag and the listener given at construction.
 */
package com.belrizo.belrizo.ui.menu.travelerlist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.ui.menu.travelerlist.adapter.viewholder.TravelerListItemVH

class AdminListAdapter(private val listener: (TripUser, Boolean) -> Unit) :
    RecyclerView.Adapter<TravelerListItemVH>() {

    private var travelersList: List<TripUser> = emptyList()
    private var isEditMode = false

    /**
     * Replaces the list and the flag together and then redraws every row, so changing only the
     * edit mode still needs a call that passes the current list.
     */
    fun setList(travelersList: List<TripUser>, isEditMode: Boolean) {
        this.travelersList = travelersList
        this.isEditMode = isEditMode
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TravelerListItemVH {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_travelers_list_wr, parent, false)
        return TravelerListItemVH(view)
    }

    override fun getItemCount(): Int = this.travelersList.size

    override fun onBindViewHolder(holder: TravelerListItemVH, position: Int) {
        holder.setData(this.travelersList[position], isEditMode, listener)
    }
}
