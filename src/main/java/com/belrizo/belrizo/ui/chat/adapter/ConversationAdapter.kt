/*
 * Shows MessageTrip messages in two row styles. getItemViewType marks a message as MESSAGE_ME when
 * its sender equals UserHelper.uid, and as MESSAGE_OTHER otherwise. onCreateViewHolder then
 * inflates item_conversation or item_conversation_other according to that type. Both styles use
 * ConversationVH, so only the inflated layout differs between them.
 */
package com.belrizo.belrizo.ui.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belrizo.data.model.MessageTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseRecyclerAdapter
import com.belrizo.belrizo.base.BaseViewHolder
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.chat.adapter.viewholder.ConversationVH

class ConversationAdapter(): BaseRecyclerAdapter<MessageTrip>() {

    override val itemViewResource: Int get() {
        return R.layout.item_conversation
    }
    private fun getItemViewResourceOther(): Int {
        return R.layout.item_conversation_other
    }


    override fun getViewHolder(itemView: View): ConversationVH {
        return ConversationVH(itemView)
    }

    override fun getItemViewType(position: Int): Int {
        return if (list[position].sender == UserHelper.uid) MESSAGE_ME
        else MESSAGE_OTHER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MessageTrip> {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the row
        // still takes its layout params from parent.
        return getViewHolder(LayoutInflater.from(parent.context).inflate(
            if(viewType == MESSAGE_ME)itemViewResource else getItemViewResourceOther(),
            parent,
            false
        ))
    }

}
