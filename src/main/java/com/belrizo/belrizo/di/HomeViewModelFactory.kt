/*
 * Gives Koin a builder for HomeViewModel, which takes five observer use cases resolved from the
 * calling scope by type and named qualifier. Each qualifier must equal the one used where that use
 * case is registered; for example "observeSubgroupsUseCase" also feeds the sub-groups view model,
 * and "onConversationsChangeUseCase" the chat view model.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.usecases.ActivityObserverChangeUseCase
import com.belrizo.domain.usecases.FeedObserverChangeUseCase
import com.belrizo.domain.usecases.OnConversationsChangeUseCase
import com.belrizo.domain.usecases.SubGroupsObserverChangeUseCase
import com.belrizo.domain.usecases.TravelersObserverChangeUseCase
import com.belrizo.belrizo.ui.home.viewmodel.HomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object HomeViewModelFactory : (Scope, DefinitionParameters) -> HomeViewModel {

    override fun invoke(
        scope : Scope,
        parameters: DefinitionParameters
    ) : HomeViewModel {
        // Arguments are positional, so any reordering must track the HomeViewModel constructor
        // exactly.
        return HomeViewModel(
            scope.get<ActivityObserverChangeUseCase>(qualifier = named("observeEventTripUseCase")),
            scope.get<FeedObserverChangeUseCase>(qualifier = named("observeFeedTripUseCase")),
            scope.get<OnConversationsChangeUseCase>(qualifier = named("onConversationsChangeUseCase")),
            scope.get<SubGroupsObserverChangeUseCase>(qualifier = named("observeSubgroupsUseCase")),
            scope.get<TravelersObserverChangeUseCase>(qualifier = named("travelersObserverUseCase"))
        )
    }
}
