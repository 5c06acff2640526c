/*
 * Registers each data-layer mapper as a named singleton in a Koin module passed in by the caller.
 * Repository definitions look these mappers up by the same qualifier strings. The coordinates
 * mapper feeds the location mapper, which in turn feeds the event and travel mappers; the other
 * mappers are built with no dependencies.
 */
package com.belrizo.belrizo.di

import com.belrizo.data.mapper.ActivityCoordinatesMapper
import com.belrizo.data.mapper.ActivityLocationMapper
import com.belrizo.data.mapper.ChatMessageMapper
import com.belrizo.data.mapper.CommentsActivityMapper
import com.belrizo.data.mapper.ContactsActivityMapper
import com.belrizo.data.mapper.ConversationMapper
import com.belrizo.data.mapper.EventActivityMapper
import com.belrizo.data.mapper.FlightActivityMapper
import com.belrizo.data.mapper.GuidesActivityMapper
import com.belrizo.data.mapper.PollActivityMapper
import com.belrizo.data.mapper.PostActivityMapper
import com.belrizo.data.mapper.SubGroupsActivityMapper
import com.belrizo.data.mapper.SurveyActivityMapper
import com.belrizo.data.mapper.TravelActivityMapper
import com.belrizo.data.mapper.TripUsersActivityMapper

import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Written as a function over Module so the caller's module-building block can apply all of these
 * registrations in one call.
 */
object MapperModules : Function1<Module, Unit> {
    override fun invoke(module: Module) {

        /* ---- Mapper --- */
        module.single<ActivityCoordinatesMapper>(named("activityCoordinatesMapper")) { ActivityCoordinatesMapper() }
        // The inner get runs only when this singleton is first created, so the order of
        // declarations in this block does not matter.
        module.single<ActivityLocationMapper>(named("activityLocationMapper")) { ActivityLocationMapper(get(named("activityCoordinatesMapper"))) }
        // The event mapper and the travel mapper both receive the same location mapper instance,
        // because that mapper is a singleton.
        module.single<EventActivityMapper>(named("activityEventMapper")) { EventActivityMapper(get(named("activityLocationMapper"))) }
        module.single<TravelActivityMapper>(named("activityTravelMapper")) { TravelActivityMapper(get(named("activityLocationMapper"))) }
        module.single<FlightActivityMapper>(named("flightActivityMapper")) { FlightActivityMapper() }
        module.single<PostActivityMapper>(named("activityPostMapper")) { PostActivityMapper() }
        module.single<PollActivityMapper>(named("activityPollMapper")) { PollActivityMapper() }
        module.single<SurveyActivityMapper>(named("surveyActivityMapper")) { SurveyActivityMapper() }
        module.single<CommentsActivityMapper>(named("activityPostCommentMapper")) { CommentsActivityMapper() }
        module.single<SubGroupsActivityMapper>(named("subgroupsActivityMapper")) { SubGroupsActivityMapper() }
        module.single<ConversationMapper>(named("conversationMapper")) { ConversationMapper() }
        module.single<ChatMessageMapper>(named("chatMessageMapper")) { ChatMessageMapper() }

        // The qualifier is shorter than the pattern used above, and TripUsersActivityMapper must
        // be requested under exactly this name.
        module.single<TripUsersActivityMapper>(named("tripUsersMapper")) { TripUsersActivityMapper() }

        module.single<ContactsActivityMapper>(named("contactsMapper")) { ContactsActivityMapper() }
        // Registered under "guidesMapper"; only this exact string resolves it.
        module.single<GuidesActivityMapper>(named("guidesMapper")) { GuidesActivityMapper() }
    }
}
