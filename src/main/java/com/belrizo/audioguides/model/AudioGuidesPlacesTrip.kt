/*
 * Builds one place from its JSON object: names, optional coordinates, an image list and its
 * guides. The DataForGuide received from the city is filled in with this place's names. It is then
 * shared by reference, not copied, with every guide built here, so all guides of a place see, and
 * can change, the same name set.
 */
package com.belrizo.audioguides.model

import org.json.JSONObject

class AudioGuidesPlacesTrip(jsonObject: JSONObject, dfg: DataForGuide){
    var indexOfCity = 0
    var name: String = ""
    var nameJa: String = ""
    var images: MutableList<String> = mutableListOf()
    var coordinates: HashMap<String,Double> = HashMap()
    var guides: MutableList<MultimediaGuideTrip> = mutableListOf()

    var placeImageLocations: MutableList<String> = mutableListOf()

    var dataForGuide = dfg

    init {
        if (jsonObject.has("name")) name = jsonObject.getString("name")
        if (jsonObject.has("name_ja")) nameJa = jsonObject.getString("name_ja")
        dataForGuide.placeName = name
        dataForGuide.placeNameJa = nameJa

        if (jsonObject.has("coordinates")){
            val coord: JSONObject = jsonObject.getJSONObject("coordinates")
            coordinates["lat"] = (coord.getDouble("lat"))
            coordinates["long"] = (coord.getDouble("long"))
        }
        if (jsonObject.has("images")){
            val imagesArray = jsonObject.getJSONArray("images")
            for (i in 0 until imagesArray.length()){
                val image: String = imagesArray.getString(i)
                images.add(image)
            }
        }
        if (jsonObject.has("guides")){
            val tripT = jsonObject.getJSONArray("guides")
            // Guides are added in array order, so a guide's position in guides matches its index
            // in the JSON guides array.
            val tripL = tripT.length()
            for (i in 0 until tripL){
                val tripM = tripT.getJSONObject(i)
                guides.add(MultimediaGuideTrip(tripM, dataForGuide))
            }
        }
    }
}
