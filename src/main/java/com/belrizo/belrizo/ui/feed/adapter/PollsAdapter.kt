/*
 * Lists poll options and gives every row the same shared vote state: the per-option vote map, the
 * total vote count, whether the user has voted and which option they chose. setList swaps all of
 * it at once and redraws every row.
 */
package com.belrizo.belrizo.ui.feed.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R

class PollsAdapter(private val listener: (Int) -> Unit): RecyclerView.Adapter<PollItemVH>() {

    private var pollOptionsList: List<String> = listOf()
    private var optionVotes: HashMap<Int,Int> = hashMapOf()
    /**
     * Starts at -1, so no percentages show before setList; myVote -1 likewise marks no option as
     * chosen.
     */
    private var voteSize = -1
    private var alreadyVote = false
    private var myVote = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PollItemVH {
        return PollItemVH(LayoutInflater.from(parent.context).inflate(R.layout.item_poll,parent,false))
    }

    override fun getItemCount(): Int {
        return pollOptionsList.size
    }

    override fun onBindViewHolder(holder: PollItemVH, position: Int) {
        // position serves both as the option index and as the key into optionVotes.
        holder.setData(pollOptionsList[position],optionVotes,voteSize,alreadyVote,myVote,position,listener)
    }

    fun setList(pollOptionsList: List<String>, optionVotes: HashMap<Int,Int>, voteSize: Int, alreadyVote: Boolean, myVote: Int) {
        this.pollOptionsList = pollOptionsList
        this.optionVotes = optionVotes
        this.voteSize = voteSize
        this.alreadyVote = alreadyVote
        this.myVote = myVote
        notifyDataSetChanged()
    }
}
