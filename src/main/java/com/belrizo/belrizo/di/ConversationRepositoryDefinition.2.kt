/*
 * Creates a ConversationRepositoryImpl, which needs no dependencies, and is the factory
 * RepositoryModuleDefinition uses for the "conversationRepository" singleton.
 */
package com.belrizo.belrizo.di

import com.belrizo.data.repository.ConversationRepositoryImpl
import com.belrizo.domain.repositories.ConversationRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ConversationRepositoryDefinition : Function2<Scope, DefinitionParameters, ConversationRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ConversationRepository = ConversationRepositoryImpl()
}
