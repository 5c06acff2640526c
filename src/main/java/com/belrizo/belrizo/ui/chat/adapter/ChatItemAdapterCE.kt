/*
 * Shows ConversationEntity items in rows inflated from the same item_chat layout that
 * ChatItemAdapter uses, binds each with ChatItemCEVH, and hands the callback to
 * BaseRecyclerAdapter.
 */
package com.belrizo.belrizo.ui.chat.adapter

import android.view.View
import com.belrizo.domain.entities.ConversationEntity
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseRecyclerAdapter
import com.belrizo.belrizo.ui.chat.adapter.viewholder.ChatItemCEVH

public class ChatItemAdapterCE(listener: (ConversationEntity) -> Unit): BaseRecyclerAdapter<ConversationEntity>(listener){

    override val itemViewResource: Int get() {
        return R.layout.item_chat
    }

    override fun getViewHolder(itemView: View): ChatItemCEVH {
        return ChatItemCEVH(itemView)
    }

}
