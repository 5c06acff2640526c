/*
 * Gives Koin a builder that creates an ActivityObserverChangeUseCase from the ActivityRepository
 * registered under the name "activityRepository".
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.ActivityObserverChangeUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object ActivityObserverChangeUseCaseFactory : (Scope, DefinitionParameters) -> ActivityObserverChangeUseCase {

    override fun invoke(
        scope : Scope,
        parameters: DefinitionParameters
    ) : ActivityObserverChangeUseCase {
        // Type and qualifier must both match a registration visible from this scope, otherwise
        // Koin's resolution fails at this call.
        return ActivityObserverChangeUseCase(
            scope.get<ActivityRepository>(qualifier = named("activityRepository"))
        )
    }
}
