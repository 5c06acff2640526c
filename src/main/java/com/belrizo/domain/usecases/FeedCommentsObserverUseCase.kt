/*
 * Starts observing the comments of one feed item in a trip. Instead of returning a value, run
 * hands this use case's own liveData and liveState to the feed repository along with the trip and
 * feed ids. Callers get those same holders from the getters to watch what arrives.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.FeedCommentTrip
import com.belrizo.domain.repositories.FeedRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

class FeedCommentsObserverUseCase(private val repository: FeedRepository): BaseUseCase<FeedCommentTrip,ObserverFeedCommentsParams>() {

    private val liveData: MutableLiveData<Either<Failure, FeedCommentTrip>> = MutableLiveData()
    private val liveState: MutableLiveData<State> = MutableLiveData()

    override fun getLiveData(): MutableLiveData<Either<Failure, FeedCommentTrip>> {
        return liveData
    }

    override fun getLiveState(): MutableLiveData<State> {
        return liveState
    }

    /**
     * No state is posted here, unlike FeedGetMoreCommentsUseCase. Any LOADING_DATA signal is left
     * to whatever the repository does.
     */
    override suspend fun run(params: ObserverFeedCommentsParams) {
        repository.observeFeedComments(liveData,liveState,params.tripId,params.feedId)
    }
}
