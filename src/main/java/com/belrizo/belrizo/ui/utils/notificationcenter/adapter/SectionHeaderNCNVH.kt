/*
 * Shows a section header label, uppercased in the device's default locale, and resets it to the
 * default typeface on every bind.
 */
package com.belrizo.belrizo.ui.utils.notificationcenter.adapter

import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import kotlinx.android.synthetic.main.item_header_standard.view.*

class SectionHeaderNCNVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(type: String) {
        itemView.labelName.text = type.toUpperCase(Locale.getDefault())
        itemView.labelName.typeface = Typeface.DEFAULT
    }
}
