/*
 * Backs the feed list. It starts the trip's feed observer once, sorts feed items newest first into
 * feedListData, and opens the new-post, new-poll and files screens. The observer's result stream
 * is exposed to the view and also handed to UserHelper.setCurrentFeedDetail.
 */
package com.belrizo.belrizo.ui.feed.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.FeedTrip
import com.belrizo.domain.usecases.FeedObserverChangeUseCase
import com.belrizo.domain.usecases.FeedObserverParams
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.base.BaseViewModel
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.feed.files.view.FilesActivity
import com.belrizo.belrizo.ui.post.view.NewPollActivity
import com.belrizo.belrizo.ui.post.view.NewPostActivity

class FeedViewModel(private val feedObserverChangeUseCase: FeedObserverChangeUseCase) :
    BaseViewModel() {


    val intentPdfFile = MutableLiveData<Intent>()

    val feedListData = MutableLiveData<List<FeedTrip>>()

    val adapterSetObserver = MutableLiveData<Boolean>()

    /**
     * Null until initFeedObserver has run, so the observer start and the UserHelper hand-off
     * happen once per view model.
     */
    val observerStatus = MutableLiveData<Boolean>()

    val remainingItems = MutableLiveData<Int>()

    val getFeedObserverResult: LiveData<out Either<Failure, FeedTrip>> =
        feedObserverChangeUseCase.result

    val getFeedObserverState: LiveData<com.belrizo.domain.usecases.base.State> =
        feedObserverChangeUseCase.state

    fun initFeedObserver(context: Context) {
        Log.d("FON_", "ObseverLastStatus: ${observerStatus.value}")
        if (observerStatus.value == null) {
            feedObserverChangeUseCase.invoke(FeedObserverParams(UserHelper.tripId, context))
            observerStatus.value = true
            // The result LiveData is cast to MutableLiveData for the setter, so the use case's
            // result must be a MutableLiveData at runtime.
            UserHelper.setCurrentFeedDetail(getFeedObserverResult as MutableLiveData<Either<Failure, FeedTrip>>)
            Log.d("FON_", "ObserverNewStatus: ${observerStatus.value}")
        }
    }

    /**
     * Sorts by date descending into a new list, so the LiveData receives a fresh instance each
     * time. Equal dates keep their input order because sortedByDescending is stable.
     */
    fun setListByDate(feedList: List<FeedTrip>) {
        val sortedList = ArrayList<FeedTrip>()
        sortedList.addAll(feedList.sortedByDescending { it.date })
        feedListData.value = sortedList
    }

    /**
     * Opens the post editor with from_pdf set to true.
     */
    fun onPdfClick(it: Context) {
        val bundle = Bundle().apply {
            putBoolean("from_pdf", true)
        }
        it.goIntent(NewPostActivity::class.java, bundle)
    }

    /**
     * from_multimedia is sent only when true; otherwise the editor opens with no extras.
     */
    fun onWritePost(it: Context, isFromMultimedia: Boolean = false) {
        if (isFromMultimedia) {
            Log.d("FVM", "FromMultimedia")
            val bundle = Bundle().apply {
                putBoolean("from_multimedia", isFromMultimedia)
            }
            it.goIntent(NewPostActivity::class.java, bundle)
        } else {
            Log.d("FVM", "NotFromMultimedia")
            it.goIntent(NewPostActivity::class.java)
        }
    }

    fun onPollClick(it: Context) {
        it.goIntent(NewPollActivity::class.java)
    }

    fun onActivityResult(requestCode: Int, data: Intent?) {
        if (requestCode == 1024) {
            val files = data?.getParcelableArrayListExtra<Parcelable>("ResultPickFILE")
            files?.let {
                if (it.isEmpty()) return
            }
        }
    }


    /**
     * Returns a listener that opens FilesActivity from the clicked view's own context.
     */
    fun onFilesClicked(): View.OnClickListener? {
        return View.OnClickListener {

            appStore.state.pollsMap


            it.context.goIntent(
                FilesActivity::class.java
            )
        }
    }

}
