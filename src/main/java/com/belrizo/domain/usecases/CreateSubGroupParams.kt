/*
 * Trip id plus the SubGroupTrip to create within that trip.
 */
package com.belrizo.domain.usecases

import com.belrizo.domain.entities.SubGroupTrip

class CreateSubGroupParams(val tripId: String, val subGroupTrip: SubGroupTrip)
