/*
 * Supplies the GuidesRepository for Koin by building GuidesRepositoryImpl around a
 * GuidesActivityMapper looked up by the "guidesMapper" qualifier.
 */
package com.belrizo.belrizo.di

import com.belrizo.data.mapper.GuidesActivityMapper
import com.belrizo.data.repository.GuidesRepositoryImpl
import com.belrizo.domain.repositories.GuidesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AudioGuidesRepositoryDefinition : Function2<Scope, DefinitionParameters, GuidesRepository> {
    /**
     * The mapper is resolved only when the repository is first requested, so a missing
     * "guidesMapper" binding fails at that point.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GuidesRepository = GuidesRepositoryImpl(scope.get<GuidesActivityMapper>(named("guidesMapper"), null))
}
