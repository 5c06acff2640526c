package com.belrizo.data.extension

/**
 * The cast is erased, so entries are never checked here; a non-String key fails only later, where
 * it is read as a String.
 */
@Suppress("UNCHECKED_CAST")
fun Map<*, *>.tryCast(): Map<String, Any> {
    return this as Map<String, Any>
}
