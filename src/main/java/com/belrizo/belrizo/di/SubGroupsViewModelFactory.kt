/*
 * Gives Koin a builder for SubGroupsViewModel that resolves an observer, a create and an update
 * use case from the scope by named qualifier and hands them to the constructor in that order.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.usecases.CreateSubGroupTripUseCase
import com.belrizo.domain.usecases.SubGroupsObserverChangeUseCase
import com.belrizo.domain.usecases.UpdateSubGroupTripUseCase
import com.belrizo.belrizo.ui.utils.subgroups.viewmodel.SubGroupsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SubGroupsViewModelFactory : (Scope, DefinitionParameters) -> SubGroupsViewModel {

    override fun invoke(
        scope : Scope,
        parameters: DefinitionParameters
    ) : SubGroupsViewModel {
        // The observer shares the "observeSubgroupsUseCase" qualifier with the home view model's
        // builder, so both view models draw on one registration.
        return SubGroupsViewModel(
            scope.get<SubGroupsObserverChangeUseCase>(qualifier = named("observeSubgroupsUseCase")),
            scope.get<CreateSubGroupTripUseCase>(qualifier = named("createSubgroupsUseCase")),
            scope.get<UpdateSubGroupTripUseCase>(qualifier = named("updateSubgroupsUseCase"))
        )
    }
}
