package com.belrizo.domain.usecases

import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.FeedTrip
import com.belrizo.domain.repositories.FeedRepository
import com.belrizo.domain.usecases.base.BaseUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

/**
 * Watches a trip's feed by passing this use case's liveData and liveState holders to the feed
 * repository's observeFeedTrip. The call also passes the trip id and an Android Context. run
 * returns nothing; updates are read through the getters' holders.
 */
class FeedObserverChangeUseCase(private val repository: FeedRepository): BaseUseCase<FeedTrip,FeedObserverParams>() {


    private val liveData: MutableLiveData<Either<Failure, FeedTrip>> = MutableLiveData()
    private val liveState: MutableLiveData<State> = MutableLiveData()

    override fun getLiveData(): MutableLiveData<Either<Failure, FeedTrip>> {
        return liveData
    }

    override fun getLiveState(): MutableLiveData<State> {
        return liveState
    }

    override suspend fun run(params: FeedObserverParams) {
        repository.observeFeedTrip(liveData,liveState,params.tripId,params.context)
    }

}
