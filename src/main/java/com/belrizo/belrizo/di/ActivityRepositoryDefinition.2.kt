/*
 * Creates a new ActivityRepositoryImpl each time it runs; because RepositoryModuleDefinition
 * registers it as a single, Koin calls it once and reuses the result.
 */
package com.belrizo.belrizo.di

import com.belrizo.data.repository.ActivityRepositoryImpl
import com.belrizo.domain.repositories.ActivityRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ActivityRepositoryDefinition : Function2<Scope, DefinitionParameters, ActivityRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ActivityRepository = ActivityRepositoryImpl()
}
