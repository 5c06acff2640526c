// Stand-in for Anko commons (org.jetbrains.anko) colorAttr: the colour a theme attribute resolves to.
package org.jetbrains.anko

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat

fun Context.colorAttr(attribute: Int): Int {
    val value = TypedValue()
    if (!theme.resolveAttribute(attribute, value, true)) throw IllegalArgumentException("Attribute not set in theme: $attribute")
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}
