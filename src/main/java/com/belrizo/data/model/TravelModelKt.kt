/*
 * Snapshot keys for a travel endpoint: the endpoint itself, and its time and GeoPoint in the flat
 * shape.
 */
@file:JvmName("TravelModelKt")

package com.belrizo.data.model

internal const val DEPARTURE_MAP = "origin"
internal const val DEPARTURE_TIME_MAP = "departure_time"
internal const val DEPARTURE_COORDINATES_MAP = "origin_coordinates"

internal const val ARRIVAL_MAP = "destin"
internal const val ARRIVAL_TIME_MAP = "arrival_time"
internal const val ARRIVAL_COORDINATES_MAP = "arrival_coordinates"
