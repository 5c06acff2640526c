/*
 * Builds CreateSubGroupTripUseCase for Koin, passing it the ActivityRepository singleton.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.CreateSubGroupTripUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object CreateSubGroupTripUseCaseDefinition : Function2<Scope, DefinitionParameters, CreateSubGroupTripUseCase> {
    /**
     * The named lookup must match the "activityRepository" registration, and the null argument
     * resolves the repository without definition parameters.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CreateSubGroupTripUseCase = CreateSubGroupTripUseCase(scope.get<ActivityRepository>(named("activityRepository"), null))
}
