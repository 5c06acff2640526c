/*
 * Renders one mixed list in which SectionTravelersArgs entries become header rows and every other
 * entry becomes a traveler row. getItemViewType picks the type from the entry's class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the entry back
 * according to the holder's class. Any entry that is not a SectionTravelersArgs must be a
 * TripUser, or its cast fails when it is bound.
 */
package com.belrizo.belrizo.ui.menu.travelerlist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.ui.menu.travelerlist.adapter.viewholder.TravelerListItemVH

/**
 * View type ids: 0 marks a header row and 1 marks a traveler row.
 */
private const val HEADER_ITEM = 0
private const val TRAVELER_ITEM = 1

class NewTravelersListAdapter(private val listener: (TripUser, Boolean) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemsList: List<Any> = emptyList()
    private var isEditMode = false

    fun setList(finalList: List<Any>, isEditMode: Boolean) {
        this.itemsList = finalList
        this.isEditMode = isEditMode
        notifyDataSetChanged()
    }

    /**
     * For example, the list [header(admins, 2), u1, u2, header(travelers, 1), u3] yields the types
     * 0, 1, 1, 0, 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            this.itemsList[position] is SectionTravelersArgs -> HEADER_ITEM
            else -> TRAVELER_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER_ITEM -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_header_standard, parent, false)
                SectionHeaderTravelersVH(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_travelers_list_wr, parent, false)
                TravelerListItemVH(view)
            }
        }
    }

    override fun getItemCount(): Int = this.itemsList.size

    /**
     * The holder was created from this position's view type, so its class matches the entry's
     * class and the cast in each branch lines up.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SectionHeaderTravelersVH -> {
                val sectionArgs = this.itemsList[position] as SectionTravelersArgs
                holder.setData(sectionArgs)
            }
            is TravelerListItemVH -> {
                val travelerData = this.itemsList[position] as TripUser
                holder.setData(travelerData, isEditMode, listener)
            }
        }
    }
}
