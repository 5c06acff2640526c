/*
 * Creates a FeedRepositoryImpl, which needs no dependencies; the module's single registration
 * makes Koin reuse that one instance.
 */
package com.belrizo.belrizo.di

import com.belrizo.data.repository.FeedRepositoryImpl
import com.belrizo.domain.repositories.FeedRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FeedRepositoryDefinition : Function2<Scope, DefinitionParameters, FeedRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FeedRepository = FeedRepositoryImpl()
}
