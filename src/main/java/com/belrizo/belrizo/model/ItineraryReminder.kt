package com.belrizo.belrizo.model

/**
 * Itinerary reminder value types.
 *
 * @see never: Value if reminder does not exists.
 */
enum class ItineraryReminder(var type: Long) {
    /**
     * type is minutes before the event. For example, one_day is 24 × 60 = 1440.
     */
    never(-1),
    five_minutes(5),
    ten_minutes(10),
    fifteen_minutes(15),
    half_hour(30),
    one_hour(60),
    two_hour(120),
    five_hour(300),
    one_day(1440),
    two_days(2880),
}
