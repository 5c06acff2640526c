/*
 * Holds weather entries in a mutable map keyed by string.
 */
package com.belrizo.belrizo.model

class AllWeathers {
    var weathersList: HashMap<String, Weather> = HashMap()
}
