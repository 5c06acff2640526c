package com.belrizo.data.model

import com.google.firebase.firestore.GeoPoint
import com.belrizo.data.extension.tryCast
import com.belrizo.data.model.base.ActivityModel
import com.belrizo.data.model.base.FromFirebaseOfflineModelFactory
import com.belrizo.domain.common.toDateBelriZo
import com.belrizo.domain.common.withTimeZone

class TravelModel : ActivityModel {

    var departure: ActivityLocationModel? = null
    var arrival: ActivityLocationModel? = null

    constructor() : super()

    constructor(activityId: String,
                snapshot: Map<String, Any?>) : super(activityId, snapshot) {

        val origin = snapshot[DEPARTURE_MAP]
        val oL = if(origin is Map<*, *>) {
            ActivityLocationModel.fromMap(origin.tryCast())
        } else {
            ActivityLocationModel().apply {
                name = origin as? String
                date = toDateBelriZo(snapshot[DEPARTURE_TIME_MAP])
                // In the flat shape, coordinates are set only when origin_coordinates holds a
                // GeoPoint.
                coordinates = (snapshot[DEPARTURE_COORDINATES_MAP] as? GeoPoint)
                    ?.let { ActivityCoordinatesModel.fromGeoPoint(it) }
            }
        }

        departure = oL

        val dest = snapshot[ARRIVAL_MAP]
        val dL = if(dest is Map<*,*>) {
            ActivityLocationModel.fromMap(dest.tryCast())
        } else {
            ActivityLocationModel().apply {
                name = dest as? String
                date = toDateBelriZo(snapshot[ARRIVAL_TIME_MAP])
                coordinates = (snapshot[ARRIVAL_COORDINATES_MAP] as? GeoPoint)
                    ?.let { ActivityCoordinatesModel.fromGeoPoint(it) }
            }
        }

        arrival = dL

        // An endpoint without its own time zone falls back to the inherited timeZone.
        val originZone = departure?.timeZone ?: timeZone
        val destZone = arrival?.timeZone ?: timeZone

        this.startDate = departure?.date?.withTimeZone(originZone)
        this.endDate = arrival?.date?.withTimeZone(destZone)
        // The sort date uses the activity's zone rather than the departure zone.
        sortedDate = departure?.date?.withTimeZone(timeZone)
    }

    override fun toMap(toFirebase: Boolean) = super.toMap(toFirebase).apply {
        this@apply as MutableMap
        // Locations are stored as objects under the endpoint keys, not flattened back into the
        // flat-shape keys.
        this@apply[DEPARTURE_MAP] = departure
        this@apply[ARRIVAL_MAP] = arrival
    }


    companion object : FromFirebaseOfflineModelFactory<TravelModel> {
        override fun fromFirebase(activityId: String, snapshot: Map<String, Any>?): TravelModel {
            return TravelModel(activityId, snapshot ?: emptyMap())
        }

        override fun fromOffline(activityId: String, snapshot: Map<String, Any>) {
            TODO("Not yet implemented")
        }

    }
}
