/*
 * Connects the detail screen to three comment use cases: a live new-comments observer, a paged
 * loader, and a comments observer that this class only holds. The result and state streams of the
 * first two are exposed unchanged. The screen observes them, calls initFeedObserver on creation
 * and calls getMoreMessages on scroll.
 */
package com.belrizo.belrizo.ui.feed.viewmodel

import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.FeedCommentTrip
import com.belrizo.domain.usecases.FeedCommentsObserverUseCase
import com.belrizo.domain.usecases.FeedGetMoreCommentsUseCase
import com.belrizo.domain.usecases.FeedNewCommentsObserverUseCase
import com.belrizo.domain.usecases.GetMoreFeedCommentsParams
import com.belrizo.domain.usecases.ObserverFeedCommentsParams
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State
import com.belrizo.belrizo.base.BaseViewModel
import com.belrizo.belrizo.helper.UserHelper

class FeedDetailViewModel(
    val feedCommentsObserverUseCase: FeedCommentsObserverUseCase,
    private val newCommentsObserverUseCase: FeedNewCommentsObserverUseCase,
    private val getMoreCommentsUseCase: FeedGetMoreCommentsUseCase
) : BaseViewModel() {

    /**
     * Null until the live observer has been started. It acts as a once-only flag for as long as
     * this view model lives.
     */
    private val observerStatus = MutableLiveData<Boolean>()

    val getFeedObserverResult: LiveData<out Either<Failure, FeedCommentTrip>> =
        newCommentsObserverUseCase.result

    val getFeedObserverState: LiveData<com.belrizo.domain.usecases.base.State> =
        newCommentsObserverUseCase.state


    val getMoreCommentsResult: LiveData<out Either<Failure, FeedCommentTrip>> =
        getMoreCommentsUseCase.result

    val getMoreCommentsState: LiveData<com.belrizo.domain.usecases.base.State> =
        getMoreCommentsUseCase.state


    fun initFeedObserver(feedId: String) {
        if (observerStatus.value == null) {
            newCommentsObserverUseCase.invoke(
                ObserverFeedCommentsParams(
                    UserHelper.tripId, feedId
                )
            )
            observerStatus.value = true
        }
    }

    /**
     * A page of 8 comments is requested only when the last load completed or none has run yet.
     * While the state is LOADING_DATA a toast is shown instead, and any other state does nothing.
     */
    fun getMoreMessages(context: Context, feedId: String) {
        Log.d("FeedON_", "STATE: ${getMoreCommentsState.value}")
        if (getMoreCommentsState.value == State.LOAD_COMPLETE || getMoreCommentsState.value == null) {
            Log.d("FeedON_", "Invoking}")
            getMoreCommentsUseCase.invoke(
                GetMoreFeedCommentsParams(
                    UserHelper.tripId, feedId, 8L
                )
            )
        } else if (getMoreCommentsState.value == State.LOADING_DATA) {
            Log.d("FeedON_", "NOPE")
            Toast.makeText(context, "Cant get more comments, try later", Toast.LENGTH_SHORT).show()
        }
    }

}
