/*
 * Adapter for the trip contacts list. setList swaps in new users and redraws every row, and each
 * bind hands the user and the listener to ContactListItemVH.
 */
package com.belrizo.belrizo.ui.utils.contacts.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R

/**
 * The listener receives the TripUser of whichever row was tapped.
 */
class TripContactListAdapter(private val listener: (TripUser) -> Unit) :
    RecyclerView.Adapter<ContactListItemVH>() {
    /**
     * Starts empty, so the list shows no rows until setList is called.
     */
    private var chatUsersList = emptyList<TripUser>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactListItemVH {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_travelers_list, parent, false)
        return ContactListItemVH(view)
    }

    override fun getItemCount(): Int {
        return chatUsersList.size
    }

    override fun onBindViewHolder(holder: ContactListItemVH, position: Int) {
        holder.setData(chatUsersList[position], listener)
    }

    /**
     * The given list is stored as is, so later changes to it are shown only after another setList
     * call.
     */
    fun setList(chatUsersList: List<TripUser>) {
        this.chatUsersList = chatUsersList
        notifyDataSetChanged()
    }

}
