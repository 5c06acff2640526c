/*
 * Reads a survey activity from a raw snapshot and writes it back through toMap. After the
 * superclass reads its shared fields, the constructor takes type, responses and questions by key
 * and converts created and date through toDateBelriZo. The date then sets the inherited start, end
 * and sort dates, and toMap adds the five survey keys to the superclass map. fromFirebase treats a
 * null snapshot as empty, and fromOffline does nothing.
 */
package com.belrizo.data.model

import com.belrizo.data.model.base.ActivityModel
import com.belrizo.data.model.base.FromFirebaseOfflineModelFactory
import com.belrizo.domain.common.addMinutes
import com.belrizo.domain.common.toDateBelriZo
import com.belrizo.domain.common.withTimeZone
import java.util.Date
import java.util.TimeZone

class SurveyModel : ActivityModel {

    var type: String? = null
    var created: Date? = null
    var date: Date? = null
    var responses: HashMap<String, ArrayList<Int>>? = null
    var questions: ArrayList<HashMap<String, Any>>? = null

    constructor() : super()

    constructor(activityId: String,
                snapshot: Map<String, Any?>) : super(activityId, snapshot) {
        this.type = snapshot[TYPE_MAP] as? String
        this.created = toDateBelriZo(snapshot[CREATED_MAP])
        this.date = toDateBelriZo(snapshot[DATE_MAP])
        this.responses = snapshot[RESPONSES_MAP] as? HashMap<String, ArrayList<Int>>
        this.questions = snapshot[QUESTIONS_MAP] as? ArrayList<HashMap<String, Any>>

        // endDate is startDate plus 60 minutes. With no date, startDate, endDate and sortedDate all
        // stay null.
        endDate = date?.withTimeZone(TimeZone.getTimeZone("GMT"))?.let { addMinutes(it, 60L) }
        startDate = date?.withTimeZone(TimeZone.getTimeZone("GMT"))
        // sortedDate copies startDate, so this assignment must come after startDate is set.
        sortedDate = startDate
    }

    override fun toMap(toFirebase: Boolean) = super.toMap(toFirebase).apply {
        this@apply as MutableMap
        this@apply[TYPE_MAP] = type
        // Dates are written back as Date objects, not in the form they were read from.
        this@apply[CREATED_MAP] = created
        this@apply[DATE_MAP] = date
        this@apply[RESPONSES_MAP] = responses
        this@apply[QUESTIONS_MAP] = questions
    }

    companion object: FromFirebaseOfflineModelFactory<SurveyModel> {
        override fun fromFirebase(activityId: String, snapshot: Map<String, Any>?): SurveyModel {
            return SurveyModel(activityId, snapshot ?: emptyMap())        }

        override fun fromOffline(activityId: String, snapshot: Map<String, Any>) {
        }

    }
}
