/*
 * Builds FeedNewCommentsObserverUseCase for Koin, passing it the shared FeedRepository.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.repositories.FeedRepository
import com.belrizo.domain.usecases.FeedNewCommentsObserverUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object FeedNewCommentsObserverUseCaseDefinition : Function2<Scope, DefinitionParameters, FeedNewCommentsObserverUseCase> {
    /**
     * If the "feedRepository" qualifier were mistyped here, Koin would find no definition when
     * this use case is resolved.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FeedNewCommentsObserverUseCase = FeedNewCommentsObserverUseCase(scope.get<FeedRepository>(named("feedRepository"), null))
}
