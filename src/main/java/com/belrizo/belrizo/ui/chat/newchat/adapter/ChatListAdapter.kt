/*
 * Shows trip users in a RecyclerView with one traveler-list row each, handing every holder the
 * click callback given at construction. setList swaps in a whole new list and redraws every row,
 * so callers pass the full list each time.
 */
package com.belrizo.belrizo.ui.chat.newchat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R

class ChatListAdapter(private val listener: (TripUser) -> Unit) :
    RecyclerView.Adapter<ChatListItemVH>() {
    /**
     * Empty until setList is called, so the adapter reports zero items before then.
     */
    private var chatUsersList : List<TripUser> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatListItemVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_travelers_list, parent, false)
        return ChatListItemVH(view)
    }

    override fun getItemCount(): Int {
        return chatUsersList.size
    }

    override fun onBindViewHolder(holder: ChatListItemVH, position: Int) {
        holder.setData(chatUsersList[position], listener)
    }

    fun setList(chatUsersList: List<TripUser>) {
        this.chatUsersList = chatUsersList
        notifyDataSetChanged()
    }
}
