/*
 * Builds FeedGetMoreCommentsUseCase for Koin, passing it the FeedRepository registered as
 * "feedRepository".
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.repositories.FeedRepository
import com.belrizo.domain.usecases.FeedGetMoreCommentsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object FeedGetMoreCommentsUseCaseDefinition : Function2<Scope, DefinitionParameters, FeedGetMoreCommentsUseCase> {
    /**
     * Because that repository is a single, this use case works on the same instance that the
     * comment observer use cases receive.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FeedGetMoreCommentsUseCase = FeedGetMoreCommentsUseCase(scope.get<FeedRepository>(named("feedRepository"), null))
}
