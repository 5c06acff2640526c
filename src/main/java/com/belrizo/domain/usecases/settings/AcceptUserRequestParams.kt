package com.belrizo.domain.usecases.settings

/**
 * Params for [AcceptUserRequestTripUseCase]
 **/
class AcceptUserRequestParams(val tripId: String, val userId: String)
