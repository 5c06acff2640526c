/*
 * Registers each repository as a Koin singleton under a string qualifier, with the matching
 * definition object as its factory. The use-case definitions look repositories up by these same
 * names.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.repositories.ChatMessageRepository
import com.belrizo.domain.repositories.ConversationRepository
import com.belrizo.domain.repositories.FeedRepository
import com.belrizo.domain.repositories.GuidesRepository
import com.belrizo.domain.repositories.UserAuthRepository
import org.koin.core.module.Module
import org.koin.core.qualifier.named

object RepositoryModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module): Unit {
        // The two false flags are createdAtStart and override, so each instance is built on first
        // request and a duplicate definition with the same type and name cannot replace this one.
        module.single<UserAuthRepository>(named("userAuthRepository"), false, false, UserAuthRepositoryDefinition)
        module.single<ActivityRepository>(named("activityRepository"), false, false, ActivityRepositoryDefinition)
        module.single<FeedRepository>(named("feedRepository"), false, false, FeedRepositoryDefinition)
        module.single<ConversationRepository>(named("conversationRepository"), false, false, ConversationRepositoryDefinition)
        module.single<ChatMessageRepository>(named("chatMessageRepository"), false, false, ChatMessageRepositoryDefinition)
        // Consumers must request GuidesRepository by the name "audioGuidesRepository".
        module.single<GuidesRepository>(named("audioGuidesRepository"), false, false, AudioGuidesRepositoryDefinition)
    }
}
