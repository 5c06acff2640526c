/*
 * Carries the trip id, activity id and a field map to update.
 */
package com.belrizo.domain.usecases

class CreateSurveyParams(val tripId:String,val ativityId: String, val dataToUpdate: Map<String, Any>)
