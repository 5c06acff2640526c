/*
 * Renders a flat list of string ids as a mixed list of sub group rows, section headers and user
 * rows. getItemViewType picks the row kind from text inside each id, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder dispatches by holder class. It passes each id along
 * with its Boolean from a separate value map. The id list drives count and order, while the value
 * map only supplies check states, so setList replaces both together.
 */
package com.belrizo.belrizo.ui.utils.attenders.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R

class NewAttendeesAdapter(
    private val listener: (String, Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var attendeesList: List<String> = listOf()
    private var attendeesValuesList: HashMap<String, Boolean> = hashMapOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            SUBGROUP_ITEM -> {
                AttendeesSGItemVH(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_sub_group_list, parent, false)
                )
            }
            HEADER_ITEM -> {
                SectionHeaderVH(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_header_standard, parent, false)
                )
            }
            else -> {
                NewAttendeesItemVH(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_travelers_list, parent, false)
                )
            }
        }
    }

    // The item type is derived from the id prefix: "sg_" for sub groups, "header_" for section headers.
    override fun getItemViewType(position: Int): Int {
        return when {
            // The checks use contains, so a match anywhere in the id counts, and "sg_" is tested
            // first: "sg_header_x" becomes a sub group row.
            attendeesList[position].contains("sg_") -> SUBGROUP_ITEM
            attendeesList[position].contains("header_") -> HEADER_ITEM
            else -> USER_ITEM
        }
    }

    override fun getItemCount(): Int {
        return attendeesList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val idKey = attendeesList[position]
        // Ids missing from the value map bind as false, and headers receive only the id.
        if (holder is AttendeesSGItemVH) holder.setData(idKey, attendeesValuesList[idKey] ?: false, listener)
        else if (holder is NewAttendeesItemVH) holder.setData(idKey, attendeesValuesList[idKey] ?: false, listener)
        else if (holder is SectionHeaderVH) holder.setData(idKey)
    }

    /**
     * The value map defaults to empty, which leaves every row unchecked. Both arguments are kept
     * by reference.
     */
    fun setList(attendeesIdsList: List<String>, attendeesValuesList: HashMap<String, Boolean> = hashMapOf()) {
        this.attendeesList = attendeesIdsList
        this.attendeesValuesList = attendeesValuesList
        notifyDataSetChanged()
    }

}
