/*
 * Binds a TripUser to a traveler row, and the row's look depends on whether the list is in edit
 * mode. In edit mode the location icon is hidden and exactly one of the add-admin or remove-admin
 * buttons appears, chosen by CommonUtils.isThisUserAdmin. Otherwise both admin buttons are hidden,
 * and a location caption and icon are picked from the user's nearby and location-enabled flags.
 * They also depend on isLocationVisible, which reads the shared UserHelper trip data. When the
 * company's secondary colour is non-empty, it tints the admin buttons and the visible pin.
 */
package com.belrizo.belrizo.ui.menu.travelerlist.adapter.viewholder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.common.UserTripLocationType
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils
import de.hdodenhof.circleimageview.CircleImageView

class TravelerListItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(user: TripUser, isEditMode: Boolean, listener: (TripUser, Boolean) -> Unit) {
        val mContext = itemView.context

        itemView.findViewById<TextView>(R.id.tvUsernameItl).text = user.name

        val isVisible = isLocationVisible(user)

        CommonUtils.setStatus(user, itemView.findViewById<ImageView>(R.id.ivStatus3), 3)

        // Secondary Color
        var hasSecondaryColor = false
        // The colour string is passed to Color.parseColor here and again below. It therefore has
        // to be in a form that method accepts.
        if(!UserHelper.companyData.secondaryColor.isEmpty()) {
            hasSecondaryColor = true
            CommonUtils.userIsAdmin()
            itemView.findViewById<ImageView>(R.id.btnRemoveAdmin).setColorFilter(Color.parseColor(UserHelper.companyData.secondaryColor), android.graphics.PorterDuff.Mode.SRC_IN)
            itemView.findViewById<ImageView>(R.id.btnAddAdmin).setColorFilter(Color.parseColor(UserHelper.companyData.secondaryColor), android.graphics.PorterDuff.Mode.SRC_IN)
        }

        if(isEditMode) {
            itemView.findViewById<ImageView>(R.id.ivLocationItl).visibility = View.INVISIBLE
            if(CommonUtils.isThisUserAdmin(user.uid)) {
                itemView.findViewById<ImageView>(R.id.btnRemoveAdmin).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.btnAddAdmin).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.btnAddAdmin).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.btnRemoveAdmin).visibility = View.GONE
            }
        } else {
            itemView.findViewById<ImageView>(R.id.btnRemoveAdmin).visibility    = View.GONE
            itemView.findViewById<ImageView>(R.id.btnAddAdmin).visibility       = View.GONE
            itemView.findViewById<ImageView>(R.id.ivLocationItl).visibility     = View.VISIBLE

            // The checks run in order of precedence. A nearby user gets the nearby caption even
            // when location is disabled or hidden.
            if(user.isNearby) {
                itemView.findViewById<TextView>(R.id.tvLocationItl).text = mContext.getString(R.string.location_user_nearby)
            } else if(!user.locationEnabled) {
                itemView.findViewById<TextView>(R.id.tvLocationItl).text = mContext.getString(R.string.alert_location_disabled)
            } else if(!isVisible) {
                itemView.findViewById<TextView>(R.id.tvLocationItl).text = mContext.getString(R.string.location_user_incognito)
            } else {
                // The caption is set to empty explicitly so a recycled row does not keep an
                // earlier user's text.
                itemView.findViewById<TextView>(R.id.tvLocationItl).text = ""
            }

            // The icon ignores isNearby. A nearby user with location disabled shows the nearby
            // caption but still gets the disabled icon.
            if (!isVisible || !user.locationEnabled) {
                itemView.findViewById<ImageView>(R.id.ivLocationItl).setImageResource(R.drawable.ic_location_disabledd)
                if(hasSecondaryColor) {
                    itemView.findViewById<ImageView>(R.id.ivLocationItl).setColorFilter(ContextCompat.getColor(mContext!!, R.color.colorGrayBlur), android.graphics.PorterDuff.Mode.SRC_IN)
                }
            } else {
                itemView.findViewById<ImageView>(R.id.ivLocationItl).setImageResource(R.drawable.ic_map_pin)
                if(hasSecondaryColor) {
                    itemView.findViewById<ImageView>(R.id.ivLocationItl).setColorFilter(Color.parseColor(UserHelper.companyData.secondaryColor), android.graphics.PorterDuff.Mode.SRC_IN)
                }
            }
        }

        // The profile image is loaded in both modes, keyed by the user's uid.
        ImageUtils.loadProfileImageLocal(user.uid, itemView.findViewById<CircleImageView>(R.id.ivImageItl))

        itemView.setOnClickListener {
            // Passes the isEditMode value captured at bind time. The row must be rebound for a
            // mode change to reach the callback.
            listener(user, isEditMode)
        }

    }

    /**
     * Decides whether this traveler's location may be shown to the current user. With admins
     * sharing, it returns the current user's entry in tripData.user_ids, and a missing entry
     * counts as false. With group sharing, it returns true. With incognito, it returns true only
     * when that entry is true and forceLocation is set. All other cases return false.
     */
    private fun isLocationVisible(tripUser: TripUser) : Boolean {
        when (tripUser.locationSharing) {
            UserTripLocationType.admins -> return UserHelper.tripData.user_ids[UserHelper.uid] ?: false
            UserTripLocationType.group -> return true
            // The elvis operator binds tighter than the && operator. The condition therefore reads
            // as (entry ?: false) && forceLocation.
            UserTripLocationType.incognito -> if(UserHelper.tripData.user_ids[UserHelper.uid] ?: false && UserHelper.tripData.forceLocation) {
                return true
            }
        }

        return false
    }
}
