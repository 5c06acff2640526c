package com.belrizo.belrizo.ui.feed.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Header row of the feed. It has no data of its own and only reports which post type the current
 * user picked.
 */
class FeedFirstItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Feed Binding
     * position 0 => write post
     * position 1 => image post
     * position 2 => pdf post
     * position 3 => poll post
     * */
    fun setData(listener: (position: Int) -> Unit) {

        itemView.apply {
            // On wilderness trips only admins post: the input row is hidden, as the feed's input card.
            val canPost = !UserHelper.getTripData().wilderness || CommonUtils.userIsAdmin()
            visibility = if (canPost) View.VISIBLE else View.GONE
            layoutParams.height = if (canPost) ViewGroup.LayoutParams.WRAP_CONTENT else 0

            // This always shows the signed-in user's picture, not a post author's.
            ImageUtils.loadProfileImageLocal(
                UserHelper.getUid(),
                findViewById<CircleImageView>(R.id.circleImageProfileFl)
            )

            // Write Post
            findViewById<LinearLayout>(R.id.containerWritePost).setOnClickListener { listener(0) }
            // Image Post
            findViewById<TextView>(R.id.labelImage).setOnClickListener { listener(1) }
            // Pdf Post
            findViewById<TextView>(R.id.labelPdf).setOnClickListener { listener(2) }
            // Poll Post
            findViewById<TextView>(R.id.labelPoll).setOnClickListener { listener(3) }
        }
    }

}
