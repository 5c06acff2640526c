/*
 * Shows one row per entry of a map from user id to a Boolean, binding each row through
 * AttendeesItemVH with the shared click listener.
 */
package com.belrizo.belrizo.ui.utils.attenders.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R

class AttendeesAdapterVh(
    private val listener: (TripUser, Boolean) -> Unit,
) :
    RecyclerView.Adapter<AttendeesItemVH>() {

    private var attendeesList: HashMap<String, Boolean> = hashMapOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttendeesItemVH {
        return AttendeesItemVH(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_travelers_list, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return attendeesList.size
    }

    override fun onBindViewHolder(holder: AttendeesItemVH, position: Int) {
        // Positions follow the key iteration order of the HashMap, so rows do not appear in
        // insertion order.
        val idKey = attendeesList.keys.elementAt(position)
        holder.setData(idKey, attendeesList.getValue(idKey), listener)
    }

    fun setList(attendeesList: HashMap<String, Boolean>) {
        // The caller's map is kept by reference, and the full notify rebinds every row.
        this.attendeesList = attendeesList
        notifyDataSetChanged()
    }

}
