/*
 * Binds one user row from the app store's TripUser for the id. It sets the name, status and
 * profile image, shows the ivIsAdmin marker only when the trip's user_ids maps the id to true, and
 * shows a check icon when the row's Boolean is true. A click reports the TripUser and the Boolean
 * as they were at bind time.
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

class AttendeesItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(idKey: String, userState: Boolean, listener: (TripUser, Boolean) -> Unit) {
        // The id must exist in usersMap, because a null entry makes this cast throw.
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
            listener(attenderData, userState)
        }
    }
}
