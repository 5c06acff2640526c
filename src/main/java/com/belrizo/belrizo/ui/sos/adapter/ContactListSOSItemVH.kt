/*
 * Fills one SOS contact row with the contact's name, its availability, its details, a coloured
 * placeholder image with the initial letter over it, and a click handler that passes the contact
 * back to the adapter's listener.
 */
package com.belrizo.belrizo.ui.sos.adapter

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.ContactTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.DateUtils
import kotlinx.android.synthetic.main.item_sos.view.*
import java.util.TimeZone

class ContactListSOSItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(
        user: ContactTrip,
        listener: (ContactTrip) -> Unit
    ) {

        itemView.tvUsernameContact.text = user.name

        // A contact that is always available shows a fixed label. Any other contact shows a "start
        // - end" range built from two timestamps converted in GMT.
        if (user.alwaysAvailable) {
            itemView.tvStatus.text = itemView.context.getString(R.string.availability_always_available)
        } else {
            itemView.tvStatus.text =
                String.format("%s - %s", convertDate(user.startDate), convertDate(user.endDate))
        }

        itemView.tvDescription.text = user.details
        val color = ColorDrawable(
            CommonUtils.getMaterialColor(
                itemView.context,
                "600"
            )
        )
        itemView.ivImageContact.setImageDrawable(color)
        // Shows the first letter of the name, or nothing when the name is empty.
        itemView.tvLetterContact2.text = user.name.take(1)

        // Rows are reused, so the listener is set again on every bind. A click then reports the
        // contact bound most recently, not the one first shown in that row.
        itemView.setOnClickListener {
            listener(user)
        }
    }

    /**
     * Formats an Int timestamp as an hour in GMT through DateUtils. It then rewrites the "a. m."
     * and "p. m." markers to AM and PM, so both ends of the range use the same markers.
     */
    private fun convertDate(date: Int): String {
        return DateUtils.getHourByTimeStampWithTimeZone(
            date.toLong(), TimeZone.getTimeZone("GMT")
        ).replace(
            "a. m.", "AM"
        ).replace(
            "p. m.", "PM"
        )
    }
}
