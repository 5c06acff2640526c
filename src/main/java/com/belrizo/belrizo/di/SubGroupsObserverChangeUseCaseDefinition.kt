/*
 * Builds SubGroupsObserverChangeUseCase for Koin, passing it the ActivityRepository singleton.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.SubGroupsObserverChangeUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object SubGroupsObserverChangeUseCaseDefinition : Function2<Scope, DefinitionParameters, SubGroupsObserverChangeUseCase> {
    /**
     * Looking the repository up by "activityRepository" gives it the same instance that the
     * sub-group create and update use cases receive.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SubGroupsObserverChangeUseCase = SubGroupsObserverChangeUseCase(scope.get<ActivityRepository>(named("activityRepository"), null))
}
