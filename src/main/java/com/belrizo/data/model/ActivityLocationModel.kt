/*
 * Holds one activity location with Firestore field mapping for persistence. fromMap builds it from
 * a raw snapshot map and derives the TimeZone object from the time zone id.
 */
package com.belrizo.data.model

import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.PropertyName
import com.belrizo.data.extension.tryCast
import com.belrizo.domain.common.toDateBelriZo
import java.util.Date
import java.util.TimeZone

class ActivityLocationModel {
    var date : Date? = null
    var name: String? = null
    var address: String? = null
    var coordinates: ActivityCoordinatesModel? = null


    /**
     * Maps this property to the Firestore field "wiki_code" for both reading and writing.
     */
    @get:PropertyName("wiki_code")
    @set:PropertyName("wiki_code")
    var wikiCode: String? = null

    var time_zone: String? = null

    /**
     * Excluded from Firestore mapping; fromMap fills it from time_zone.
     */
    @get:Exclude
    @set:Exclude
    var timeZone: TimeZone? = null

    companion object {
        fun fromMap(map: Map<String, Any>): ActivityLocationModel {
            val model = ActivityLocationModel()

            model.date = toDateBelriZo(map[LOCATION_DATE_MAP])

            model.name = map[LOCATION_NAME_MAP] as? String
            model.address = map[LOCATION_ADDRESS_MAP] as? String

            model.wikiCode = map[LOCATION_WIKI_CODE_MAP] as? String
            model.time_zone = map[LOCATION_TIMEZONE] as? String
            // Unknown ids give GMT, not null.
            model.timeZone = model.time_zone?.let { TimeZone.getTimeZone(it) }

            // Coordinates are never null after fromMap, because an absent or unrecognised value
            // gives an empty model with null latitude and longitude.
            model.coordinates = when (val locationGeoPoint = map[LOCATION_COORDINATES_MAP]) {
                is GeoPoint -> ActivityCoordinatesModel.fromGeoPoint(locationGeoPoint)
                is Map<*, *> -> ActivityCoordinatesModel.fromMap(locationGeoPoint.tryCast())
                else -> ActivityCoordinatesModel()
            }


            return model
        }
    }
}
