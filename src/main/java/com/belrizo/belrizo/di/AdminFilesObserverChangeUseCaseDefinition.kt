/*
 * Builds AdminFilesObserverChangeUseCase for Koin, passing it the shared ActivityRepository
 * singleton.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.AdminFilesObserverChangeUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AdminFilesObserverChangeUseCaseDefinition : Function2<Scope, DefinitionParameters, AdminFilesObserverChangeUseCase> {
    /**
     * Looking the repository up by "activityRepository" gives this use case the same instance that
     * every other ActivityRepository consumer receives.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdminFilesObserverChangeUseCase = AdminFilesObserverChangeUseCase(scope.get<ActivityRepository>(named("activityRepository"), null))
}
