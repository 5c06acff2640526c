/*
 * Binds one poll option string into a reused list row and wires that row's remove button back to
 * the poll activity.
 */
package com.belrizo.belrizo.ui.post.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.ui.post.view.NewPollActivity

import kotlinx.android.synthetic.main.item_city_destination.view.*

class OptionItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // The position is captured when the row is bound, so removeOption gets the right index only if
    // rows are rebound after each list change.
    fun setData(option: String, position: Int, activity: NewPollActivity) {

        // The row layout has an image slot that option rows do not use.
        itemView.imageViewCity.visibility = View.GONE


        itemView.tvCityName.text = option
        itemView.btnRemoveCity.setOnClickListener {
            activity.removeOption(position)
        }

    }

}
