/*
 * Holds a latitude and longitude pair, built either from a plain map or from a Firestore GeoPoint.
 */
package com.belrizo.data.model

import com.google.firebase.firestore.GeoPoint

class ActivityCoordinatesModel {
    var latitude: Double? = null
    var longitude: Double? = null

    companion object {
        /**
         * Safe casts give null for a missing key or a non-Double value, so a number stored as a
         * Long reads as null.
         */
        fun fromMap(map: Map<String, Any>): ActivityCoordinatesModel {
            val model = ActivityCoordinatesModel()
            model.latitude = map[LATITUDE_MAP] as? Double
            model.longitude = map[LONGITUDE_MAP] as? Double

            return model
        }

        fun fromGeoPoint(coordinate: GeoPoint): ActivityCoordinatesModel {
            val model = ActivityCoordinatesModel()
            model.latitude = coordinate.latitude
            model.longitude = coordinate.longitude

            return model
        }
    }
}
