/*
 * Binds one poll option row. It writes the option text into both labels and works out this
 * option's share of all votes. Once the user has voted, it shows a bar sized to that share in one
 * of two layouts, with the user's own choice in the selected layout. Clicks report the row
 * position.
 */
package com.belrizo.belrizo.ui.feed.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R

class PollItemVH(itemView: View): RecyclerView.ViewHolder(itemView) {

    fun setData(option: String, optionVotes: HashMap<Int, Int>, voteSize: Int, alreadyVote: Boolean, myVote: Int, position: Int, listener: (Int)-> Unit) {

        itemView.findViewById<TextView>(R.id.tvOptionBlack).text = option
        itemView.findViewById<TextView>(R.id.tvOptionWhite).text = option

        // perc stays blank when voteSize is 0 or less, which sends the row to the branch that
        // hides all results.
        var perc = ""
        var percentage = 0
        if(voteSize > 0) {
            // Votes are looked up by option position, with a missing key counting as 0; integer
            // division truncates, so 2 of 3 votes gives 66%.
            perc = "${(optionVotes[position] ?: 0) * 100 / voteSize}%"
            percentage = (optionVotes[position] ?: 0) * 100 / voteSize
        }
        if(perc.isBlank().not() && alreadyVote){
            itemView.findViewById<TextView>(R.id.tvPercentage).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvPercentage).text = perc

            // The bar width is a fraction of its parent, and a full 100% is written as 0.999
            // rather than 1.
            var valF = percentage/100f
            if(valF == 1f) valF = 0.999f

            // myVote is the index of the user's chosen option; -1 matches no row.
            if(myVote == position){
                itemView.findViewById<ConstraintLayout>(R.id.layoutSelectedPerc).visibility = View.VISIBLE
                itemView.findViewById<ConstraintLayout>(R.id.layoutNotSelectedPerc).visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.layoutSelectedPerc).apply {
                    val param = layoutParams as ConstraintLayout.LayoutParams
                    param.matchConstraintPercentWidth = valF
                    layoutParams = param
                }
            }else{
                itemView.findViewById<ConstraintLayout>(R.id.layoutNotSelectedPerc).visibility = View.VISIBLE
                itemView.findViewById<ConstraintLayout>(R.id.layoutSelectedPerc).visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.layoutNotSelectedPerc).apply {
                    val param = layoutParams as ConstraintLayout.LayoutParams
                    param.matchConstraintPercentWidth = valF
                    layoutParams = param
                }
            }
        } else {
            // Hides every result view, so a recycled row shows no stale bar or percentage.
            itemView.findViewById<ConstraintLayout>(R.id.layoutSelectedPerc).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.layoutNotSelectedPerc).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvPercentage).visibility = View.GONE
        }

        itemView.setOnClickListener { listener(position) }
    }
}
