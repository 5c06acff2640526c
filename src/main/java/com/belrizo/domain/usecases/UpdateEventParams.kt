package com.belrizo.domain.usecases

import com.belrizo.domain.entities.EventTrip

/**
 * Params for [UpdateEventTripUseCase]
 **/
class UpdateEventParams(val tripId: String, val activityId: String, val eventTrip: EventTrip)
