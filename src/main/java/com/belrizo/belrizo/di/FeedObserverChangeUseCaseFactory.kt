/*
 * Gives Koin a builder that creates a FeedObserverChangeUseCase backed by the FeedRepository
 * registered under the name "feedRepository".
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.repositories.FeedRepository
import com.belrizo.domain.usecases.FeedObserverChangeUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object FeedObserverChangeUseCaseFactory : (Scope, DefinitionParameters) -> FeedObserverChangeUseCase {

    override fun invoke(
        scope : Scope,
        parameters: DefinitionParameters
    ) : FeedObserverChangeUseCase {
        // If no FeedRepository carries that qualifier in the scope, Koin throws during this call
        // rather than returning null.
        return FeedObserverChangeUseCase(
            scope.get<FeedRepository>(qualifier = named("feedRepository"))
        )
    }
}
