/*
 * Builds the new event view model by resolving an update use case and a create use case from the
 * scope by qualifier, then passing them with update first.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.usecases.CreateEventTripUseCase
import com.belrizo.domain.usecases.UpdateEventTripUseCase
import com.belrizo.belrizo.ui.newactivity.newevent.viewmodel.NewEventViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object NewEventViewModelDefinition : Function2<Scope, DefinitionParameters, NewEventViewModel> {
  override fun invoke(scope: Scope, it: DefinitionParameters): NewEventViewModel = NewEventViewModel(
 scope.get<UpdateEventTripUseCase>(named("updateEventTripUseCase")), 
 scope.get<CreateEventTripUseCase>(named("createEventTripUseCase"))
  )
}
