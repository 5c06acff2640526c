/*
 * Observes new comments on a feed item. It shares ObserverFeedCommentsParams with
 * FeedCommentsObserverUseCase but calls observeNewFeedComments instead. It hands its own liveData
 * and liveState holders to the repository rather than returning anything. Consumers read those
 * holders through the getters.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.FeedCommentTrip
import com.belrizo.domain.repositories.FeedRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

class FeedNewCommentsObserverUseCase(private val repository: FeedRepository): BaseUseCase<FeedCommentTrip,ObserverFeedCommentsParams>() {

    private val liveData: MutableLiveData<Either<Failure, FeedCommentTrip>> = MutableLiveData()
    private val liveState: MutableLiveData<State> = MutableLiveData()

    override fun getLiveData(): MutableLiveData<Either<Failure, FeedCommentTrip>> {
        return liveData
    }

    override fun getLiveState(): MutableLiveData<State> {
        return liveState
    }

    override suspend fun run(params: ObserverFeedCommentsParams) {
        repository.observeNewFeedComments(liveData,liveState,params.tripId,params.feedId)
    }
}
