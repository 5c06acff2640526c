/*
 * Holds one traveler's trip state for offline advertisement; Gson writes the three annotated
 * fields under snake_case keys and the rest under their property names.
 */
package com.belrizo.belrizo.offline.model

import com.google.gson.annotations.SerializedName
import com.belrizo.domain.common.LocationFirebaseDom

/**
 * The advertise flag is false when the constructor omits it.
 */
data class AdvertisementMessage(
    val tripId: String,
    val travelerId: String,
    val type: String,
    val location: LocationFirebaseDom?,
    @SerializedName("last_update")
    val lastUpdate: Long,
    @SerializedName("server_update")
    val serverUpdate: Long,
    @SerializedName("should_advertise")
    val advertise: Boolean = false
)
