/*
 * Creates a ChatMessageRepositoryImpl, which needs no dependencies; the module registers this
 * factory as a single, so every consumer shares one instance.
 */
package com.belrizo.belrizo.di

import com.belrizo.data.repository.ChatMessageRepositoryImpl
import com.belrizo.domain.repositories.ChatMessageRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChatMessageRepositoryDefinition : Function2<Scope, DefinitionParameters, ChatMessageRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ChatMessageRepository = ChatMessageRepositoryImpl()
}
