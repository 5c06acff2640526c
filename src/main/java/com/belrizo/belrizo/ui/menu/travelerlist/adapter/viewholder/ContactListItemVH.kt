/*
 * Binds one ContactTrip to a contact row. The row shows the contact's name and a colour avatar
 * with a letter. Tapping the row hands that same contact back through the callback the caller
 * supplies.
 */
package com.belrizo.belrizo.ui.menu.travelerlist.adapter.viewholder

import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.ContactTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.utils.CommonUtils
import de.hdodenhof.circleimageview.CircleImageView
import android.view.View

class ContactListItemVH (itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The name's first character, if any, is drawn as the avatar letter over a plain colour
     * circle.
     */
    fun setData(user: ContactTrip, listener: (ContactTrip) -> Unit) {

        itemView.findViewById<TextView>(R.id.tvContactName).text = user.name

        // The colour comes from CommonUtils.getMaterialColor with the "600" argument. It is
        // fetched again on every bind.
        val mColor = CommonUtils.getMaterialColor(itemView.context, "600")
        val drawableColor = ColorDrawable(mColor)
        itemView.findViewById<CircleImageView>(R.id.ivImageContact).setImageDrawable(drawableColor)
        // take(1) on an empty name yields an empty string rather than throwing, so the letter view
        // is simply blank.
        itemView.findViewById<TextView>(R.id.tvLetterContact).text = user.name.take(1)

        // The listener is replaced on each bind, so a recycled row reports the contact it
        // currently shows.
        itemView.setOnClickListener {
            listener(user)
        }
    }
}
