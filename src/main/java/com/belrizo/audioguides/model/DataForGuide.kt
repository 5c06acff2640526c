/*
 * Carries the country, city and place names, plain and Ja, along with a guide.
 */
package com.belrizo.audioguides.model

data class DataForGuide(
        var countryName: String = "",
        var countryNameJa: String = "",
        var cityName: String = "",
        var cityNameJa: String = "",
        var placeName: String = "",
        var placeNameJa: String = ""
)
