/*
 * Creates the feed detail view model from three comment use cases that Koin resolves by type and
 * qualifier name, in the order its constructor takes them.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.usecases.FeedCommentsObserverUseCase
import com.belrizo.domain.usecases.FeedGetMoreCommentsUseCase
import com.belrizo.domain.usecases.FeedNewCommentsObserverUseCase
import com.belrizo.belrizo.ui.feed.viewmodel.FeedDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object FeedDetailViewModelDefinition : Function2<Scope, DefinitionParameters, FeedDetailViewModel> {
  /**
   * Each qualifier string must match its registration exactly; a lookup that finds no definition
   * makes creation fail.
   */
  override fun invoke(scope: Scope, it: DefinitionParameters): FeedDetailViewModel = FeedDetailViewModel(
 scope.get<FeedCommentsObserverUseCase>(named("observeFeedCommentsUseCase")), 
 scope.get<FeedNewCommentsObserverUseCase>(named("observeNewFeedCommentsUseCase")), 
 scope.get<FeedGetMoreCommentsUseCase>(named("getMoreFeedCommentsUseCase"))
  )
}
