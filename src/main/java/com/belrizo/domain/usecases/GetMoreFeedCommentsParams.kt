package com.belrizo.domain.usecases

/**
 * Params for [FeedGetMoreCommentsUseCase]; number is how many more comments to load.
 **/
class GetMoreFeedCommentsParams(val tripId: String, val feedId: String, val number: Long)
