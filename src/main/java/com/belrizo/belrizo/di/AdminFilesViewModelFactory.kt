/*
 * Gives Koin a builder that creates an AdminFilesViewModel, wiring in the
 * AdminFilesObserverChangeUseCase registered under the name "adminFilesUseCase".
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.usecases.AdminFilesObserverChangeUseCase
import com.belrizo.belrizo.ui.feed.files.viewmodel.AdminFilesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object AdminFilesViewModelFactory : (Scope, DefinitionParameters) -> AdminFilesViewModel {

    override fun invoke(
        scope : Scope,
        parameters: DefinitionParameters
    ) : AdminFilesViewModel {
        // Each invocation constructs a new view model; whether Koin reuses one depends on how this
        // builder is registered.
        return AdminFilesViewModel(
            scope.get<AdminFilesObserverChangeUseCase>(qualifier = named("adminFilesUseCase"))
        )
    }
}
