/*
 * Draws one survey option row and reports taps on it. The row is highlighted with white text and a
 * visible selection layout only when selectedOption matches this row. Otherwise, or when
 * selectedOption is -1, it uses the normal text colour and hides the selection layout. A tap
 * highlights the row at once and then reports the question and option indexes to the listener.
 */
package com.belrizo.belrizo.ui.itinerary.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R

class SurveyOptionItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(
        option: String,
        questionNo: Int,
        selectedOption: Int,
        position: Int,
        listener: (questionNo: Int, optionNo: Int) -> Unit
    ) {

        itemView.findViewById<TextView>(R.id.tvOptionBlack).text = option

        // Both the -1 case and the non-matching case reset the colour and visibility, so a
        // recycled row does not keep an old highlight.
        if (selectedOption == -1) {
            itemView.findViewById<TextView>(R.id.tvOptionBlack).setTextColor(
                ResourcesCompat.getColor(itemView.context.resources, R.color.MainTextColor, null)
            )
            itemView.findViewById<ConstraintLayout>(R.id.layoutSelectedPerc).visibility = View.GONE
        } else if (selectedOption == adapterPosition) {
            itemView.findViewById<TextView>(R.id.tvOptionBlack).setTextColor(
                ResourcesCompat.getColor(itemView.context.resources, R.color.white, null)
            )
            itemView.findViewById<ConstraintLayout>(R.id.layoutSelectedPerc).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tvOptionBlack).setTextColor(
                ResourcesCompat.getColor(itemView.context.resources, R.color.MainTextColor, null)
            )
            itemView.findViewById<ConstraintLayout>(R.id.layoutSelectedPerc).visibility = View.GONE
        }

        itemView.setOnClickListener {
            // The row is highlighted before the listener runs; the adapter's reloadList then
            // rebinds every row, so only the chosen one keeps the highlight.
            itemView.findViewById<ConstraintLayout>(R.id.layoutSelectedPerc).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvOptionBlack).setTextColor(
                ResourcesCompat.getColor(itemView.context.resources, R.color.white, null)
            )
            listener(questionNo, position)
        }
    }
}
