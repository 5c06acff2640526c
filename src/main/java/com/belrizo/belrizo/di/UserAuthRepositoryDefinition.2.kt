/*
 * Creates a UserAuthRepositoryImpl, which needs no dependencies; once registered as a single, it
 * is the instance GetAuthLoginUseCase receives.
 */
package com.belrizo.belrizo.di

import com.belrizo.data.repository.UserAuthRepositoryImpl
import com.belrizo.domain.repositories.UserAuthRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserAuthRepositoryDefinition : Function2<Scope, DefinitionParameters, UserAuthRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserAuthRepository = UserAuthRepositoryImpl()
}
