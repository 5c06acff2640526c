/*
 * Builds the user auth repository for Koin with no dependencies; both scope and parameters are
 * ignored.
 */
package com.belrizo.belrizo.di

import com.belrizo.data.repository.UserAuthRepositoryImpl
import com.belrizo.domain.repositories.UserAuthRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object  UserAuthRepositoryDefinition : Function2<Scope, DefinitionParameters, UserAuthRepository> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): UserAuthRepository {
        // Each call creates a new instance, so whether it is shared depends on how the caller
        // registers this definition.
        return UserAuthRepositoryImpl()
    }
}
