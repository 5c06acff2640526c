/*
 * Binds one traveler row. It shows the user's name, hides the location text, and loads the profile
 * image by uid. A check icon is shown only for the user whose uid equals
 * UserHelper.tripData.contact, and taps report the user to the listener.
 */
package com.belrizo.belrizo.ui.utils.contacts.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.utils.ImageUtils
import kotlinx.android.synthetic.main.item_travelers_list.view.*

class ContactListItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(user: TripUser, listener: (TripUser) -> Unit) {

        itemView.apply {
            tvUsernameItl.text = user.name

            // Both views are hidden first so that a recycled row does not keep a check from an
            // earlier user.
            tvLocationItl.visibility = View.GONE
            ivLocationItl.visibility = View.GONE

            // Only one user can match, because the comparison is against the single contact uid
            // stored in the shared trip data.
            if (user.uid == UserHelper.tripData.contact) {
                ivLocationItl.visibility = View.VISIBLE
                ivLocationItl.setImageResource(R.drawable.icon_check)
            }

            ImageUtils.loadProfileImageLocal(user.uid, ivImageItl)

            setOnClickListener {
                listener(user)
            }
        }
    }
}
