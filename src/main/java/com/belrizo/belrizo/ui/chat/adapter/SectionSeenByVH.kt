/*
 * Fills a section header with a seen or not-seen sentence. isAttending chooses between the
 * chat_was_seen_by and chat_was_not_seen_by strings, and attQuantity is formatted into the chosen
 * one as text. For example, a count of 3 becomes "3" in that string.
 */
package com.belrizo.belrizo.ui.chat.adapter

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.HeaderStandard

class SectionSeenByVH(itemView: View): RecyclerView.ViewHolder(itemView) {
    fun setData(headerData: HeaderStandard) {
        val rearrangedText = headerData.attQuantity.toString()
        itemView.findViewById<TextView>(R.id.labelName).text =
            if (headerData.isAttending) {
                Log.e("SEENBY", "seenby")
                String.format(itemView.context.getString(R.string.chat_was_seen_by),
                    rearrangedText)
            } else {
                Log.e("SEENBY", "pending")
                String.format(itemView.context.getString(R.string.chat_was_not_seen_by),
                    rearrangedText)
            }
    }

}
