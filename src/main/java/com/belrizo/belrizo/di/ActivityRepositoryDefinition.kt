/*
 * Builds the activity repository for Koin by fetching seven mapper singletons from the given scope
 * by qualifier and handing them to ActivityRepositoryImpl. The object is a two-argument function,
 * so it can serve as a definition lambda; the parameters argument is never read. Every qualifier
 * must match a name registered in MapperModules, and that module must be loaded into the same Koin
 * application before this repository is first requested.
 */
package com.belrizo.belrizo.di

import com.belrizo.data.mapper.ContactsActivityMapper
import com.belrizo.data.mapper.EventActivityMapper
import com.belrizo.data.mapper.FlightActivityMapper
import com.belrizo.data.mapper.SubGroupsActivityMapper
import com.belrizo.data.mapper.SurveyActivityMapper
import com.belrizo.data.mapper.TravelActivityMapper
import com.belrizo.data.mapper.TripUsersActivityMapper
import com.belrizo.data.repository.ActivityRepositoryImpl
import com.belrizo.domain.repositories.ActivityRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ActivityRepositoryDefinition : Function2<Scope, DefinitionParameters, ActivityRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ActivityRepository {
        // Koin matches on both the qualifier and the requested type, so a name with no matching
        // registration fails at resolution time rather than at compile time.
        val eventActivityMapper: EventActivityMapper =
            scope.get(named("activityEventMapper"))
        val travelActivityMapper: TravelActivityMapper =
            scope.get(named("activityTravelMapper"))
        val flightActivityMapper: FlightActivityMapper =
            scope.get(named("flightActivityMapper"))
        val surveyActivityMapper: SurveyActivityMapper =
            scope.get(named("surveyActivityMapper"))
        val subGroupsActivityMapper: SubGroupsActivityMapper =
            scope.get(named("subgroupsActivityMapper"))
        // The qualifiers do not follow one naming pattern ("tripUsersMapper", "contactsMapper"),
        // so copy them from MapperModules rather than deriving them from the class names.
        val tripUsersActivityMapper: TripUsersActivityMapper =
            scope.get(named("tripUsersMapper"))
        val contactsActivityMapper: ContactsActivityMapper =
            scope.get(named("contactsMapper"))
        // The mappers are passed positionally, so their order must follow the constructor's
        // parameter order.
        return ActivityRepositoryImpl(
            eventActivityMapper,
            travelActivityMapper,
            flightActivityMapper,
            surveyActivityMapper,
            subGroupsActivityMapper,
            tripUsersActivityMapper,
            contactsActivityMapper
        )
    }
}
