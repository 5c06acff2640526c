/*
 * Builds the chat message repository for Koin from the single mapper registered under
 * "chatMessageMapper"; the definition parameters are ignored.
 */
package com.belrizo.belrizo.di

import com.belrizo.data.mapper.ChatMessageMapper
import com.belrizo.data.repository.ChatMessageRepositoryImpl
import com.belrizo.domain.repositories.ChatMessageRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ChatMessageRepositoryDefinition : Function2<Scope, DefinitionParameters, ChatMessageRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ChatMessageRepository {
        // Because the mapper is declared with single, every repository built here shares the same
        // mapper instance.
        val chatMessageMapper: ChatMessageMapper =
            scope.get(named("chatMessageMapper"))
        return ChatMessageRepositoryImpl(chatMessageMapper)
    }
}
