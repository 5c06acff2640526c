/*
 * Gives the login view model two authentication use cases, one typed GetAuthLoginUseCase and one
 * typed GetAuthUserFacebook, both resolved from the Koin scope by qualifier name.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.usecases.GetAuthLoginUseCase
import com.belrizo.domain.usecases.GetAuthUserFacebook
import com.belrizo.belrizo.ui.login.viewmodel.LoginViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object LoginViewModelDefinition : Function2<Scope, DefinitionParameters, LoginViewModel> {
  override fun invoke(scope: Scope, it: DefinitionParameters): LoginViewModel = LoginViewModel(
 scope.get<GetAuthLoginUseCase>(named("getAuthLoginUseCase")), 
 scope.get<GetAuthUserFacebook>(named("getLoginFacebookUseCase"))
  )
}
