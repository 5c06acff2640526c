/*
 * Parses a JSON array of FAQ sections into nested objects: each element becomes a section with a
 * name and its questions, and each question carries an answer and an admins flag. Every key is
 * read with a getter that throws JSONException when it is absent, so one malformed entry aborts
 * the whole parse.
 */
package com.belrizo.belrizo.model

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FAQ() {
    val faqList: ArrayList<FAQFields> = ArrayList()

    @Throws(JSONException::class)
    constructor(jsonArray: JSONArray) : this() {
        for (i in 0 until jsonArray.length()) {
            faqList.add(FAQFields(jsonArray.getJSONObject(i)))
        }
    }

    class FAQFields {

        var name: String = ""
        var questions: ArrayList<FAQQuestionFields> = ArrayList()

        @Throws(JSONException::class)
        constructor(jsonObject: JSONObject) {
            name = jsonObject.getString("name")
            val jsonArray = jsonObject.getJSONArray("questions")
            for (i in 0 until jsonArray.length()) {
                questions.add(FAQQuestionFields(jsonArray.getJSONObject(i)))
            }
        }

        class FAQQuestionFields {

            var admins: Boolean = false

            var answer: String = ""
            var question: String = ""

            @Throws(JSONException::class)
            constructor(jsonObject: JSONObject) {
                admins = jsonObject.getBoolean("admins")
                answer = jsonObject.getString("answer")
                question = jsonObject.getString("question")
            }

        }

    }


}
