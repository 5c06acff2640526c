/*
 * Gives Koin a builder that creates a CreateEventTripUseCase over the ActivityRepository
 * registered as "activityRepository".
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.CreateEventTripUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CreateEventTripUseCaseFactory : (Scope, DefinitionParameters) -> CreateEventTripUseCase {

    override fun invoke(
        scope : Scope,
        parameters: DefinitionParameters
    ) : CreateEventTripUseCase {
        // The same qualified repository is requested by the other activity use case builders, so
        // renaming its qualifier means updating each of them.
        return CreateEventTripUseCase(
            scope.get<ActivityRepository>(qualifier = named("activityRepository"))
        )
    }
}
