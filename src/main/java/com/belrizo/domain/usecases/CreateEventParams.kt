package com.belrizo.domain.usecases

import com.belrizo.domain.entities.EventTrip

/**
 * Params for [CreateEventTripUseCase]
 **/
class CreateEventParams(val tripId : String, val eventToCreate: EventTrip)
