/*
 * Sends a user's survey answers for one activity to the update-survey use case, pairing them with
 * the trip id that UserHelper holds at call time.
 */
package com.belrizo.belrizo.ui.itinerary.viewmodel

import com.belrizo.domain.usecases.CreateSurveyParams
import com.belrizo.domain.usecases.UpdateSurveyTripUseCase
import com.belrizo.belrizo.base.BaseViewModel
import com.belrizo.belrizo.helper.UserHelper

class SurveyQuizViewModel(
    private val updateSurveyTripUseCase: UpdateSurveyTripUseCase
) : BaseViewModel() {

    /**
     * surveyData is passed on unchanged, with no validation in this method.
     */
    fun updateSurveyFirebase(activityId: String, surveyData: Map<String, Any>) {
        val params = CreateSurveyParams(
            UserHelper.tripId, activityId, surveyData
        )
        updateSurveyTripUseCase(params)
    }

}
