/*
 * Snapshot keys that ActivityLocationModel.fromMap reads; the wiki code key matches the wiki_code
 * property name.
 */
@file:JvmName("ActivityLocationModelKt")

package com.belrizo.data.model

const val LOCATION_NAME_MAP = "name"

const val LOCATION_DATE_MAP = "date"

const val LOCATION_ADDRESS_MAP = "address"

const val LOCATION_WIKI_CODE_MAP = "wiki_code"

const val LOCATION_TIMEZONE = "time_zone"

const val LOCATION_COORDINATES_MAP = "coordinates"
