/*
 * Trip leg with departure and arrival locations; clone delegates to ActivityTrip.
 */
package com.belrizo.domain.entities

class TravelTrip : ActivityTrip(), Cloneable {
    var departure = ActivityLocation()
    var arrival = ActivityLocation()
    public override fun clone(): Any {
        return super<ActivityTrip>.clone()
    }
}
