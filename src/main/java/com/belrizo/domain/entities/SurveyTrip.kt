/*
 * Survey activity holding type, creation and event dates, questions as maps, and integer-list
 * responses per key.
 */
package com.belrizo.domain.entities

import java.util.Date

class SurveyTrip : ActivityTrip() {
    var type = ""
    var created = Date()
    var date = Date()
    var responses = hashMapOf<String, ArrayList<Int>>()
    var questions = arrayListOf<HashMap<String, Any>>()
}
