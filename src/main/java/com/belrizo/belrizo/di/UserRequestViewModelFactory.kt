/*
 * Gives Koin a builder for UserRequestViewModel that resolves an AcceptUserRequestTripUseCase and
 * a UserRequestObserverChangeUseCase from the scope, each by type and named qualifier.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.usecases.settings.AcceptUserRequestTripUseCase
import com.belrizo.domain.usecases.settings.UserRequestObserverChangeUseCase
import com.belrizo.belrizo.ui.utils.requests.viewmodel.UserRequestViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object UserRequestViewModelFactory : (Scope, DefinitionParameters) -> UserRequestViewModel {

    override fun invoke(
        scope : Scope,
        parameters: DefinitionParameters
    ) : UserRequestViewModel {
        // Positional arguments: the accept use case comes first, then the observer, matching the
        // constructor's order.
        return UserRequestViewModel(
            scope.get<AcceptUserRequestTripUseCase>(qualifier = named("acceptUserRequestUseCase")),
            scope.get<UserRequestObserverChangeUseCase>(qualifier = named("userRequestObserverUseCase"))
        )
    }
}
