/*
 * Feeds a RecyclerView with one mixed list, where each String entry becomes a section header and
 * every other entry is bound as an NCNotification row whose clicks go to the constructor's
 * listener. getItemViewType picks the type per position, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder dispatches on the holder class.
 */
package com.belrizo.belrizo.ui.utils.notificationcenter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.NCNotification

private const val HEADER_ITEM = 0
private const val NOTIF_ITEM = 1

/**
 * NCNItemVH matches notificationType against these values, and reads the poll and post ids from
 * extraData under the same keys.
 */
const val NotificationKeySender = "sender_id"
const val NotificationKeyActivity = "activity_id"
const val NotificationKeyChat = "conversation_id"
const val NotificationKeyPoll = "poll_id"
const val NotificationKeyPost = "post_id"

class NCNAdapter(
        private val listener: (NCNotification) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any entry that is not a String must be an NCNotification, or binding it throws a
     * ClassCastException.
     */
    private var list: List<Any> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_header_standard, parent, false)
                SectionHeaderNCNVH(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification_center, parent, false)
                NCNItemVH(view)
            }
        }
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NCNItemVH -> holder.setData(list[position] as NCNotification, listener)
            is SectionHeaderNCNVH -> holder.setData(list[position] as String)
        }
    }

    // String entries are section headers, everything else is a notification
    override fun getItemViewType(position: Int) = if (list[position] !is String) {
        NOTIF_ITEM
    } else {
        HEADER_ITEM
    }

    /**
     * The given list is stored as is, and notifyDataSetChanged rebinds every row because no diff
     * is computed.
     */
    fun setList(list: List<Any>) {
        this.list = list
        notifyDataSetChanged()
    }
}
