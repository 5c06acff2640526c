/*
 * Builds UpdateSubGroupTripUseCase for Koin, passing it the ActivityRepository singleton.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.UpdateSubGroupTripUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object UpdateSubGroupTripUseCaseDefinition : Function2<Scope, DefinitionParameters, UpdateSubGroupTripUseCase> {
    /**
     * The qualifier must stay in step with RepositoryModuleDefinition, and the null argument
     * forwards no definition parameters.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UpdateSubGroupTripUseCase = UpdateSubGroupTripUseCase(scope.get<ActivityRepository>(named("activityRepository"), null))
}
