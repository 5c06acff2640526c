/*
 * Shows ContactTrip items as rows from the item_contact_list layout. setList replaces the whole
 * list and redraws it, and each bind passes the row holder its contact and the one listener given
 * at construction, so every row reports to the same callback.
 */
package com.belrizo.belrizo.ui.menu.travelerlist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.domain.entities.ContactTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.ui.menu.travelerlist.adapter.viewholder.ContactListItemVH

class ContactListAdapter(private val listener: (ContactTrip) -> Unit) :
    RecyclerView.Adapter<ContactListItemVH>() {

    private var contactList: List<ContactTrip> = emptyList()

    /**
     * The new list is kept as given, and notifyDataSetChanged rebinds all rows with no item-level
     * diff.
     */
    fun setList(contactList: List<ContactTrip>) {
        this.contactList = contactList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactListItemVH {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_contact_list, parent, false)
        return ContactListItemVH(view)
    }

    override fun getItemCount(): Int = this.contactList.size

    override fun onBindViewHolder(holder: ContactListItemVH, position: Int) {
        val contact = this.contactList[position]
        holder.setData(contact, listener)
    }
}
