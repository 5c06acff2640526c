/*
 * Builds AcceptUserRequestTripUseCase for Koin, passing it the ActivityRepository singleton.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.settings.AcceptUserRequestTripUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AcceptUserRequestTripUseCaseDefinition : Function2<Scope, DefinitionParameters, AcceptUserRequestTripUseCase> {
    /**
     * The qualifier must match the "activityRepository" name in RepositoryModuleDefinition or
     * resolution fails, and the null argument forwards no definition parameters.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AcceptUserRequestTripUseCase = AcceptUserRequestTripUseCase(scope.get<ActivityRepository>(named("activityRepository"), null))
}
