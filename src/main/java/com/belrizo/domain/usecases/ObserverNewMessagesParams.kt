package com.belrizo.domain.usecases

/**
 * Params for [SetObserverNewMessagesUseCase]
 **/
data class ObserverNewMessagesParams(val groupId: String, val tripId: String)
