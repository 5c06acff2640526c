/*
 * Binds one user row against the ActivityTrip given at construction. It sets the name, profile
 * image and status icon. Only when a location is known does it also set a time label and a
 * distance label, both computed by that activity.
 */
package com.belrizo.belrizo.ui.itinerary.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.StandardLocation
import com.belrizo.belrizo.model.UserStandard
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

class ItemViewAllVH(private val activityTrip: ActivityTrip, itemView: View): RecyclerView.ViewHolder(itemView) {

    @SuppressLint("SetTextI18n")
    fun setData(data: UserStandard) {
        itemView.findViewById<TextView>(R.id.labelName).text = data.name
        val imageUser = itemView.findViewById<CircleImageView>(R.id.imageUser)
        ImageUtils.loadProfileImageLocal(data.key, imageUser)
        val connected = data.connected
        val isNearby = data.isNearby
        // The status icon is set only when both flags are known; otherwise the view is left as it
        // is.
        if (connected != null && isNearby != null) {
            val ivStatusUS = itemView.findViewById<ImageView>(R.id.ivStatusUS)
            CommonUtils.setStatus(connected, isNearby, ivStatusUS, 3)
        }
        val location = data.location ?: return
        itemView.findViewById<TextView>(R.id.labelTimeAgo).text = getTimeAgo(location.timestamp)
        itemView.findViewById<TextView>(R.id.labelDistanceAway).text = getDistance(location)
    }

    private fun getDistance(location: StandardLocation): String {
        val meters = activityTrip.distanceFromTwoPoint(location.toLocation()).toInt()
        var distance = meters
        var sizeValue = "mt"
        // Integer division truncates: 2500 m gives 2 and shows "2Km away", while 800 m gives 0 and
        // falls back to "800mt away".
        distance /= 1000
        if(distance >= 1) {
            sizeValue = "Km"
        } else {
            distance = meters
        }
        return String.format(Locale.getDefault(), "%d$sizeValue away", distance)
    }

    private fun getTimeAgo(timestamp: Timestamp): String {
        val timeAgoInMinutes = activityTrip.timeAgo(timestamp)
        val positive = "early"
        val negative = "late"
        // Positive minutes read as early. Zero or negative minutes are negated and read as late,
        // so -15 gives "15minutes late" and 0 gives "0minutes late".
        return if (timeAgoInMinutes > 0) {
            "${timeAgoInMinutes}minutes $positive"
        } else {
            "${timeAgoInMinutes * -1}minutes $negative"
        }
    }
}
