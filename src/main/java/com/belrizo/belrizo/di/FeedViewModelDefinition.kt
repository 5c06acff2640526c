/*
 * Supplies the feed view model with its only dependency, a feed change observer that Koin resolves
 * under a named qualifier.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.usecases.FeedObserverChangeUseCase
import com.belrizo.belrizo.ui.feed.viewmodel.FeedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object FeedViewModelDefinition : Function2<Scope, DefinitionParameters, FeedViewModel> {
  override fun invoke(scope: Scope, it: DefinitionParameters): FeedViewModel = FeedViewModel(
 scope.get<FeedObserverChangeUseCase>(named("observeFeedTripUseCase"))
  )
}
