/*
 * Builds GetAuthLoginUseCase for Koin, passing it the UserAuthRepository singleton.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.repositories.UserAuthRepository
import com.belrizo.domain.usecases.GetAuthLoginUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object GetAuthLoginUseCaseDefinition : Function2<Scope, DefinitionParameters, GetAuthLoginUseCase> {
    /**
     * The "userAuthRepository" qualifier ties this lookup to the matching registration in
     * RepositoryModuleDefinition.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetAuthLoginUseCase = GetAuthLoginUseCase(scope.get<UserAuthRepository>(named("userAuthRepository"), null))
}
