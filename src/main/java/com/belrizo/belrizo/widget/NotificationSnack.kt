/*
 * Builds a Material transient bar that sits at the top of the screen instead of the bottom. An
 * inflated SnackView serves as both its content and its content-view callback, so that view's
 * animateContentIn runs when the bar animates in. make() finds a host parent from the given view,
 * inflates the layout into it and wires the tap callback.
 */
package com.belrizo.belrizo.widget

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.belrizo.belrizo.R
import com.belrizo.belrizo.extension.findSuitableParent

class NotificationSnack(parent: ViewGroup, content: SnackView) :
    BaseTransientBottomBar<NotificationSnack>(parent, content, content) {

    init {
        view.setBackgroundColor(
            ContextCompat.getColor(
                view.context,
                android.R.color.transparent
            )
        )
        // The top padding of 40 is in raw pixels, so the gap looks different on screens of
        // different density.
        view.setPadding(0, 40, 0, 0)

        // The cast needs the bar's view to carry FrameLayout.LayoutParams; any other params type
        // throws ClassCastException here.
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.TOP

        view.layoutParams = params
    }

    companion object {
        fun make(view: View?, onClickSnack: () -> Unit = {}): NotificationSnack? {
            val parent = view.findSuitableParent()
            val snackView = LayoutInflater.from(view?.context)
                .inflate(R.layout.layout_notification_snack, parent, false)
            // The root of the layout must be a SnackView, or this cast throws.
            val contentSnackView = snackView as SnackView
            contentSnackView.setOnClickListener { onClickSnack() }
            // If the view is null or no suitable parent is found, this returns null and the
            // inflated view is dropped.
            return parent?.let { NotificationSnack(it, contentSnackView) }
        }
    }
}
