package com.belrizo.domain.usecases

import com.belrizo.domain.entities.TravelTrip

/**
 * Params for [UpdateTravelTripUseCase]
 **/
class UpdateTravelParams(val tripId: String, val activityId: String, val travelTrip: TravelTrip)
