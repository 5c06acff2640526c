/*
 * Gives Koin a builder for ChatViewModel that resolves three use cases from the calling scope,
 * each by its type and a named qualifier, and passes them positionally to the constructor.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.usecases.OnConversationsChangeUseCase
import com.belrizo.domain.usecases.OnGetSeenMessagesQueryUseCase
import com.belrizo.domain.usecases.OnGetSeenMessagesUseCase
import com.belrizo.belrizo.ui.chat.viewmodel.ChatViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object ChatViewModelFactory : (Scope, DefinitionParameters) -> ChatViewModel {

    override fun invoke(
        scope : Scope,
        parameters: DefinitionParameters
    ) : ChatViewModel {
        // Arguments are positional, so their order has to follow the ChatViewModel constructor's
        // parameter order; the two seen-messages use cases have different types, so a swap fails
        // to compile.
        return ChatViewModel(
            scope.get<OnConversationsChangeUseCase>(qualifier = named("onConversationsChangeUseCase")),
            scope.get<OnGetSeenMessagesUseCase>(qualifier = named("getSeenMessagesUseCase")),
            scope.get<OnGetSeenMessagesQueryUseCase>(qualifier = named("getSeenMessagesQueryUseCase")),
        )
    }
}
