/*
 * Builds FeedCommentsObserverUseCase for Koin, passing it the FeedRepository singleton.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.repositories.FeedRepository
import com.belrizo.domain.usecases.FeedCommentsObserverUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object FeedCommentsObserverUseCaseDefinition : Function2<Scope, DefinitionParameters, FeedCommentsObserverUseCase> {
    /**
     * Using the "feedRepository" qualifier means this use case shares one FeedRepositoryImpl with
     * the other feed comment use cases.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FeedCommentsObserverUseCase = FeedCommentsObserverUseCase(scope.get<FeedRepository>(named("feedRepository"), null))
}
