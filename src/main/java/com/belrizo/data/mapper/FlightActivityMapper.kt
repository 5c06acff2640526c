/*
 * Builds flight entities from stored flight models by adding airport, carrier, flight number,
 * departure date and alert fields to the ActivityTripMapper conversion. Only the model-to-entity
 * direction is overridden, so entityToModel is inherited from the parent.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.FlightModel
import com.belrizo.domain.entities.FlightTrip
import java.util.Date

class FlightActivityMapper : ActivityTripMapper<FlightModel, FlightTrip>(){
    override fun getEntity(): FlightTrip = FlightTrip()

    override fun getModel(): FlightModel = FlightModel()

    override fun modelToEntityFromFirebase(activityId: String, snapshot: Map<String, Any>?) = modelToEntity(FlightModel.fromFirebase(activityId, snapshot))

    /**
     * With a null model, strings become empty, alerts become an empty map and departureDate
     * becomes the current time.
     */
    override fun modelToEntity(model: FlightModel?) = super.modelToEntity(model).apply {
        alertId = model?.alertId ?: false
        alerts = model?.alerts ?: HashMap()
        arrivalAirport = model?.arrivalAirport ?: EMPTY_VALUE
        departureAirport = model?.departureAirport ?: EMPTY_VALUE
        carrier = model?.carrier ?: EMPTY_VALUE
        departureDate = model?.departureDate ?: Date()
        flightNumber = model?.flightNumber ?: EMPTY_VALUE
    }

}
