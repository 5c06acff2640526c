/*
 * Holds a city's names, country names, coordinates and places for audio guides, filled from a
 * snapshot map.
 */
package com.belrizo.data.model

class AudioGuidesCitiesModel() {
    var name: String? = null
    var nameJa: String? = null

    var countryName: String? = null
    var countryNameJa: String? = null

    var coordinates: HashMap<String, Double>? = null
    var places: MutableList<AudioGuidesPlacesModel> = arrayListOf()

    /**
     * Country names come from the arguments, not the snapshot; a missing or non-HashMap places
     * entry leaves places empty.
     */
    constructor(snapshot: Map<String, Any>, country: String, countryJa: String) : this() {
        name = snapshot["name"] as? String
        nameJa = snapshot["name_ja"] as? String

        countryName = country
        countryNameJa = countryJa

        coordinates = snapshot["coordinates"] as? HashMap<String, Double>

        (snapshot["places"] as? HashMap<Any, Any>)?.forEach {
            // Each place value must be a map or the cast throws; keys are ignored and order
            // follows the map's iteration.
            val model = AudioGuidesPlacesModel(it.value as Map<String, Any>)

            places.add(model)
        }
    }
}
