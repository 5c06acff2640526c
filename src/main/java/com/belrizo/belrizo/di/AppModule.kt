/*
 * Declares the Koin wiring that connects repositories, use cases and ViewModels. Every use case is
 * a factory looked up by a string qualifier, and each one pulls its repository from dataModule by
 * a second qualifier. Koin resolves these get() calls only when a definition is injected, not when
 * modules load. That is why a use case can depend on a repository declared in another module of
 * appModules, whatever their order. The ViewModel definitions are kept in named values outside
 * these blocks and only registered here.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.usecases.ActivityObserverChangeUseCase
import com.belrizo.domain.usecases.AdminFilesObserverChangeUseCase
import com.belrizo.domain.usecases.ContactsObserverChangeUseCase
import com.belrizo.domain.usecases.CreateEventTripUseCase
import com.belrizo.domain.usecases.CreateSubGroupTripUseCase
import com.belrizo.domain.usecases.CreateTravelTripUseCase
import com.belrizo.domain.usecases.FeedCommentsObserverUseCase
import com.belrizo.domain.usecases.FeedGetMoreCommentsUseCase
import com.belrizo.domain.usecases.FeedNewCommentsObserverUseCase
import com.belrizo.domain.usecases.FeedObserverChangeUseCase
import com.belrizo.domain.usecases.GetAuthLoginUseCase
import com.belrizo.domain.usecases.GetAuthUserFacebook
import com.belrizo.domain.usecases.GetInitialActivitiesUseCase
import com.belrizo.domain.usecases.GetMessagesListeners
import com.belrizo.domain.usecases.OnChatMessagesChangeUseCase
import com.belrizo.domain.usecases.OnConversationsChangeUseCase
import com.belrizo.domain.usecases.OnGetInitialMessagesUseCase
import com.belrizo.domain.usecases.OnGetSeenMessagesQueryUseCase
import com.belrizo.domain.usecases.OnGetSeenMessagesUseCase
import com.belrizo.domain.usecases.OnSingleConversationChangeUseCase
import com.belrizo.domain.usecases.OnStopConversationListenerUseCase
import com.belrizo.domain.usecases.SetObserverNewMessagesUseCase
import com.belrizo.domain.usecases.SubGroupsObserverChangeUseCase
import com.belrizo.domain.usecases.TravelersObserverChangeUseCase
import com.belrizo.domain.usecases.UpdateEventTripUseCase
import com.belrizo.domain.usecases.UpdateSubGroupTripUseCase
import com.belrizo.domain.usecases.UpdateSurveyTripUseCase
import com.belrizo.domain.usecases.UpdateTravelTripUseCase
import com.belrizo.domain.usecases.audioguides.AudioGuidesObserverUseCase
import com.belrizo.domain.usecases.settings.AcceptUserRequestTripUseCase
import com.belrizo.domain.usecases.settings.UserRequestObserverChangeUseCase

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Being internal, this module is visible only inside its own compilation module. factory builds a
 * new use case on every injection, so no state lives in a use case between injections. Any shared
 * state sits in the repositories they receive.
 */
internal val useCaseModules = module {

    // Consumers must ask with exactly this qualifier string. A plain lookup by type does not match
    // a named definition. Each get() resolves its repository by qualifier when the use case is created,
    // so a missing repository definition fails when the use case is first injected.
    factory(named("getAuthLoginUseCase")) {
        GetAuthLoginUseCase(userAuthRepository = get(named("userAuthRepository")))
    }
    // The qualifier and the class name differ here, so consumers ask for "getLoginFacebookUseCase"
    // to get a GetAuthUserFacebook. Both auth use cases take the same userAuthRepository.
    factory(named("getLoginFacebookUseCase")) {
        GetAuthUserFacebook(userAuthRepository = get(named("userAuthRepository")))
    }

    factory(named("getInitialActivitiesUseCase")) {
        GetInitialActivitiesUseCase(activityRepository = get(named("activityRepository")))
    }

    // Creating and updating events and travels all go through the one activityRepository
    // definition. Only the constructor parameter name differs between them.
    factory(named("createEventTripUseCase")) {
        CreateEventTripUseCase(repository = get(named("activityRepository")))
    }

    factory(named("updateEventTripUseCase")) {
        UpdateEventTripUseCase(updateActivityRepository = get(named("activityRepository")))
    }

    factory(named("createTravelTripUseCase")) {
        CreateTravelTripUseCase(repository = get(named("activityRepository")))
    }

    factory(named("updateTravelTripUseCase")) {
        UpdateTravelTripUseCase(updateActivityRepository = get(named("activityRepository")))
    }

    factory(named("observeEventTripUseCase")) {
        ActivityObserverChangeUseCase(repository = get(named("activityRepository")))
    }

    factory(named("observeFeedTripUseCase")) {
        FeedObserverChangeUseCase(repository = get(named("feedRepository")))
    }

    // The lookup key is "createSurveyTripUseCase", while the class built is
    // UpdateSurveyTripUseCase. Consumers must use the key as written.
    factory(named("createSurveyTripUseCase")) {
        UpdateSurveyTripUseCase(repository = get(named("activityRepository")))
    }

    factory(named("observeFeedCommentsUseCase")) {
        FeedCommentsObserverUseCase(repository = get(named("feedRepository")))
    }

    factory(named("observeNewFeedCommentsUseCase")) {
        FeedNewCommentsObserverUseCase(repository = get(named("feedRepository")))
    }

    factory(named("getMoreFeedCommentsUseCase")) {
        FeedGetMoreCommentsUseCase(repository = get(named("feedRepository")))
    }

    // The admin-file, subgroup and user-request use cases all bind activityRepository, whatever
    // their parameter is called (adminRepository, settingsRepository). They therefore share
    // whatever one activityRepository instance holds.
    factory(named("adminFilesUseCase")) {
        AdminFilesObserverChangeUseCase(repository = get(named("activityRepository")))
    }

    factory(named("observeSubgroupsUseCase")) {
        SubGroupsObserverChangeUseCase(adminRepository = get(named("activityRepository")))
    }

    factory(named("createSubgroupsUseCase")) {
        CreateSubGroupTripUseCase(repository = get(named("activityRepository")))
    }

    factory(named("updateSubgroupsUseCase")) {
        UpdateSubGroupTripUseCase(adminRepository = get(named("activityRepository")))
    }

    factory(named("acceptUserRequestUseCase")) {
        AcceptUserRequestTripUseCase(settingsRepository = get(named("activityRepository")))
    }

    factory(named("userRequestObserverUseCase")) {
        UserRequestObserverChangeUseCase(settingsRepository = get(named("activityRepository")))
    }

    // Conversation-list observing, single-conversation observing and stopping listeners all
    // resolve "conversationRepository". Message-level use cases use "chatMessageRepository"
    // instead.
    factory(named("onConversationsChangeUseCase")) {
        OnConversationsChangeUseCase(chatRepository = get(named("conversationRepository")))
    }

    factory(named("onChatMessagesChangeUseCase")) {
        OnChatMessagesChangeUseCase(chatRepository = get(named("chatMessageRepository")))
    }

    // The parameter is named chatRepository but receives activityRepository, not a chat
    // repository. Changing the qualifier means the bound type must still satisfy this constructor.
    factory(named("travelersObserverUseCase")) {
        TravelersObserverChangeUseCase(chatRepository = get(named("activityRepository")))
    }

    factory(named("contactsObserverUseCase")) {
        ContactsObserverChangeUseCase(repository = get(named("activityRepository")))
    }

    // The seen-messages, initial-messages, new-message and listener use cases all take
    // chatMessageRepository. Given single repositories, listeners one of them sets up live in the
    // same object the others read from.
    factory(named("getSeenMessagesUseCase")) {
        OnGetSeenMessagesUseCase(chatRepository = get(named("chatMessageRepository")))
    }

    factory(named("getSeenMessagesQueryUseCase")) {
        OnGetSeenMessagesQueryUseCase(chatRepository = get(named("chatMessageRepository")))
    }

    factory(named("getInitialMessagesUseCase")) {
        OnGetInitialMessagesUseCase(chatRepository = get(named("chatMessageRepository")))
    }

    // Qualifiers are compared as exact strings, so this one must be requested with the lowercase
    // "c" in "Usecase". Asking for "setObserverNewMessagesUseCase" fails to resolve.
    factory(named("setObserverNewMessagesUsecase")) {
        SetObserverNewMessagesUseCase(chatRepository = get(named("chatMessageRepository")))
    }

    factory(named("getListenersUseCase")) {
        GetMessagesListeners(chatRepository = get(named("chatMessageRepository")))
    }

    factory(named("observerSingleConversationUseCase")) {
        OnSingleConversationChangeUseCase(chatRepository = get(named("conversationRepository")))
    }

    factory(named("stopConversationListenerUseCase")) {
        OnStopConversationListenerUseCase(chatRepository = get(named("conversationRepository")))
    }

    // This is the only definition that uses audioGuidesRepository. A missing definition for it
    // surfaces only when this use case is first injected.
    factory(named("observerAudioGuidesUseCase")) {
        AudioGuidesObserverUseCase(audioGuidesRepository = get(named("audioGuidesRepository")))
    }
}

/**
 * The mappers and repositories, each a single under the qualifier the definitions look up.
 */
val dataModule = module {
    // Both calls receive this module as an argument. The qualified mapper and repository
    // definitions that the use cases look up are expected to end up here. Because resolution is
    // lazy, the order of these two calls does not limit which one may depend on the other.
    MapperModules(this)
    RepositoryModuleDefinition(this)
}

/**
 * The ViewModels the screens get through Koin (`by viewModel()`, `getViewModel`), by class and
 * without a qualifier.
 */
val viewModelModule = module {
    // Each entry passes a definition value declared elsewhere. Koin creates the ViewModel on first
    // request for an owner, and the owner's ViewModelStore keeps that same instance across
    // configuration changes. Two entries building the same ViewModel class would clash, since none
    // of them uses a qualifier.
    viewModel(definition = AdminFilesViewModelFactory)
    viewModel(definition = ChatConversationViewModelDefinition)
    viewModel(definition = ChatViewModelFactory)
    viewModel(definition = FeedDetailViewModelDefinition)
    viewModel(definition = FeedViewModelDefinition)
    viewModel(definition = HomeViewModelFactory)
    viewModel(definition = ItineraryDetailViewModelDefinition)
    viewModel(definition = ItineraryViewModelDefinition)
    viewModel(definition = LoginViewModelDefinition)
    viewModel(definition = NewEventViewModelDefinition)
    viewModel(definition = NewTravelViewModelDefinition)
    viewModel(definition = OnBoardingViewModelDefinition)
    viewModel(definition = SubGroupsViewModelFactory)
    viewModel(definition = SurveyQuizViewModelDefinition)
    viewModel(definition = TravelerListViewModelDefinition)
    viewModel(definition = UserRequestViewModelFactory)
}

/**
 * Every module AppCore starts Koin with.
 */
val appModules: List<Module> = listOf(dataModule, useCaseModules, viewModelModule)
