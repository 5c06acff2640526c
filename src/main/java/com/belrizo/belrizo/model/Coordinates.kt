/*
 * Immutable latitude and longitude pair, both defaulting to zero.
 */
package com.belrizo.belrizo.model

data class Coordinates(val lat: Double = 0.0, val long: Double = 0.0)
