package com.belrizo.belrizo.ui.itinerary.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.model.Feedback
import com.belrizo.belrizo.utils.ImageUtils

import kotlinx.android.synthetic.main.item_feedback_list.view.*

class FeedbackListItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(id: String, feedback: Feedback, listener: (String, Feedback) -> Unit) = with(itemView) {

        val userEntity = appStore.state.usersMap[id]

        tvComment.text = feedback.comments

        rRatingFeedback.rating = feedback.rating.toFloat()

        // Name and photo are only set when id is found in usersMap; otherwise the name is cleared
        // and the photo shows the placeholder.
        if (userEntity != null) {
            tvUserName.text = userEntity?.name
            ivImageProfile.let {
                ImageUtils.loadProfileImageLocal(id, it)
            }
        } else {
            tvUserName.text = ""
            ImageUtils.loadProfileImageLocal(id, ivImageProfile)
        }

        setOnClickListener { listener(id, feedback) }
    }
}
