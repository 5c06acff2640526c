/*
 * Holds a user's latitude, longitude and timestamp, optionally copied from an Android Location.
 */
package com.belrizo.belrizo.model

import android.location.Location

/**
 * User location data.
 */
class LocationUser(){
    // Latitude
    var lat = 0.0

    // Longitude
    var long = 0.0

    // Timestamp
    var timestamp = 0.0

    constructor(location: Location): this() {
        lat = location.latitude
        long = location.longitude
        // Appends .001 to the millisecond time, so a time of 1500 becomes 1500.001.
        timestamp = "${location.time}.001".toDouble()
    }

}
