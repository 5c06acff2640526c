/*
 * Holds one city's names, country names, a coordinate map and its list of audio-guide places.
 */
package com.belrizo.domain.entities

class AudioGuidesCitiesTrip {
    var name: String = ""
    var nameJa: String = ""
    var countryName: String = ""
    var countryNameJa: String = ""
    var coordinates: HashMap<String, Double> = HashMap()
    var places: List<AudioGuidesPlacesTrip> = listOf()
}
