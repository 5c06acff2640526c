/*
 * Holds a country's names and its nested list of audio-guide cities.
 */
package com.belrizo.domain.entities

class AudioGuidesCountriesTrip {
    var name: String = ""
    var nameJa: String = ""
    var cities: List<AudioGuidesCitiesTrip> = listOf()
}
