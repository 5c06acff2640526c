/*
 * Fills one traveler-list row from a TripUser with the name, a status icon and a locally loaded
 * profile image, and sends a row tap to the callback the adapter passes in.
 */
package com.belrizo.belrizo.ui.chat.newchat.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils
import kotlinx.android.synthetic.main.item_travelers_list.view.*

class ChatListItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setData(user: TripUser, listener: (TripUser) -> Unit) {
        itemView.apply {
            tvUsernameItl.text = user.name
            // Both location views are hidden on every bind, so a recycled row never shows a
            // location.
            tvLocationItl.visibility = View.GONE
            ivLocationItl.visibility = View.GONE
            CommonUtils.setStatus(user, ivStatus3, 3)
            //show images now!
            ImageUtils.loadProfileImageLocal(user.uid, ivImageItl)

            setOnClickListener {
                listener(user)
            }
        }
    }
}
