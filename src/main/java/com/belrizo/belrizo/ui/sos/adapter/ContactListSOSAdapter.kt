/*
 * Shows trip contacts in a RecyclerView for the SOS screen. Each row inflates item_sos and is
 * filled by ContactListSOSItemVH.setData, which also hooks the row's click up to the listener
 * given at construction.
 */
package com.belrizo.belrizo.ui.sos.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.ContactTrip
import com.belrizo.belrizo.R

class ContactListSOSAdapter(private val listener: (ContactTrip) -> Unit) :
    RecyclerView.Adapter<ContactListSOSItemVH>() {

    private var contactList = listOf<ContactTrip>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactListSOSItemVH {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_sos, parent, false)
        return ContactListSOSItemVH(view)
    }

    override fun getItemCount() = contactList.size

    override fun onBindViewHolder(holder: ContactListSOSItemVH, position: Int) {
        contactList[position].apply {
            holder.setData(this, listener)
        }
    }

    /**
     * Replaces the whole list with no diffing, so every visible row is redrawn. An empty list
     * clears the view.
     */
    fun setList(contactList: List<ContactTrip>) {
        this.contactList = contactList
        notifyDataSetChanged()
    }
}
