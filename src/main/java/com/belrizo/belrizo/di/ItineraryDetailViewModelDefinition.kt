/*
 * Builds the itinerary detail view model from one activity observer use case, looked up under the
 * same qualifier that the itinerary view model uses.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.usecases.ActivityObserverChangeUseCase
import com.belrizo.belrizo.ui.itinerary.viewmodel.ItineraryDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ItineraryDetailViewModelDefinition : Function2<Scope, DefinitionParameters, ItineraryDetailViewModel> {
  override fun invoke(scope: Scope, it: DefinitionParameters): ItineraryDetailViewModel = ItineraryDetailViewModel(
 scope.get<ActivityObserverChangeUseCase>(named("observeEventTripUseCase"))
  )
}
