/*
 * Gives Koin a builder that creates an AudioGuidesObserverUseCase backed by the GuidesRepository
 * registered under the name "audioGuidesRepository".
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.repositories.GuidesRepository
import com.belrizo.domain.usecases.audioguides.AudioGuidesObserverUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object AudioGuidesObserverUseCaseFactory : (Scope, DefinitionParameters) -> AudioGuidesObserverUseCase {

    override fun invoke(
        scope : Scope,
        parameters: DefinitionParameters
    ) : AudioGuidesObserverUseCase {
        // The lookup uses the GuidesRepository type plus this exact name, so a GuidesRepository
        // registered under any other name is not picked up.
        return AudioGuidesObserverUseCase(
            scope.get<GuidesRepository>(qualifier = named("audioGuidesRepository"))
        )
    }
}
