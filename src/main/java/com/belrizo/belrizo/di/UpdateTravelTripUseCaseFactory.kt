/*
 * Gives Koin a builder that creates an UpdateTravelTripUseCase over the ActivityRepository
 * registered as "activityRepository".
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.UpdateTravelTripUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object UpdateTravelTripUseCaseFactory : (Scope, DefinitionParameters) -> UpdateTravelTripUseCase {

    override fun invoke(
        scope : Scope,
        parameters: DefinitionParameters
    ) : UpdateTravelTripUseCase {
        // Because the object is itself the builder function, it can be passed wherever Koin
        // expects a definition taking a scope and parameters.
        return UpdateTravelTripUseCase(
            scope.get<ActivityRepository>(qualifier = named("activityRepository"))
        )
    }
}
