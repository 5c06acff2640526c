/*
 * Builds one city from its JSON object, with its names, optional coordinates and the places listed
 * under its places key. The caller supplies the country names. They are stored on the city and
 * merged with the city's own names into a DataForGuide template. Each place then gets its own copy
 * of that template and adds its place names to it. Keys missing from the JSON leave their empty
 * defaults.
 */
package com.belrizo.audioguides.model

import org.json.JSONObject

class AudioGuidesCitiesTrip(jsonObject: JSONObject, cName: String, cNameJa: String){
    var name: String = ""
    var nameJa: String = ""
    var countryName: String = ""
    var countryNameJa: String = ""
    var coordinates: HashMap<String,Double> = HashMap()
    var places: MutableList<AudioGuidesPlacesTrip> = mutableListOf()
    lateinit var dataForGuide: DataForGuide

    init {
        val dfg = DataForGuide()
        if (jsonObject.has("name")) this.name = jsonObject.getString("name")
        if (jsonObject.has("name_ja")) this.nameJa = jsonObject.getString("name_ja")

        this.countryName = cName
        this.countryNameJa = cNameJa
        dfg.countryName = this.countryName
        dfg.countryNameJa = this.countryNameJa
        dfg.cityName = this.name
        dfg.cityNameJa = this.nameJa

        // A coordinates object must hold both lat and long, or getDouble throws and the whole city
        // fails to build.
        if (jsonObject.has("coordinates")){
            val coord: JSONObject = jsonObject.getJSONObject("coordinates")
            this.coordinates["lat"] = (coord.getDouble("lat"))
            this.coordinates["long"] = (coord.getDouble("long"))
        }

        if (jsonObject.has("places")){
            val insidePlaces: JSONObject = jsonObject.getJSONObject("places")
            val keys: Iterator<*> = insidePlaces.keys()
            while(keys.hasNext()){
                val key = keys.next().toString()
                val place = insidePlaces.getJSONObject(key)
                // each place gets its own copy so place names don't overwrite each other
                places.add(AudioGuidesPlacesTrip(place, dfg.copy()))
            }
        }
    }
}
