/*
 * Holds one place's names, image strings, coordinate map, guides and a mutable list of image
 * location strings.
 */
package com.belrizo.domain.entities

class AudioGuidesPlacesTrip {
    var name:String = ""
    var nameJa:String = ""
    var images: List<String> = listOf()
    var coordinates:HashMap<String, Double> = hashMapOf()
    var guides: List<MultimediaGuideTrip> = listOf()
    var placeImageLocations: MutableList<String> = mutableListOf()
}
