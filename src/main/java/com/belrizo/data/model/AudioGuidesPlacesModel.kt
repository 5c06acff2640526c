/*
 * Builds a place from a snapshot with its names, images, coordinates and a list of guides, each
 * guide built from one element of the "guides" list.
 */
package com.belrizo.data.model

import com.belrizo.data.extension.tryCast

class AudioGuidesPlacesModel {

    var name: String? = null
    var nameJa: String? = null
    val guides = mutableListOf<MultimediaGuideModel>()
    var images: List<String>? = null
    var coordinates: HashMap<String, Double>? = null

    constructor()

    constructor(snapshot: Map<String, Any?>) {
        name = snapshot["name"].tryCast()
        nameJa = snapshot["name_ja"].tryCast()
        images = snapshot["images"].tryCast()
        coordinates = snapshot["coordinates"].tryCast<HashMap<String, Double>>()
        // The safe cast gives null for anything that is not an ArrayList, which leaves guides
        // empty rather than failing.
        val guidesSnapshot = snapshot["guides"] as? ArrayList<Map<String, Any?>>
        guidesSnapshot?.forEach {
            val model = MultimediaGuideModel(it)
            guides.add(model)
        }
    }
}
