/*
 * Builds long-lasting snackbars pinned to the top of their container, and finds the parent view
 * that such a bar attaches to.
 */
package com.belrizo.belrizo.extension

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

fun SnackbarTop(containerView:View, message: String): Snackbar {
    val snackbar = Snackbar.make(containerView, message, Snackbar.LENGTH_LONG)
    val view = snackbar.view
    // Requires the bar's layout params to be FrameLayout.LayoutParams; any other type makes the
    // cast throw.
    val params = view.layoutParams as FrameLayout.LayoutParams
    params.gravity = Gravity.TOP
    view.layoutParams = params
    return snackbar
}

/**
 * The nearest CoordinatorLayout above this view, else the window's content frame: where a
 * snackbar-like bar is shown.
 */
fun View?.findSuitableParent(): ViewGroup? {
    // A null receiver skips the loop and returns null.
    var view = this
    var fallback: ViewGroup? = null
    while (view != null) {
        if (view is CoordinatorLayout) return view
        if (view is FrameLayout && view.id == android.R.id.content) return view
        // Each FrameLayout above overwrites the last one, so the fallback is the outermost
        // FrameLayout found before the walk ends.
        if (view is FrameLayout) fallback = view
        // A parent that is not a View, such as the window root, ends the walk.
        view = view.parent as? View
    }
    return fallback
}

/**
 * Without this name, the extension would compile to the same JVM signature as the top-level
 * SnackbarTop(View, String) and clash with it.
 */
@JvmName("snackbarTopOf")
fun View.SnackbarTop(message: String): Snackbar = SnackbarTop(this, message)
