/*
 * Creates the onboarding view model with no dependencies, so nothing is read from the scope or the
 * parameters.
 */
package com.belrizo.belrizo.di

import com.belrizo.belrizo.ui.trip.viewmodel.OnBoardingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OnBoardingViewModelDefinition : Function2<Scope, DefinitionParameters, OnBoardingViewModel> {
  override fun invoke(scope: Scope, it: DefinitionParameters): OnBoardingViewModel = OnBoardingViewModel(
  )
}
