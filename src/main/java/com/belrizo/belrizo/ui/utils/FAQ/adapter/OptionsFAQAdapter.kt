/*
 * Holds the FAQ section names and the index of the highlighted one. Every change calls
 * notifyDataSetChanged, so each OptionFAQViewHolder rebinds and repaints its highlight and the
 * position its click reports.
 */
package com.belrizo.belrizo.ui.utils.FAQ.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R

class OptionsFAQAdapter(
    private val listener:(String, Int, View)->Unit
): RecyclerView.Adapter<OptionFAQViewHolder>() {

    private var optionsList = mutableListOf<String>()
    /**
     * Index into optionsList; it is never checked against the size, so a value out of range
     * highlights no row.
     */
    private var selectedOption: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionFAQViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_option_faq, parent, false)
        return OptionFAQViewHolder(view)
    }

    override fun getItemCount(): Int {
        return optionsList.size
    }

    override fun onBindViewHolder(holder: OptionFAQViewHolder, position: Int) {
        holder.setData(optionsList[position], position, selectedOption, listener)
    }

    fun setList(list: List<String>, option: Int) {
        Log.d("FAQ", "adapterOptions setList")
        // Copies the items instead of keeping the caller's list, so the caller can clear or refill
        // its own list without changing these rows.
        this.optionsList.clear()
        this.optionsList.addAll(list)
        this.selectedOption = option
        notifyDataSetChanged()
    }

    /**
     * Only the highlight moves, but a full rebind is needed to repaint both the old and the new
     * selected rows.
     */
    fun updateList(option: Int) {
        Log.d("FAQ", "adapterOptions setUpdate")
        this.selectedOption = option
        notifyDataSetChanged()
    }
}
