/*
 * Collects a free-text comment and a rating for one itinerary, finds that itinerary by id in the
 * app store's sorted list, and sends the feedback through FirebaseHelper, marking whether the
 * itinerary is an EventTrip. A successful send is published through successFeedback.
 * setLabelHowAboutItinerary fills the prompt label with the itinerary's name.
 */
package com.belrizo.belrizo.dialog.feedback.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belrizo.domain.entities.EventTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.extension.getString
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.model.Feedback
import java.util.Locale

class DialogFeedbackViewModel(application: Application) : AndroidViewModel(application) {

    val comment = MutableLiveData("")

    val rating = MutableLiveData(1f)

    val successFeedback = MutableLiveData<Boolean>()

    val labelHowAbout = MutableLiveData<String>()

    fun onSendCommentClick(itineraryId: String): View.OnClickListener {
        return View.OnClickListener {
            // The rating is truncated by toLong, so 3.5 stars is sent as 3, and a null rating is
            // sent as 0.
            val feedback = Feedback(comments = comment.value.toString(), rating = rating.value?.toLong() ?: 0L)

            val itinerary = appStore.state.itineraryListSorted.find { it.id == itineraryId }

            // If no itinerary has this id, nothing is sent and successFeedback keeps its value.
            itinerary?.let {
                FirebaseHelper.getInstance().addFeedback(itinerary is EventTrip, itineraryId, feedback) {
                    // Only true is posted, so a failed send leaves successFeedback untouched.
                    if (it) successFeedback.value = it
                }
            }
        }
    }

    fun setLabelHowAboutItinerary(itineraryId: String) {
        val itinerary = appStore.state.itineraryListSorted.find { it.id == itineraryId }

        labelHowAbout.value = String.format(Locale.getDefault(), getString(R.string.rate_activity_prefix), itinerary?.name)
    }

}
