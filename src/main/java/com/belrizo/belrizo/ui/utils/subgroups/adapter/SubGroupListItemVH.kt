/*
 * Binds one SubGroupTrip row with a name field, a member count and a chat switch. Each user action
 * first writes the edited name back into the SubGroupTrip, then calls the listener with an action
 * code: 0 for the keyboard's done, 1 for the members tap and 2 for a chat toggle. Rows whose id
 * contains "added" show the chat switch row. Other rows show only a created label, and only when
 * chat is on.
 */
package com.belrizo.belrizo.ui.utils.subgroups.adapter

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.SubGroupTrip
import com.belrizo.belrizo.R
import kotlinx.android.synthetic.main.item_subgroups.view.*

class SubGroupListItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(
        subGroupTrip: SubGroupTrip,
        position: Int,
        listener: (position: Int, name: String, subGroupTrip: SubGroupTrip, action: Int) -> Unit
    ) {

        // Removing the old listener first stops a reused holder from firing action 2 for its
        // previous item when isChecked is set below.
        itemView.swChatGroup.setOnCheckedChangeListener(null)

        // Ids without "added" hide the switch row.
        if (!subGroupTrip.id.contains("added")) {
            itemView.llChatGroup.visibility = View.GONE
            itemView.tvChatGroupCreated.visibility = View.GONE

            if (subGroupTrip.chat) {
                itemView.tvChatGroupCreated.visibility = View.VISIBLE
                itemView.swChatGroup.isChecked = subGroupTrip.chat
            }

        } else {
            itemView.tvChatGroupCreated.visibility = View.GONE
            itemView.llChatGroup.visibility = View.VISIBLE
            itemView.swChatGroup.isChecked = subGroupTrip.chat
        }


        // Clearing and then inserting replaces the text in place without swapping the Editable.
        itemView.etGroupName.text.clear()
        itemView.etGroupName.text.insert(0, subGroupTrip.name)
        // The count picks the plural form; for example, 3 user ids gives the quantity-3 string.
        val itemNumber = subGroupTrip.user_ids.size
        val details = itemView.resources.getQuantityString(
            R.plurals.pluralParticipants,
            itemNumber,
            itemNumber
        )
        itemView.tvBtnMembers.text = details

        // Returning true consumes the done action, and any other action falls through to default
        // handling.
        itemView.etGroupName.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                subGroupTrip.name = itemView.etGroupName.text.toString()
                listener.invoke(position, itemView.etGroupName.text.toString(), subGroupTrip, 0)
                true
            } else {
                false
            }
        }

        itemView.tvBtnMembers.setOnClickListener {
            subGroupTrip.name = itemView.etGroupName.text.toString()
            listener.invoke(position, itemView.etGroupName.text.toString(), subGroupTrip, 1)
        }

        itemView.swChatGroup.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked != subGroupTrip.chat) {
                subGroupTrip.name = itemView.etGroupName.text.toString()
                subGroupTrip.chat = isChecked
                listener.invoke(position, itemView.etGroupName.text.toString(), subGroupTrip, 2)
            }
        }

    }
}
