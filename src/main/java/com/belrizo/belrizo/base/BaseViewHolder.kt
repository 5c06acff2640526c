/*
 * Row holder contract: subclasses bind one item and wire its click callback.
 */
package com.belrizo.belrizo.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun setData(data: T, onClickItem: (T) -> Unit)
}
