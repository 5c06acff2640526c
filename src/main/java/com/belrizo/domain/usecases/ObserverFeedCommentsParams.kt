package com.belrizo.domain.usecases

/**
 * Params for [FeedCommentsObserverUseCase] and [FeedNewCommentsObserverUseCase]
 **/
class ObserverFeedCommentsParams(val tripId: String, val feedId: String)
