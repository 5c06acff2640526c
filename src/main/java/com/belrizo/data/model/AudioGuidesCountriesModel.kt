/*
 * Builds a country entry from a map-shaped snapshot, reading its names and turning each value of
 * the "cities" map into an AudioGuidesCitiesModel. The country's names are handed to every city,
 * so they must be read before the loop. The companion accepts a nullable snapshot and treats null
 * as an empty map.
 */
package com.belrizo.data.model

import com.belrizo.data.extension.tryCast
import com.belrizo.data.model.base.FromFirebaseSnapshotFactory

class AudioGuidesCountriesModel {

    var name: String? = null
    var nameJa: String? = null
    var cities: MutableList<AudioGuidesCitiesModel> = mutableListOf()

    constructor()

    constructor(snapshot: Map<String, Any?>) {
        name = snapshot["name"].tryCast()
        nameJa = snapshot["name_ja"].tryCast()
        val citiesSnapshot = snapshot["cities"].tryCast<HashMap<String, Map<String, Any>>>()
        if (citiesSnapshot != null) {
            // Map keys are dropped and only the values become cities, in the HashMap's iteration
            // order; a missing name reaches each city as "".
            for ((_, value) in citiesSnapshot) {
                val model = AudioGuidesCitiesModel(
                    value,
                    name ?: "",
                    nameJa ?: ""
                )
                cities.add(model)
            }
        }
    }

    companion object : FromFirebaseSnapshotFactory<AudioGuidesCountriesModel> {
        override fun fromFirebase(snapshot: Map<String, Any>?): AudioGuidesCountriesModel {
            return AudioGuidesCountriesModel(snapshot.orEmpty())
        }
    }
}
