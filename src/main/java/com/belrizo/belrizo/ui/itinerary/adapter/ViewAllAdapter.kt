/*
 * Shows a mixed list of section headers and user rows. getItemViewType decides each row's kind
 * from its element's class, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * casts the element for the holder. setData replaces the whole list and redraws it. The
 * ActivityTrip given at construction is handed to every user row holder.
 */
package com.belrizo.belrizo.ui.itinerary.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.HeaderStandard
import com.belrizo.belrizo.model.UserStandard

class ViewAllAdapter(private val activityTrip: ActivityTrip) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemsList = ArrayList<Any>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // viewType comes from getItemViewType, and any value other than the header code gets a
            // user row.
            HEADER_VIEW_ALL -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_header_standard, parent, false)
                SectionViewAllVH(view)

            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_user_standard, parent, false)
                // A new holder receives the same activityTrip each time.
                ItemViewAllVH(activityTrip,view)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only HeaderStandard elements become headers, so any other element is bound as a
        // UserStandard and fails that cast if it is not one.
        return when (itemsList[position]) {
            is HeaderStandard -> HEADER_VIEW_ALL
            else -> ITEM_VIEW_ALL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemViewAllVH -> {
                holder.setData(itemsList[position] as UserStandard)
            }
            is SectionViewAllVH -> {
                holder.setData(itemsList[position] as HeaderStandard)
            }
        }
    }

    fun setData(list: List<Any>) {
        // The elements are copied into this adapter's own list, so later changes to the caller's
        // list have no effect until setData is called again.
        itemsList.clear()
        itemsList.addAll(list)
        notifyDataSetChanged()
    }
}
