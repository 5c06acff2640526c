/*
 * Gives Koin a builder that creates a CreateTravelTripUseCase over the ActivityRepository
 * registered as "activityRepository".
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.CreateTravelTripUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CreateTravelTripUseCaseFactory : (Scope, DefinitionParameters) -> CreateTravelTripUseCase {

    override fun invoke(
        scope : Scope,
        parameters: DefinitionParameters
    ) : CreateTravelTripUseCase {
        // Each invocation makes a new use case, but the repository it receives is whatever
        // instance Koin's registration for that name yields.
        return CreateTravelTripUseCase(
            scope.get<ActivityRepository>(qualifier = named("activityRepository"))
        )
    }
}
