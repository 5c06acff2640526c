/*
 * ActivityTrip subtype carrying only a date; data-class equality compares just that date.
 */
package com.belrizo.domain.entities

import java.util.Date

data class HeaderActivityTrip(val date: Date) : ActivityTrip()
