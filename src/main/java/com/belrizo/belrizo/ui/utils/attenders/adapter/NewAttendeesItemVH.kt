/*
 * Binds a user row for NewAttendeesAdapter the same way AttendeesItemVH does, reading the TripUser
 * from the app store and setting the name, status, image, ivIsAdmin marker and check icon.
 */
package com.belrizo.belrizo.ui.utils.attenders.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils

import kotlinx.android.synthetic.main.item_travelers_list.view.*

class NewAttendeesItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(idKey: String, userState: Boolean, listener: (String, Boolean) -> Unit) {
        // A missing usersMap entry makes this cast throw, so every user id passed in must be in
        // the store.
        val attenderData = appStore.state.usersMap[idKey] as TripUser
        itemView.tvUsernameItl.text = attenderData.name
        itemView.tvLocationItl.visibility = View.GONE
        CommonUtils.setStatus(attenderData, itemView.ivStatus3, 3)
        ImageUtils.loadProfileImageLocal(attenderData.uid, itemView.ivImageItl)

        if (UserHelper.tripData.user_ids[idKey] == true)
            itemView.ivIsAdmin.visibility = View.VISIBLE
        else itemView.ivIsAdmin.visibility = View.GONE

        if (userState)
            itemView.ivLocationItl.setImageResource(R.drawable.icon_check)
        else itemView.ivLocationItl.setImageResource(R.drawable.icon_transp)

        itemView.setOnClickListener {
            // The listener gets the TripUser's uid rather than idKey, together with the Boolean
            // captured at bind time.
            listener(attenderData.uid, userState)
        }
    }
}
