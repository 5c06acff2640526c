/*
 * Binds one FAQ section name into a pill-shaped TextView. The pill shows white text on the
 * primary-colour background when its position equals the selected index, and grey text on white
 * otherwise. A click passes the option text, position and TextView to the listener.
 */
package com.belrizo.belrizo.ui.utils.FAQ.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R

class OptionFAQViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    fun setData(option: String, position: Int, selectedOption: Int, listener:(String, Int, View)->Unit) {

        // Both branches set the colour and background because rows are recycled; setting only one
        // state would let a reused row keep its old highlight.
        if (selectedOption == position) {
            itemView.findViewById<TextView>(R.id.tvOption).setTextColor(Color.WHITE)
            itemView.findViewById<TextView>(R.id.tvOption).background = itemView.context.getDrawable(R.drawable.rounded_bg_primcolor_radiobutton)
        } else {
            itemView.findViewById<TextView>(R.id.tvOption).setTextColor(itemView.context.resources.getColor(R.color.textColorDarkGray))
            itemView.findViewById<TextView>(R.id.tvOption).background = itemView.context.getDrawable(R.drawable.rounded_bg_white_corner)
        }
        itemView.findViewById<TextView>(R.id.tvOption).text = option

        // The listener captures the position from this bind. It stays current because the adapter
        // rebinds every row on each change.
        itemView.setOnClickListener {
            listener(option, position, itemView.findViewById(R.id.tvOption))
        }
    }
}
