/*
 * Groups three nullable strings: an error code, an id and a message.
 */
package com.belrizo.belrizo.ui.newactivity.newflight.API

data class FlightRequestError(
    val errorCode: String?,
    val errorId: String?,
    val errorMessage: String?
)
