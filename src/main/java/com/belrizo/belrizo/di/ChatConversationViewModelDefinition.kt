/*
 * Builds the chat conversation view model by pulling six use cases out of the Koin scope, each by
 * type and qualifier name, and passing them to its constructor in order.
 */
package com.belrizo.belrizo.di

import com.belrizo.domain.usecases.GetMessagesListeners
import com.belrizo.domain.usecases.OnChatMessagesChangeUseCase
import com.belrizo.domain.usecases.OnGetInitialMessagesUseCase
import com.belrizo.domain.usecases.OnSingleConversationChangeUseCase
import com.belrizo.domain.usecases.OnStopConversationListenerUseCase
import com.belrizo.domain.usecases.SetObserverNewMessagesUseCase
import com.belrizo.belrizo.ui.chat.viewmodel.ChatConversationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * This object has the shape of a function from a scope and its parameters to an instance, so it
 * can stand where Koin expects a definition lambda.
 */
object ChatConversationViewModelDefinition : Function2<Scope, DefinitionParameters, ChatConversationViewModel> {
  /**
   * Each qualifier string must equal the name used when that use case was registered, or Koin
   * cannot find the definition and throws; the parameters are not read.
   */
  override fun invoke(scope: Scope, it: DefinitionParameters): ChatConversationViewModel = ChatConversationViewModel(
 scope.get<OnSingleConversationChangeUseCase>(named("observerSingleConversationUseCase")), 
 scope.get<OnGetInitialMessagesUseCase>(named("getInitialMessagesUseCase")), 
 scope.get<SetObserverNewMessagesUseCase>(named("setObserverNewMessagesUsecase")), 
 scope.get<OnChatMessagesChangeUseCase>(named("onChatMessagesChangeUseCase")), 
 scope.get<GetMessagesListeners>(named("getListenersUseCase")), 
 scope.get<OnStopConversationListenerUseCase>(named("stopConversationListenerUseCase"))
  )
}
