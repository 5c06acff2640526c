/*
 * Builds the new travel view model by resolving an update use case and a create use case from the
 * Koin scope by qualifier, then passing them to its constructor with update first.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.usecases.CreateTravelTripUseCase
import com.belrizo.domain.usecases.UpdateTravelTripUseCase
import com.belrizo.belrizo.ui.newactivity.newtravel.viewmodel.NewTravelViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object NewTravelViewModelDefinition : Function2<Scope, DefinitionParameters, NewTravelViewModel> {
  override fun invoke(scope: Scope, it: DefinitionParameters): NewTravelViewModel = NewTravelViewModel(
 scope.get<UpdateTravelTripUseCase>(named("updateTravelTripUseCase")), 
 scope.get<CreateTravelTripUseCase>(named("createTravelTripUseCase"))
  )
}
