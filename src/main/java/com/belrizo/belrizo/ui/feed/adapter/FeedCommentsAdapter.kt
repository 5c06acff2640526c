/*
 * Shows feed comments by giving BaseRecyclerAdapter the comment row layout and a factory that
 * wraps each inflated row in FeedCommentVH.
 */
package com.belrizo.belrizo.ui.feed.adapter

import android.view.View

import com.belrizo.domain.entities.FeedCommentTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseRecyclerAdapter
import com.belrizo.belrizo.ui.feed.adapter.viewholder.FeedCommentVH

class FeedCommentsAdapter : BaseRecyclerAdapter<FeedCommentTrip>() {

    override val itemViewResource: Int get() = R.layout.item_feed_comment

    override fun getViewHolder(itemView: View): FeedCommentVH = FeedCommentVH(itemView)
}
