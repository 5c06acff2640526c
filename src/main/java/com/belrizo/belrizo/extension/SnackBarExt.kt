package com.belrizo.belrizo.extension

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.snackbar.Snackbar

fun SnackbarTop(containerView:View, message: String): Snackbar {
    val snackbar = Snackbar.make(containerView, message, Snackbar.LENGTH_LONG)
    val view = snackbar.view
    // The snackbar's parent must use FrameLayout params, or the cast throws.
    val params = view.layoutParams as FrameLayout.LayoutParams
    params.gravity = Gravity.TOP
    view.layoutParams = params
    return snackbar
}
