/*
 * Builds the traveler list view model from the contacts observer use case, resolved under the same
 * qualifier that the itinerary view model uses for its contacts observer.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.usecases.ContactsObserverChangeUseCase
import com.belrizo.belrizo.ui.menu.travelerlist.viewmodel.TravelerListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object TravelerListViewModelDefinition : Function2<Scope, DefinitionParameters, TravelerListViewModel> {
  override fun invoke(scope: Scope, it: DefinitionParameters): TravelerListViewModel = TravelerListViewModel(
 scope.get<ContactsObserverChangeUseCase>(named("contactsObserverUseCase"))
  )
}
