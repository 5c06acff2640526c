/*
 * Builds one country from its JSON object: its names, then every entry under cities as a city that
 * inherits this country's names.
 */
package com.belrizo.audioguides.model

import org.json.JSONObject

class AudioGuidesCountriesTrip(jsonObject: JSONObject){
    var name: String = ""
    var nameJa: String = ""
    var cities: MutableList<AudioGuidesCitiesTrip> = mutableListOf()

    init {
        if (jsonObject.has("name")) this.name = jsonObject.getString("name")
        if (jsonObject.has("name_ja")) this.nameJa = jsonObject.getString("name_ja")
        // The names are read first because each city copies them when it is built, so a missing
        // name reaches every city as an empty string.
        if (jsonObject.has("cities")){
            val cities: JSONObject = jsonObject.getJSONObject("cities")
            val keys: Iterator<*> = cities.keys()
            while(keys.hasNext()){
                val key= keys.next().toString()
                val city = cities.getJSONObject(key)
                this.cities.add(AudioGuidesCitiesTrip(city,this.name,this.nameJa))
            }
        }
    }
}
