/*
 * Builds the conversation repository for Koin by resolving its mapper by qualifier from the scope;
 * the definition parameters are not used.
 */
package com.belrizo.belrizo.di

import com.belrizo.data.mapper.ConversationMapper
import com.belrizo.data.repository.ConversationRepositoryImpl
import com.belrizo.domain.repositories.ConversationRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ConversationRepositoryDefinition : Function2<Scope, DefinitionParameters, ConversationRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ConversationRepository {
        // The name must equal the qualifier in MapperModules, or resolution fails when this
        // repository is first requested.
        val conversationMapper: ConversationMapper =
            scope.get(named("conversationMapper"))
        return ConversationRepositoryImpl(conversationMapper)
    }
}
