/*
 * Builds a list of city, country and time zone name entries from a JSON array, one per element and
 * in array order.
 */
package com.belrizo.belrizo.model

import org.json.JSONArray
import org.json.JSONObject

class CitiesAndTimezones() {
    var cities: ArrayList<CitiesTimezones> = ArrayList()


    constructor(jsonArray: JSONArray) : this() {
        cities = ArrayList<CitiesTimezones>()
        // An empty array gives an empty list, since 0..-1 has no values.
        for (i in 0..jsonArray.length() - 1) {
            cities.add(CitiesTimezones(jsonArray.getJSONObject(i)))
        }

    }

    class CitiesTimezones(jsonObject: JSONObject){
        var name: String = ""
        var country: String = ""
        var timeZoneName: String = ""

        /**
         * getString throws JSONException for a missing key, so one incomplete element stops the
         * whole list from being built.
         */
        init {
            this.name = jsonObject.getString("name")
            this.country = jsonObject.getString("country")
            this.timeZoneName = jsonObject.getString("timeZoneName")
        }
    }
}
