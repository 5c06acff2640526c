/*
 * Shows a mixed feed in a RecyclerView. getItemViewType maps each FeedTrip to a view type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the item
 * to PostTrip or PollTrip for its holder or hands the click listener to the first-item holder.
 * Every mutator edits the single feedList and then sends the matching notify call so the view
 * stays in step with it.
 */
package com.belrizo.belrizo.ui.feed.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.domain.entities.FeedTrip
import com.belrizo.domain.entities.PollTrip
import com.belrizo.domain.entities.PostTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.ui.feed.adapter.viewholder.FeedFirstItemVH
import com.belrizo.belrizo.ui.feed.adapter.viewholder.FeedPollItemVH
import com.belrizo.belrizo.ui.feed.adapter.viewholder.FeedPostItemVH

/**
 * View type codes: getItemViewType returns them and onCreateViewHolder switches on them, so each
 * code must stay distinct.
 */
private const val FIRST_ITEM = 0
private const val POST_ITEM = 1
private const val POLL_ITEM = 2

class FeedAdapter(private val listener: (Int) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Backing list shared by all mutators; the positions in every notify call are indexes into it.
     */
    private var feedList = arrayListOf<FeedTrip>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            FIRST_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feed_first, parent, false)
                FeedFirstItemVH(view)
            }
            POST_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feed, parent, false)
                FeedPostItemVH(view)
            }
            else -> {
                // Reached for POLL_ITEM and for any other view type code.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feed_poll, parent, false)
                FeedPollItemVH(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return feedList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class was fixed in onCreateViewHolder from getItemViewType, so a post
        // holder here always meets a PostTrip and a poll holder a PollTrip.
        when(holder){
           is FeedPostItemVH -> {
               holder.setData(feedList[position] as PostTrip)
           }
           is FeedPollItemVH -> {
               holder.setData(feedList[position] as PollTrip)
           }
           is FeedFirstItemVH -> {
               holder.setData(listener)
           }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // An item whose id is "first" takes the first-item layout whatever its class; a FeedTrip
        // that is neither PostTrip nor PollTrip also falls back to FIRST_ITEM.
        return if (feedList[position].id == "first") {
            FIRST_ITEM
        } else if (feedList[position] is PostTrip) POST_ITEM
        else if (feedList[position] is PollTrip) POLL_ITEM
        else FIRST_ITEM
    }

    fun setList(list: List<FeedTrip>) {
        // Appends to whatever is already held rather than replacing it, then redraws every row.
        feedList.addAll(list)
        notifyDataSetChanged()
    }

    fun newAddItem(item: FeedTrip) {
        // Inserts just after the entry at index 0, so the list must already hold an item or add
        // throws IndexOutOfBoundsException.
        feedList.add(1,item)
        notifyItemInserted(1)
    }

    // Inserts before the first item with a later date, or appends at the end
    fun addItem(item: FeedTrip) {
        // Example: dates 1, 3, 5 and a new date 4 give index 2; an item with an equal date lands
        // after the existing ones.
        val index = feedList.indexOfFirst { item.date < it.date }
        if(index != -1){
            feedList.add(index,item)
            notifyItemInserted(index)
        } else {
            feedList.add(feedList.size,item)
            notifyItemInserted(feedList.size - 1)
        }
    }

    fun addItems(list: List<FeedTrip>, positionStart: Int, itemCount: Int) {
        // Appends at the end of the list, while the notified range comes from the caller's
        // arguments.
        feedList.addAll(list)
        notifyItemRangeInserted(positionStart,itemCount)
    }

    fun removeItem(item: FeedTrip) {
        // Matches by id, so only the first entry with that id is removed; an unknown id changes
        // nothing.
        val index = feedList.indexOfFirst { item.id == it.id }
        if(index != -1){
            feedList.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun modifyItem(item: FeedTrip) {
        // Replaces the entry in place by id, keeping its position even if the date differs;
        // unknown ids are ignored.
        val index = feedList.indexOfFirst { item.id == it.id }
        if(index != -1){
            feedList[index] = item
            notifyItemChanged(index)
        }
    }
}
