/*
 * Supplies the survey quiz view model with its survey update use case, which is taken from the
 * Koin scope under a named qualifier that must match its registration exactly.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.usecases.UpdateSurveyTripUseCase
import com.belrizo.belrizo.ui.itinerary.viewmodel.SurveyQuizViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object SurveyQuizViewModelDefinition : Function2<Scope, DefinitionParameters, SurveyQuizViewModel> {
  override fun invoke(scope: Scope, it: DefinitionParameters): SurveyQuizViewModel = SurveyQuizViewModel(
 scope.get<UpdateSurveyTripUseCase>(named("createSurveyTripUseCase"))
  )
}
