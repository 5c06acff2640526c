/*
 * Collects shared constants: location intervals of 20,000 and 30,000 ms, zero and one values, a
 * comment limit, empty JSON and string values, and a 20,971,520-byte size.
 */
package com.belrizo.belrizo.utils

object AppConstants {

    const val FASTEST_LOCATION_INTERVAL = 20 * 1000L

    const val FIRST_ITEM = 0

    const val INT_ZERO = 0
    const val LONG_ZERO = 0L

    const val DOUBLE_ZERO = 0.0

    const val INT_ONE = 1

    const val LIMIT_COMMENTS = 8L

    const val EMPTY_JSON = "{}"

    const val TRIP_ID_MOCK = "3X3bo7U7csdrNX8lsN4lmj11lmJ2_3"

    const val LOCATION_INTERVAL = 30 * 1000L

    const val TWENTY_MEGABYTE: Long = 20 * 1024 * 1024

    const val TYPE_FREE = "free"

    const val EMPTY_STRING = ""

}
