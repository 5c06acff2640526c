/*
 * Shows a list of ChatItem objects in rows inflated from the item_chat layout, each bound by a
 * ChatItemVH, and hands the callback to BaseRecyclerAdapter.
 */
package com.belrizo.belrizo.ui.chat.adapter

import android.view.View
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseRecyclerAdapter
import com.belrizo.belrizo.model.ChatItem
import com.belrizo.belrizo.ui.chat.adapter.viewholder.ChatItemVH

class ChatItemAdapter(listener: (ChatItem) -> Unit): BaseRecyclerAdapter<ChatItem>(listener){

    override val itemViewResource: Int get() {
        return R.layout.item_chat
    }

    override fun getViewHolder(itemView: View): ChatItemVH {
        return ChatItemVH(itemView)
    }

}
