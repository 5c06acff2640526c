/*
 * Pairs a trip id with the TravelTrip to create under it.
 */
package com.belrizo.domain.usecases

import com.belrizo.domain.entities.TravelTrip

class CreateTravelParams(val tripId:String,val travelToCreate: TravelTrip)
