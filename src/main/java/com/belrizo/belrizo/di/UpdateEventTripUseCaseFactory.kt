/*
 * Gives Koin a builder that creates an UpdateEventTripUseCase over the ActivityRepository
 * registered as "activityRepository".
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.UpdateEventTripUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object UpdateEventTripUseCaseFactory : (Scope, DefinitionParameters) -> UpdateEventTripUseCase {

    override fun invoke(
        scope : Scope,
        parameters: DefinitionParameters
    ) : UpdateEventTripUseCase {
        // Resolution happens on each invocation, so the repository must already be registered in
        // the scope when the use case is first requested.
        return UpdateEventTripUseCase(
            scope.get<ActivityRepository>(qualifier = named("activityRepository"))
        )
    }
}
