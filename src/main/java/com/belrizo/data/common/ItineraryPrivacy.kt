/*
 * Three itinerary privacy levels with the Long codes 1, 2 and 3.
 */
package com.belrizo.data.common

enum class ItineraryPrivacy(var type: Long) {
    `public`(1L),
    group(2L),
    `private`(3L)
}
