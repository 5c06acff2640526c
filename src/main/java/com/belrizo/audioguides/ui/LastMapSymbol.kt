/*
 * Holds a mutable flag and an optional map Symbol, defaulting to false and null.
 */
package com.belrizo.audioguides.ui

import com.mapbox.mapboxsdk.plugins.annotation.Symbol

data class LastMapSymbol(
  var isGuide: Boolean = false,
  var lastSymbol: Symbol? = null
)
