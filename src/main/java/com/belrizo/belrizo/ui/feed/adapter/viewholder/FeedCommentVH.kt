/*
 * Binds one comment on a trip feed post into a row that holds two layouts, one for the signed-in
 * user's own comments and one for everyone else's. setData looks up the sender in the app store's
 * users map, compares the sender id with the current uid, shows the matching layout and hides the
 * other, then fills that side's avatar, comment text, sender name and formatted date.
 */
package com.belrizo.belrizo.ui.feed.adapter.viewholder

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.belrizo.domain.entities.FeedCommentTrip
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseViewHolder
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.utils.DateUtils
import com.belrizo.belrizo.utils.ImageUtils
import com.belrizo.belrizo.getAppStore

import de.hdodenhof.circleimageview.CircleImageView

class FeedCommentVH(itemView: View) : BaseViewHolder<FeedCommentTrip>(itemView) {

    override fun setData(data: FeedCommentTrip, onClickItem: (FeedCommentTrip) -> Unit) {
        // If the sender is not in usersMap, a default TripUser is used, so the name label shows
        // that default's name instead of failing.
        val user = getAppStore().state.usersMap[data.senderId] ?: TripUser()
        itemView.apply {
            if (data.senderId == UserHelper.getUid()) {
                // Both layouts get their visibility set on every bind because a recycled holder
                // may still show the other side from an earlier item.
                findViewById<ConstraintLayout>(R.id.layoutMine).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.layoutOthers).visibility = View.GONE

                ImageUtils.loadProfileImageLocal(
                    data.senderId,
                    findViewById<CircleImageView>(R.id.circleImageProfileMine)
                )

                findViewById<TextView>(R.id.labelMessageTextMine).text = data.comment
                findViewById<TextView>(R.id.tvUserNameMine).text = user.name
                findViewById<TextView>(R.id.labelTimeMine).text = DateUtils.getDateAndHourEnterSPByDate(data.date)

            } else {

                findViewById<ConstraintLayout>(R.id.layoutOthers).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.layoutMine).visibility = View.GONE

                ImageUtils.loadProfileImageLocal(
                    data.senderId,
                    findViewById<CircleImageView>(R.id.circleImageProfileOthers)
                )

                findViewById<TextView>(R.id.labelMessageTextOthers).text = data.comment
                findViewById<TextView>(R.id.labelTimeOthers).text = DateUtils.getDateAndHourEnterSPByDate(data.date)
                findViewById<TextView>(R.id.tvUserNameOthers).text = user.name
            }
        }
    }


}
