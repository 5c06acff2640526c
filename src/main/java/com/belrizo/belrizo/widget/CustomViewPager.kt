/*
 * A ViewPager whose swipe paging stays off until setPagingEnabled(true) is called. While paging is
 * off, both touch hooks return false, so swipes neither turn pages nor are taken from child views.
 */
package com.belrizo.belrizo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (this.enabledPaging) {
            super.onTouchEvent(ev)
        } else false
    }

    /**
     * Starts false, so a newly inflated pager ignores swipes. Only the two touch hooks read this
     * flag.
     */
    private var enabledPaging = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (this.enabledPaging) {
            super.onInterceptTouchEvent(ev)
        } else false
    }

    fun setPagingEnabled(enabled: Boolean) {
        this.enabledPaging = enabled
    }
}
