/*
 * Marks a date header in an itinerary list and carries only that date.
 */
package com.belrizo.belrizo.model

import java.util.Date

data class HeaderItinerary(val date: Date) : Itinerary()
