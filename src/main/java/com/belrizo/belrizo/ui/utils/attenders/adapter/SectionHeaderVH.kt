/*
 * Shows a section header label with every "header_" removed from the id, so "header_Friends"
 * displays "Friends".
 */
package com.belrizo.belrizo.ui.utils.attenders.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_header_standard.view.*

class SectionHeaderVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(type: String) {
        itemView.labelName.text = type.replace("header_", "")
    }
}
