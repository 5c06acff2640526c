package com.belrizo.data.extension

/**
 * The cast is erased, so entries are never checked here; a non-String key fails only later, where
 * it is read as a String.
 */
@Suppress("UNCHECKED_CAST")
fun Map<*, *>.tryCast(): Map<String, Any> {
    return this as Map<String, Any>
}

/**
 * The value as a T, or null when it is null or of another type (generic arguments are not checked).
 */
inline fun <reified T> Any?.tryCast(): T? = this as? T
