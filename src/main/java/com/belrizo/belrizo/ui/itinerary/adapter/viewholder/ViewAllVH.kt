/*
 * Binds one user of a full user list to a row, measuring distance and timing against the activity
 * given at construction. setData fills the name and profile image. It sets the status icon only
 * when both connected and isNearby are known. It fills time and distance only when the user has a
 * location.
 */
package com.belrizo.belrizo.ui.itinerary.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.Timestamp
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseViewHolder
import com.belrizo.belrizo.model.StandardLocation
import com.belrizo.belrizo.model.UserStandard
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

class ViewAllVH(
    private val activityTrip: ActivityTrip,
    itemView: View
) : BaseViewHolder<UserStandard>(itemView) {


    override fun setData(data: UserStandard, onClickItem: (data: UserStandard) -> Unit) {
        with(itemView) {

            data.name.let {
                findViewById<TextView>(R.id.labelName).text = it
            }
            val pic = data.key
            ImageUtils.loadProfileImageLocal(pic, findViewById<CircleImageView>(R.id.imageUser))


            // If either flag is null, the status icon is left untouched.
            data.connected?.let { connected ->
                data.isNearby?.let { isNearby ->
                    CommonUtils.setStatus(connected, isNearby, itemView.findViewById<ImageView>(R.id.ivStatusUS), 3)
                }
            }

            // Without a location, both the time and distance labels are left untouched.
            data.location?.let {
                findViewById<TextView>(R.id.labelTimeAgo).text = getTimeAgo(it.timestamp)
                findViewById<TextView>(R.id.labelDistanceAway).text = getDistance(data.location)
            }

        }
    }

    private fun getDistance(location: StandardLocation): String {
        // Integer division gives whole kilometres: 2500 gives 2 and shows "2Km away", 999 gives 0
        // and falls back to "999mt away", and 1999 truncates to "1Km away".
        val distance = activityTrip.distanceFromTwoPoint(location.toLocation()).toInt()

        val meters = distance / 1000
        val unit = if (meters >= 1) "Km" else "mt"
        val value = if (meters >= 1) meters else distance

        return String.format(Locale.getDefault(),"%d" +"$unit"+" away",value)
    }

    private fun getTimeAgo(timestamp: Timestamp): String {
        // A positive value reads as early, e.g. 10 gives "10minutes early"; zero or negative is
        // flipped to late, so -15 gives "15minutes late".
        var minutes = activityTrip.timeAgo(timestamp)
        val action: String
        if (minutes > 0) {
            action = "early"
        } else {
            minutes *= -1
            action = "late"
        }
        return "${minutes}minutes $action"
    }

}
