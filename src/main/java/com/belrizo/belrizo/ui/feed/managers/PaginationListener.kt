/*
 * Scroll listener that asks a subclass for the next page when the list reaches its end and no load
 * is running.
 */
package com.belrizo.belrizo.ui.feed.managers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PaginationListener(private var layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    private val PAGE_SIZE = 8

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        layoutManager?.let {
            val childCount = it.childCount
            val itemCount = it.itemCount
            val rvPosition = it.findFirstVisibleItemPosition()
            // Fires when the visible rows reach the last item: 8 visible children from position 12
            // of 20 items gives 20 >= 20. A position of -1, meaning no visible item, never fires.
            if (!isLoading() && (childCount + rvPosition >= itemCount) && rvPosition >= 0) {
                loadMoreItems()
            }
        }
    }

    abstract fun isLoading(): Boolean
    protected abstract fun loadMoreItems()
}
