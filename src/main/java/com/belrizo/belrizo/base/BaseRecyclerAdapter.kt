/*
 * Generic RecyclerView adapter that keeps items in a mutable list, inflates itemViewResource for
 * each row and passes each item, with a click callback, to a subclass-supplied BaseViewHolder.
 * Subclasses supply the layout and holder, and callers replace or prepend data, with each change
 * redrawing the whole list.
 */
package com.belrizo.belrizo.base

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T>(
    private val onClickItem: ((T) -> Unit)? = null
) : RecyclerView.Adapter<BaseViewHolder<T>>() {

    var list = mutableListOf<T>()

    abstract val itemViewResource: Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        val view = LayoutInflater.from(parent.context).inflate(itemViewResource, parent, false)
        return getViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        // The lambda forwards to onClickItem only when one was given; otherwise clicks do nothing.
        holder.setData(list[position]) { onClickItem?.invoke(it) }
    }

    fun setListData(list: List<T>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    abstract fun getViewHolder(itemView: View): BaseViewHolder<T>

    fun addItem(item: T) {
        // Items already present by equals are skipped; new ones go to the top at index 0.
        if (!list.contains(item)) {
            list.add(0, item)
            notifyDataSetChanged()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        Handler().postDelayed({
            if (list.isNotEmpty()) {
                recyclerView.scrollToPosition(0)
            }
        }, 150)
    }
}
