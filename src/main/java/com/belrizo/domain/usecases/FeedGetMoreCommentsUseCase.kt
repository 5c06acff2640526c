/*
 * Loads further comments for a feed item. run first marks liveState as loading, then passes both
 * holders to the feed repository with the trip id, feed id and the requested number. Observers
 * should subscribe to the getters' holders before calling.
 */
package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.FeedCommentTrip
import com.belrizo.domain.repositories.FeedRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

class FeedGetMoreCommentsUseCase(private val repository: FeedRepository): BaseUseCase<FeedCommentTrip,GetMoreFeedCommentsParams>() {

    private val liveData: MutableLiveData<Either<Failure, FeedCommentTrip>> = MutableLiveData()
    private val liveState: MutableLiveData<State> = MutableLiveData()

    override fun getLiveData(): MutableLiveData<Either<Failure, FeedCommentTrip>> {
        return liveData
    }

    override fun getLiveState(): MutableLiveData<State> {
        return liveState
    }

    override suspend fun run(params: GetMoreFeedCommentsParams) {
        // postValue can be called from any thread, which matters inside a suspend function. The
        // loading state is set before the repository is reached.
        liveState.postValue(State.LOADING_DATA)
        repository.getMoreComments(liveData,liveState,params.tripId,params.feedId,params.number)
    }
}
