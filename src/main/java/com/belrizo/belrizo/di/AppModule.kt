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

import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Every use case here is a factory, so each injection builds a fresh instance and nothing is
 * cached. State a use case keeps is never shared between consumers. Being internal, this module is
 * visible only inside its own Gradle module.
 */
internal val useCaseModules = module {

    // Consumers must ask with exactly this qualifier string. A plain lookup by type does not match
    // a named definition. Each get() resolves its repository by type when the use case is created,
    // so a missing repository definition fails when the use case is first injected.
    factory(named("getAuthLoginUseCase")) {
        GetAuthLoginUseCase(authLoginRepository = get())
    }
    factory(named("getLoginFacebookUseCase")) {
        GetAuthUserFacebook(getAuthFacebookUserRepository = get())
    }

    factory(named("getInitialActivitiesUseCase")) {
        GetInitialActivitiesUseCase(activityRepository = get())
    }

    factory(named("createEventTripUseCase")) {
        CreateEventTripUseCase(createActivityRepository = get())
    }

    factory(named("updateEventTripUseCase")) {
        UpdateEventTripUseCase(updateActivityRepository = get())
    }

    factory(named("createTravelTripUseCase")) {
        CreateTravelTripUseCase(createActivityRepository = get())
    }

    factory(named("updateTravelTripUseCase")) {
        UpdateTravelTripUseCase(updateActivityRepository = get())
    }

    // The qualifier and the bound class, ActivityObserverChangeUseCase, are named differently, and
    // lookups go only by the qualifier.
    factory(named("observeEventTripUseCase")) {
        ActivityObserverChangeUseCase(activityRepository = get())
    }

    factory(named("observeFeedTripUseCase")) {
        FeedObserverChangeUseCase(feedRepository = get())
    }

    // The qualifier says "create" but the bound class is UpdateSurveyTripUseCase. Injection sites
    // must use the qualifier string.
    factory(named("createSurveyTripUseCase")) {
        UpdateSurveyTripUseCase(feedRepository = get())
    }

    factory(named("observeFeedCommentsUseCase")) {
        FeedCommentsObserverUseCase(feedRepository = get())
    }

    factory(named("observeNewFeedCommentsUseCase")) {
        FeedNewCommentsObserverUseCase(feedRepository = get())
    }

    factory(named("getMoreFeedCommentsUseCase")) {
        FeedGetMoreCommentsUseCase(feedRepository = get())
    }

    factory(named("adminFilesUseCase")) {
        AdminFilesObserverChangeUseCase(adminRepository = get())
    }

    factory(named("observeSubgroupsUseCase")) {
        SubGroupsObserverChangeUseCase(adminRepository = get())
    }

    factory(named("createSubgroupsUseCase")) {
        CreateSubGroupTripUseCase(adminRepository = get())
    }

    factory(named("updateSubgroupsUseCase")) {
        UpdateSubGroupTripUseCase(adminRepository = get())
    }

    factory(named("acceptUserRequestUseCase")) {
        AcceptUserRequestTripUseCase(settingsRepository = get())
    }

    factory(named("userRequestObserverUseCase")) {
        UserRequestObserverChangeUseCase(settingsRepository = get())
    }

    // The chat use cases below all take chatRepository. Whether they share one repository instance
    // depends on how that repository is declared, not on these factories.
    factory(named("onConversationsChangeUseCase")) {
        OnConversationsChangeUseCase(chatRepository = get())
    }

    factory(named("onChatMessagesChangeUseCase")) {
        OnChatMessagesChangeUseCase(chatRepository = get())
    }

    factory(named("travelersObserverUseCase")) {
        TravelersObserverChangeUseCase(chatRepository = get())
    }

    factory(named("contactsObserverUseCase")) {
        ContactsObserverChangeUseCase(chatRepository = get())
    }

    factory(named("getSeenMessagesUseCase")) {
        OnGetSeenMessagesUseCase(chatRepository = get())
    }

    factory(named("getSeenMessagesQueryUseCase")) {
        OnGetSeenMessagesQueryUseCase(chatRepository = get())
    }

    factory(named("getInitialMessagesUseCase")) {
        OnGetInitialMessagesUseCase(chatRepository = get())
    }

    // Qualifiers are case-sensitive, so lookups must spell "Usecase" with this lowercase c.
    factory(named("setObserverNewMessagesUsecase")) {
        SetObserverNewMessagesUseCase(chatRepository = get())
    }

    factory(named("getListenersUseCase")) {
        GetMessagesListeners(chatRepository = get())
    }

    factory(named("observerSingleConversationUseCase")) {
        OnSingleConversationChangeUseCase(chatRepository = get())
    }

    factory(named("stopConversationListenerUseCase")) {
        OnStopConversationListenerUseCase(chatRepository = get())
    }

    factory(named("observerAudioGuidesUseCase")) {
        AudioGuidesObserverUseCase(audioGuidesRepository = get())
    }
}
