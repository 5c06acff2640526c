/*
 * Works as a one-argument function: it scales the bitmap it receives to markerWidth by
 * markerHeight, with filtering, and stores the result in the shared reference's element.
 */
package com.belrizo.belrizo.utils

import android.graphics.Bitmap
import kotlin.jvm.internal.Ref

private class MarkerImageBitmapCallback(private val bitmapMarker: Ref.ObjectRef<Bitmap>, private val markerWidth: Int, private val markerHeight: Int):
    Function1<Bitmap, Unit> {
    override fun invoke(bitmap: Bitmap) {
        bitmapMarker.element = Bitmap.createScaledBitmap(bitmap, markerWidth, markerHeight, true)
    }
}
