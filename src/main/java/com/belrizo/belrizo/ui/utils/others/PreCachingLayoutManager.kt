/*
 * A LinearLayoutManager that lays out extra pixels beyond the visible area, so rows are bound
 * before they scroll into view. A positive value from the constructor or setExtraLayoutSpace is
 * used; otherwise the 600 px default applies.
 */
package com.belrizo.belrizo.ui.utils.others

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PreCachingLayoutManager : LinearLayoutManager {
    private val defaultExtraLayoutSpace = 600
    /**
     * -1 marks the value as unset.
     */
    private var extraLayoutSpace = -1
    private var context: Context?

    constructor(context: Context?) : super(context) {
        this.context = context
    }

    constructor(context: Context, extraLayoutSpace: Int) : super(context) {
        this.context = context
        this.extraLayoutSpace = extraLayoutSpace
    }

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) :
        super(context, orientation, reverseLayout) {
        this.context = context
    }

    fun setExtraLayoutSpace(extraLayoutSpace: Int) {
        this.extraLayoutSpace = extraLayoutSpace
    }

    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        // Zero or negative values fall back to the default, so setExtraLayoutSpace(0) yields 600.
        return if (extraLayoutSpace > 0) {
            extraLayoutSpace
        } else defaultExtraLayoutSpace
    }
}
