/*
 * Shared constants; TWENTY_MEGABYTE equals 20 × 1024 × 1024 bytes.
 */
package com.belrizo.data.common

object Constants {
    const val INT_ZERO = 0
    const val LONG_ZERO = 0L
    const val DOUBLE_ZERO = 0.0
    const val EMPTY_STRING = ""

    const val LIMIT_COMMENTS = 8L
    const val TWENTY_MEGABYTE = 20971520L
}
