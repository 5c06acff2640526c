/*
 * Feeds a RecyclerView with feedback rows built from two parallel lists, an id list and a Feedback
 * list, matched by position. setList swaps both lists and the size flag together, then refreshes
 * every row. Each bound holder gets its id, its Feedback and the click listener.
 */
package com.belrizo.belrizo.ui.itinerary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.Feedback
import com.belrizo.belrizo.ui.itinerary.adapter.viewholder.FeedbackListItemVH

class FeedbackListAdapter(private val listener: (String, Feedback) -> Unit) : RecyclerView.Adapter<FeedbackListItemVH>() {

    private var isXL: Boolean = false
    /**
     * Must be at least as long as feedbackList, because the row count comes from feedbackList and
     * binding reads this list at the same index.
     */
    private var idsFeedbackList: List<String> = emptyList()
    private var feedbackList: List<Feedback> = emptyList()

    fun setList(idsFeedbackList: List<String>, feedbackList: List<Feedback>, isXL: Boolean) {
        this.idsFeedbackList = idsFeedbackList
        this.feedbackList = feedbackList
        this.isXL = isXL
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackListItemVH {
        val view = if (isXL) {
            LayoutInflater.from(parent.context).inflate(R.layout.item_latest_feedback_xl, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.item_latest_feedback, parent, false)
        }
        return FeedbackListItemVH(view)
    }

    override fun getItemCount(): Int {
        return feedbackList.size
    }

    override fun onBindViewHolder(holder: FeedbackListItemVH, position: Int) {
        val itemId = idsFeedbackList[position]
        val item = feedbackList[position]
        holder.setData(itemId, item, listener)
    }

}
