/*
 * Map keys from which ActivityCoordinatesModel.fromMap reads latitude and longitude.
 */
@file:JvmName("ActivityCoordinatesModelKt")

package com.belrizo.data.model

const val LATITUDE_MAP = "latitude"

const val LONGITUDE_MAP = "longitude"
