package com.belrizo.domain.usecases

import com.belrizo.domain.entities.SubGroupTrip

/**
 * Params for [UpdateSubGroupTripUseCase]: the trip and every sub-group to write back.
 **/
class UpdateSubGroupParams(val tripId: String, val subGroupTripList: List<SubGroupTrip>)
