/*
 * No-op callback; the boolean save result it receives is discarded.
 */
package com.belrizo.belrizo.helper

internal val ItineraryImageSaveHandler: (Boolean) -> Unit = {}
