/*
 * Builds the app's Koin object graph in four modules that form a chain: mappers feed repositories
 * and use cases, repositories feed use cases, and use cases feed view models. Every definition
 * here except the view models is registered under a string qualifier from the private constants
 * below, and lookups pass the same constants, so a definition and its consumer match only when
 * both name the same string and the requested type fits. Lookups cross module boundaries, so all
 * four modules have to be loaded together, and a missing or mistyped qualifier surfaces only at
 * runtime when that object is first resolved. Mappers and most repositories are singletons, while
 * the user auth repository and every use case are factories.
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
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Qualifier strings shared by definitions and lookups; Koin keys a definition by type plus
 * qualifier, so two definitions of one type under the same string would collide, while changing a
 * string value is harmless as long as both sides keep going through the constant.
 */
private const val ACCEPT_USER_REQUEST_USECASE = "acceptUserRequestUseCase"
private const val ACTIVITY_COORDINATES_MAPPER = "activityCoordinatesMapper"
private const val ACTIVITY_EVENT_MAPPER = "activityEventMapper"
private const val ACTIVITY_LOCATION_MAPPER = "activityLocationMapper"
private const val ACTIVITY_POLL_MAPPER = "activityPollMapper"
private const val ACTIVITY_POST_COMMENT_MAPPER = "activityPostCommentMapper"
private const val ACTIVITY_POST_MAPPER = "activityPostMapper"
private const val ACTIVITY_REPOSITORY = "activityRepository"
private const val ACTIVITY_TRAVEL_MAPPER = "activityTravelMapper"
private const val ADMIN_FILES_USECASE = "adminFilesUseCase"
private const val AUDIO_GUIDES_REPOSITORY = "audioGuidesRepository"
private const val CHAT_MESSAGE_MAPPER = "chatMessageMapper"
private const val CHAT_MESSAGE_REPOSITORY = "chatMessageRepository"
private const val CONTACTS_MAPPER = "contactsMapper"
private const val CONTACTS_OBSERVER_USECASE = "contactsObserverUseCase"
private const val CONVERSATION_MAPPER = "conversationMapper"
private const val CONVERSATION_REPOSITORY = "conversationRepository"
private const val CREATE_EVENT_TRIP_USECASE = "createEventTripUseCase"
private const val CREATE_SUBGROUPS_USECASE = "createSubgroupsUseCase"
private const val CREATE_SURVEY_TRIP_USECASE = "createSurveyTripUseCase"
private const val CREATE_TRAVEL_TRIP_USECASE = "createTravelTripUseCase"
private const val FEED_REPOSITORY = "feedRepository"
private const val FLIGHT_ACTIVITY_MAPPER = "flightActivityMapper"
private const val GET_AUTH_LOGIN_USECASE = "getAuthLoginUseCase"
private const val GET_INITIAL_ACTIVITIES_USECASE = "getInitialActivitiesUseCase"
private const val GET_INITIAL_FEED_POST_USECASE = "getInitialFeedPostUseCase"
private const val GET_INITIAL_MESSAGES_USECASE = "getInitialMessagesUseCase"
private const val GET_LISTENERS_USECASE = "getListenersUseCase"
private const val GET_LOGIN_FACEBOOK_USECASE = "getLoginFacebookUseCase"
private const val GET_MORE_FEED_COMMENTS_USECASE = "getMoreFeedCommentsUseCase"
private const val GET_SEEN_MESSAGES_QUERY_USECASE = "getSeenMessagesQueryUseCase"
private const val GET_SEEN_MESSAGES_USECASE = "getSeenMessagesUseCase"
private const val GUIDES_MAPPER = "guidesMapper"
private const val OBSERVER_AUDIO_GUIDES_USECASE = "observerAudioGuidesUseCase"
private const val OBSERVER_SINGLE_CONVERSATION_USECASE = "observerSingleConversationUseCase"
/**
 * The string value differs from the constant's name; since every definition and lookup uses the
 * constant, only the string value is what Koin matches.
 */
private const val OBSERVE_ACTIVITY_TRIP_USECASE = "observeEventTripUseCase"
private const val OBSERVE_FEED_COMMENTS_USECASE = "observeFeedCommentsUseCase"
private const val OBSERVE_FEED_TRIP_USECASE = "observeFeedTripUseCase"
private const val OBSERVE_NEW_FEED_COMMENTS_USECASE = "observeNewFeedCommentsUseCase"
private const val OBSERVE_SUBGROUPS_USECASE = "observeSubgroupsUseCase"
private const val ON_CHAT_MESSAGES_CHANGE_USECASE = "onChatMessagesChangeUseCase"
private const val ON_CONVERSATIONS_CHANGE_USECASE = "onConversationsChangeUseCase"
private const val SET_OBSERVER_NEW_MESSAGES_USECASE = "setObserverNewMessagesUsecase"
private const val STOP_CONVERSATION_LISTENER_USECASE = "stopConversationListenerUseCase"
private const val SUBGROUPS_ACTIVITY_MAPPER = "subgroupsActivityMapper"
private const val SURVEY_ACTIVITY_MAPPER = "surveyActivityMapper"
private const val TRAVELERS_OBSERVER_USECASe = "travelersObserverUseCase"
private const val TRIP_USERS_MAPPER = "tripUsersMapper"
private const val UPDATE_EVENT_TRIP_USECASE = "updateEventTripUseCase"
private const val UPDATE_SUBGROUPS_USECASE = "updateSubgroupsUseCase"
private const val UPDATE_TRAVEL_TRIP_USECASE = "updateTravelTripUseCase"
private const val USER_AUTH_REPOSITORY = "userAuthRepository"
private const val USER_REQUEST_OBSERVER_USECASE = "userRequestObserverUseCase"

/**
 * Every mapper is a single, built lazily on its first request and reused afterwards, so every use
 * case that asks for a mapper by qualifier receives the same instance.
 */
val mapperModules: Module = module {
    single(named(ACTIVITY_COORDINATES_MAPPER)) { ActivityCoordinatesMapper() }
    // The coordinates mapper is fetched by qualifier when the location mapper is first built, not
    // when the module is declared, so the order of definitions inside this block does not affect
    // resolution.
    single(named(ACTIVITY_LOCATION_MAPPER)) {
        ActivityLocationMapper(get(named(ACTIVITY_COORDINATES_MAPPER)))
    }
    // The event and travel mappers both receive the one location mapper singleton, which holds the
    // one coordinates mapper, giving the chain coordinates to location to event or travel.
    single(named(ACTIVITY_EVENT_MAPPER)) {
        EventActivityMapper(get(named(ACTIVITY_LOCATION_MAPPER)))
    }
    single(named(ACTIVITY_TRAVEL_MAPPER)) {
        TravelActivityMapper(get(named(ACTIVITY_LOCATION_MAPPER)))
    }
    // Mappers from here to the end of the block take no constructor arguments and depend on
    // nothing else in the graph.
    single(named(FLIGHT_ACTIVITY_MAPPER)) { FlightActivityMapper() }
    single(named(ACTIVITY_POST_MAPPER)) { PostActivityMapper() }
    single(named(ACTIVITY_POLL_MAPPER)) { PollActivityMapper() }
    single(named(SURVEY_ACTIVITY_MAPPER)) { SurveyActivityMapper() }
    single(named(ACTIVITY_POST_COMMENT_MAPPER)) { CommentsActivityMapper() }
    single(named(SUBGROUPS_ACTIVITY_MAPPER)) { SubGroupsActivityMapper() }
    single(named(CONVERSATION_MAPPER)) { ConversationMapper() }
    single(named(CHAT_MESSAGE_MAPPER)) { ChatMessageMapper() }
    single(named(TRIP_USERS_MAPPER)) { TripUsersActivityMapper() }
    single(named(CONTACTS_MAPPER)) { ContactsActivityMapper() }
    single(named(GUIDES_MAPPER)) { GuidesActivityMapper() }
}

/**
 * Repositories are bound under their interface types, so a lookup with one of these qualifiers has
 * to request the interface type, not the Impl class.
 */
val repositoryModules: Module = module {
    // Declared as a factory, so each lookup builds a fresh UserAuthRepositoryImpl; its two
    // arguments use unqualified get(), resolved by constructor parameter type alone, which means
    // unqualified definitions of those types must be loaded alongside these modules.
    factory<UserAuthRepository>(named(USER_AUTH_REPOSITORY)) { UserAuthRepositoryImpl(get(), get()) }
    // The remaining repositories are singles, so every use case injected with the same qualifier
    // shares one repository instance.
    single<ActivityRepository>(named(ACTIVITY_REPOSITORY)) { ActivityRepositoryImpl() }
    single<FeedRepository>(named(FEED_REPOSITORY)) { FeedRepositoryImpl() }
    single<ConversationRepository>(named(CONVERSATION_REPOSITORY)) { ConversationRepositoryImpl() }
    single<ChatMessageRepository>(named(CHAT_MESSAGE_REPOSITORY)) { ChatMessageRepositoryImpl() }
    single<AudioGuidesRepository>(named(AUDIO_GUIDES_REPOSITORY)) { AudioGuidesRepositoryImpl() }
}

/**
 * Every use case is a factory: each get builds a new instance, so each view model holds its own
 * use cases while sharing the singleton repositories and mappers beneath them.
 */
val useCaseModules: Module = module {
    factory(named(OBSERVE_SUBGROUPS_USECASE)) {
        ObserveSubgroupsUseCase(
            get(named(ACTIVITY_REPOSITORY)),
            get(named(SUBGROUPS_ACTIVITY_MAPPER))
        )
    }
    factory(named(CREATE_SUBGROUPS_USECASE)) {
        CreateSubgroupsUseCase(
            get(named(ACTIVITY_REPOSITORY)),
            get(named(SUBGROUPS_ACTIVITY_MAPPER))
        )
    }
    // The qualifier named for updating subgroups resolves to DeleteSubGroupUseCase, and
    // ChatViewModel receives it under that name.
    factory(named(UPDATE_SUBGROUPS_USECASE)) { DeleteSubGroupUseCase(get(named(ACTIVITY_REPOSITORY))) }
    factory(named(GET_LOGIN_FACEBOOK_USECASE)) { GetUserAuthFacebookUseCase(get(named(USER_AUTH_REPOSITORY))) }
    factory(named(OBSERVE_FEED_TRIP_USECASE)) { ObserveFeedTripUseCase(get(named(FEED_REPOSITORY)), get(named(ACTIVITY_POST_COMMENT_MAPPER))) }
    factory(named(OBSERVE_NEW_FEED_COMMENTS_USECASE)) {
        ObserveNewCommentsUseCase(
            get(named(FEED_REPOSITORY)),
            get(named(ACTIVITY_POST_COMMENT_MAPPER))
        )
    }
    factory(named(GET_MORE_FEED_COMMENTS_USECASE)) {
        GetCommentsUseCase(
            get(named(FEED_REPOSITORY)),
            get(named(ACTIVITY_POST_COMMENT_MAPPER))
        )
    }
    // The repository and seven mapper qualifiers are matched to constructor parameters by
    // position, so the order of these get calls must follow the constructor;
    // GetInitialActivitiesUseCase below takes the same list in the same order.
    factory(named(OBSERVE_ACTIVITY_TRIP_USECASE)) { ObserveActivityUseCase(get(named(ACTIVITY_REPOSITORY)), get(named(ACTIVITY_POST_MAPPER)), get(named(ACTIVITY_EVENT_MAPPER)), get(named(ACTIVITY_TRAVEL_MAPPER)), get(named(FLIGHT_ACTIVITY_MAPPER)), get(named(ACTIVITY_POLL_MAPPER)), get(named(SURVEY_ACTIVITY_MAPPER)), get(named(SUBGROUPS_ACTIVITY_MAPPER))) }
    factory(named(CREATE_EVENT_TRIP_USECASE)) { CreateActivityEventUseCase(get(named(ACTIVITY_REPOSITORY))) }
    factory(named(CREATE_TRAVEL_TRIP_USECASE)) { CreateTravelActivityUseCase(get(named(ACTIVITY_REPOSITORY))) }
    factory(named(CREATE_SURVEY_TRIP_USECASE)) { CreateSurveyActivityUseCase(get(named(ACTIVITY_REPOSITORY))) }
    factory(named(UPDATE_EVENT_TRIP_USECASE)) { UpdateActivityEventUseCase(get(named(ACTIVITY_REPOSITORY))) }
    factory(named(UPDATE_TRAVEL_TRIP_USECASE)) { UpdateActivityTravelUseCase(get(named(ACTIVITY_REPOSITORY))) }
    // This use case receives the post mapper, whereas the new-comments and more-comments use cases
    // above receive the comment mapper.
    factory(named(OBSERVE_FEED_COMMENTS_USECASE)) {
        ObserveFeedPostCommentsUseCase(get(named(FEED_REPOSITORY)), get(named(ACTIVITY_POST_MAPPER)))
    }
    factory(named(GET_INITIAL_FEED_POST_USECASE)) { GetInitialPostUseCase(get(named(FEED_REPOSITORY)), get(named(ACTIVITY_POST_MAPPER))) }
    // Takes two mappers, the post mapper and the chat message mapper, together with the chat
    // message repository singleton.
    factory(named(ON_CHAT_MESSAGES_CHANGE_USECASE)) {
        ObserveChatMessageUseCase(
            get(named(CHAT_MESSAGE_REPOSITORY)),
            get(named(ACTIVITY_POST_MAPPER)),
            get(named(CHAT_MESSAGE_MAPPER))
        )
    }
    factory(named(GET_INITIAL_MESSAGES_USECASE)) {
        GetInitialMessagesUseCase(
            get(named(CHAT_MESSAGE_REPOSITORY)),
            get(named(CHAT_MESSAGE_MAPPER))
        )
    }
    // The trip users mapper injected here is the same singleton later handed to the user request
    // and travelers observers.
    factory(named(ON_CONVERSATIONS_CHANGE_USECASE)) { ObserveConversationsUseCase(get(named(CONVERSATION_REPOSITORY)), get(named(CONVERSATION_MAPPER)), get(named(TRIP_USERS_MAPPER))) }
    factory(named(GET_INITIAL_ACTIVITIES_USECASE)) { GetInitialActivitiesUseCase(get(named(ACTIVITY_REPOSITORY)), get(named(ACTIVITY_POST_MAPPER)), get(named(ACTIVITY_EVENT_MAPPER)), get(named(ACTIVITY_TRAVEL_MAPPER)), get(named(FLIGHT_ACTIVITY_MAPPER)), get(named(ACTIVITY_POLL_MAPPER)), get(named(SURVEY_ACTIVITY_MAPPER)), get(named(SUBGROUPS_ACTIVITY_MAPPER))) }
    factory(named(SET_OBSERVER_NEW_MESSAGES_USECASE)) {
        SetObserverNewChatMessagesUseCase(
            get(named(CHAT_MESSAGE_REPOSITORY))
        )
    }
    factory(named(GET_AUTH_LOGIN_USECASE)) { GetUserAuthUseCase(get(named(USER_AUTH_REPOSITORY))) }
    factory(named(ADMIN_FILES_USECASE)) { AdminFilesUseCase(get(named(ACTIVITY_REPOSITORY))) }
    factory(named(ACCEPT_USER_REQUEST_USECASE)) { AdminChangeUserStatusUseCase(get(named(ACTIVITY_REPOSITORY))) }
    factory(named(CONTACTS_OBSERVER_USECASE)) {
        ObserveTripContactsUseCase(
            get(named(CHAT_MESSAGE_REPOSITORY)),
            get(named(CONTACTS_MAPPER))
        )
    }
    factory(named(USER_REQUEST_OBSERVER_USECASE)) {
        ObserverUserRequestUseCase(
            get(named(ACTIVITY_REPOSITORY)),
            get(named(TRIP_USERS_MAPPER))
        )
    }
    // The constant is referenced with its mixed-case spelling exactly as declared; only its string
    // value reaches Koin.
    factory(named(TRAVELERS_OBSERVER_USECASe)) {
        ObserveTravelersUseCase(
            get(named(ACTIVITY_REPOSITORY)),
            get(named(TRIP_USERS_MAPPER))
        )
    }
    factory(named(OBSERVER_SINGLE_CONVERSATION_USECASE)) { ObserveSingleConversationUseCase(get(named(CONVERSATION_REPOSITORY)), get(named(CONVERSATION_MAPPER))) }
    factory(named(GET_SEEN_MESSAGES_QUERY_USECASE)) { GetFirstSeenMessagesQueryUseCase(get(named(CHAT_MESSAGE_REPOSITORY))) }
    factory(named(GET_SEEN_MESSAGES_USECASE)) { GetSeenMessagesUseCase(get(named(CHAT_MESSAGE_REPOSITORY))) }
    // This use case and the listener getter below both take the conversation repository singleton,
    // the same instance read by both conversation observers, so they all act on one repository
    // object.
    factory(named(STOP_CONVERSATION_LISTENER_USECASE)) { DetachConversationListenerUseCase(get(named(CONVERSATION_REPOSITORY))) }
    factory(named(OBSERVER_AUDIO_GUIDES_USECASE)) {
        ObserveAudioGuidesUseCase(
            get(named(AUDIO_GUIDES_REPOSITORY)),
            get(named(GUIDES_MAPPER))
        )
    }
    factory(named(GET_LISTENERS_USECASE)) {
        GetConversationListenerUseCase(
            get(named(CONVERSATION_REPOSITORY))
        )
    }
}

/**
 * View models are registered without qualifiers and resolved by class through Koin's viewModel
 * DSL, which ties each instance to the Android ViewModel lifecycle; each one pulls its use cases
 * by qualifier.
 */
val viewModels: Module = module {
    // Four of these qualifiers are also requested by GuidesViewModel, and because use cases are
    // factories the two view models receive separate instances.
    viewModel {
        AdminFilesViewModel(
            get(named(ADMIN_FILES_USECASE)),
            get(named(GET_AUTH_LOGIN_USECASE)),
            get(named(ACCEPT_USER_REQUEST_USECASE)),
            get(named(CONTACTS_OBSERVER_USECASE)),
            get(named(USER_REQUEST_OBSERVER_USECASE)),
            get(named(TRAVELERS_OBSERVER_USECASe))
        )
    }
    // Each get infers its type from the parameter at that position, so a qualifier whose
    // definition does not fit that parameter's type fails only at runtime, when this view model is
    // first created.
    viewModel {
        ChatViewModel(
            get(named(GET_LOGIN_FACEBOOK_USECASE)),
            get(named(OBSERVE_NEW_FEED_COMMENTS_USECASE)),
            get(named(GET_MORE_FEED_COMMENTS_USECASE)),
            get(named(OBSERVE_ACTIVITY_TRIP_USECASE)),
            get(named(UPDATE_TRAVEL_TRIP_USECASE)),
            get(named(CREATE_TRAVEL_TRIP_USECASE)),
            get(named(CREATE_EVENT_TRIP_USECASE)),
            get(named(UPDATE_EVENT_TRIP_USECASE)),
            get(named(OBSERVE_FEED_COMMENTS_USECASE)),
            get(named(GET_INITIAL_FEED_POST_USECASE)),
            get(named(ON_CHAT_MESSAGES_CHANGE_USECASE)),
            get(named(GET_INITIAL_MESSAGES_USECASE)),
            get(named(SET_OBSERVER_NEW_MESSAGES_USECASE)),
            get(named(OBSERVER_SINGLE_CONVERSATION_USECASE)),
            get(named(GET_SEEN_MESSAGES_QUERY_USECASE)),
            get(named(GET_SEEN_MESSAGES_USECASE)),
            get(named(GET_AUTH_LOGIN_USECASE)),
            get(named(CREATE_SURVEY_TRIP_USECASE)),
            get(named(CREATE_SUBGROUPS_USECASE)),
            get(named(UPDATE_SUBGROUPS_USECASE)),
            get(named(OBSERVE_SUBGROUPS_USECASE)),
            get(named(OBSERVER_AUDIO_GUIDES_USECASE)),
            get(named(STOP_CONVERSATION_LISTENER_USECASE))
        )
    }
    // Shares many qualifiers with ChatViewModel, such as the trip create and update use cases, but
    // gets its own factory-built instances of them; only the repositories and mappers underneath
    // are common.
    viewModel {
        FeedViewModel(
            get(named(GET_LOGIN_FACEBOOK_USECASE)),
            get(named(OBSERVE_NEW_FEED_COMMENTS_USECASE)),
            get(named(GET_MORE_FEED_COMMENTS_USECASE)),
            get(named(OBSERVE_FEED_TRIP_USECASE)),
            get(named(OBSERVE_ACTIVITY_TRIP_USECASE)),
            get(named(GET_AUTH_LOGIN_USECASE)),
            get(named(ON_CONVERSATIONS_CHANGE_USECASE)),
            get(named(GET_INITIAL_ACTIVITIES_USECASE)),
            get(named(UPDATE_TRAVEL_TRIP_USECASE)),
            get(named(CREATE_TRAVEL_TRIP_USECASE)),
            get(named(CREATE_EVENT_TRIP_USECASE)),
            get(named(UPDATE_EVENT_TRIP_USECASE)),
            get(named(CREATE_SURVEY_TRIP_USECASE)),
            get(named(GET_LISTENERS_USECASE))
        )
    }
    // Uses the audio guides observer and the admin, contacts and user request use cases, each a
    // new factory instance, over the shared audio guides, activity and chat message repositories.
    viewModel {
        GuidesViewModel(
            get(named(GET_AUTH_LOGIN_USECASE)),
            get(named(OBSERVER_AUDIO_GUIDES_USECASE)),
            get(named(ADMIN_FILES_USECASE)),
            get(named(CONTACTS_OBSERVER_USECASE)),
            get(named(USER_REQUEST_OBSERVER_USECASE))
        )
    }
}
