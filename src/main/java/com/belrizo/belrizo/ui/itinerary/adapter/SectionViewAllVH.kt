/*
 * Builds the section header text for the view-all list from a HeaderStandard, combining a
 * translated status label with the attendee count.
 */
package com.belrizo.belrizo.ui.itinerary.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.HeaderStandard

class SectionViewAllVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(headerData: HeaderStandard) {
        // isAttOrCheck picks the attending wording over the check-in wording, and isAttending
        // picks the positive or negative label; for example, false, true and attQuantity 5 give
        // the checked-in title followed by ": 5".
        when (headerData.isAttOrCheck) {
            true -> itemView.findViewById<TextView>(R.id.labelName).text =
                if (headerData.isAttending) itemView.context.getString(R.string.title_attending) + ": " + headerData.attQuantity
                else itemView.context.getString(R.string.title_not_attending) + ": " + headerData.attQuantity
            else -> itemView.findViewById<TextView>(R.id.labelName).text =
                if (headerData.isAttending) itemView.context.getString(R.string.title_checked_in) + ": " + headerData.attQuantity
                else itemView.context.getString(R.string.title_not_checked_in) + ": " + headerData.attQuantity
        }
    }

}
