/*
 * Looks up string and plural resources through the AppCore application, both as AndroidViewModel
 * extensions and as top-level functions.
 */
package com.belrizo.belrizo.extension

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import com.belrizo.belrizo.AppCore

inline fun AndroidViewModel.getString(@StringRes resId:Int):String
{
    return getApplication<AppCore>().getString(resId)
}


inline fun AndroidViewModel.getPlural(@PluralsRes resId: Int, quantity: Int): String {
    // The quantity is passed twice: once to pick the plural form and once as the format argument,
    // so a count placeholder shows that number.
    return getApplication<AppCore>().resources.getQuantityString(resId, quantity, quantity)
}

/**
 * The same lookups for code that holds no context: they read the application's resources.
 */
fun getString(@StringRes resId: Int): String = AppCore.instance.getString(resId)

fun getPlural(@PluralsRes resId: Int, quantity: Int): String =
    AppCore.instance.resources.getQuantityString(resId, quantity, quantity)
