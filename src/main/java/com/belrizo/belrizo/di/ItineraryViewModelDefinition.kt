/*
 * Constructs the itinerary view model from four use cases, an initial activities loader plus
 * observers for activities, contacts and audio guides, each fetched from the Koin scope by type
 * and name.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.usecases.ActivityObserverChangeUseCase
import com.belrizo.domain.usecases.ContactsObserverChangeUseCase
import com.belrizo.domain.usecases.GetInitialActivitiesUseCase
import com.belrizo.domain.usecases.audioguides.AudioGuidesObserverUseCase
import com.belrizo.belrizo.ui.itinerary.viewmodel.ItineraryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ItineraryViewModelDefinition : Function2<Scope, DefinitionParameters, ItineraryViewModel> {
  /**
   * Arguments are positional, so their order must follow the constructor's parameters; because all
   * four types differ, a wrong order fails to compile.
   */
  override fun invoke(scope: Scope, it: DefinitionParameters): ItineraryViewModel = ItineraryViewModel(
 scope.get<GetInitialActivitiesUseCase>(named("getInitialActivitiesUseCase")), 
 scope.get<ActivityObserverChangeUseCase>(named("observeEventTripUseCase")), 
 scope.get<ContactsObserverChangeUseCase>(named("contactsObserverUseCase")), 
 scope.get<AudioGuidesObserverUseCase>(named("observerAudioGuidesUseCase"))
  )
}
