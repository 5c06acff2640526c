/*
 * Declares how a trip's feed posts and their comments are observed and paged. Every method returns
 * nothing and posts each FeedTrip or FeedCommentTrip, or a Failure, one at a time into the
 * caller's LiveData, with progress in a State LiveData.
 */
package com.belrizo.domain.repositories

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.belrizo.domain.entities.FeedCommentTrip
import com.belrizo.domain.entities.FeedTrip
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

interface FeedRepository {
    fun observeFeedTrip(
        liveData: MutableLiveData<Either<Failure, FeedTrip>>,
        liveState: MutableLiveData<State>,
        tripId: String,
        context: Context
    )

    fun observeFeedComments(
        liveData: MutableLiveData<Either<Failure, FeedCommentTrip>>,
        liveState: MutableLiveData<State>,
        tripId: String,
        feedId: String
    )

    fun observeNewFeedComments(
        liveData: MutableLiveData<Either<Failure, FeedCommentTrip>>,
        liveState: MutableLiveData<State>,
        tripId: String,
        feedId: String
    )

    /**
     * number is a Long and is passed on as given. Results arrive one comment per post, as with the
     * observe methods.
     */
    fun getMoreComments(
        liveData: MutableLiveData<Either<Failure, FeedCommentTrip>>,
        liveState: MutableLiveData<State>,
        tripId: String,
        feedId: String,
        number: Long
    )
}
