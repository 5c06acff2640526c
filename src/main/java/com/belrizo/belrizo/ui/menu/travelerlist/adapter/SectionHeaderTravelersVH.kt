/*
 * Binds a section header row. It shows the admins or travelers string resource, then ": " and the
 * count, uppercased in the default locale and drawn in the default typeface.
 */
package com.belrizo.belrizo.ui.menu.travelerlist.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R

import java.util.Locale

class SectionHeaderTravelersVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(args: SectionTravelersArgs) {
        val title = if (args.adminHeader) {
            itemView.context.getString(R.string.admins) + ": " + args.usersCount
        } else {
            itemView.context.getString(R.string.travelers) + ": " + args.usersCount
        }
        // If the admins string reads "Admins" and the count is 3, the label shows "ADMINS: 3".
        itemView.findViewById<TextView>(R.id.labelName).text = title.uppercase(Locale.getDefault())
        // The typeface is reset on every bind, which overrides any style the layout declares.
        itemView.findViewById<TextView>(R.id.labelName).typeface = Typeface.DEFAULT
    }
}
