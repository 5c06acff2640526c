/*
 * Lists every rating left on one itinerary activity, which it looks up by id in the app store.
 * Each rating entry is split into the user id and a Feedback converted from its value. These go
 * into two parallel lists, kept aligned by index, and both lists reach the adapter in one setList
 * call. Item callbacks do nothing on this screen.
 */
package com.belrizo.belrizo.ui.itinerary.view

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.model.Feedback
import com.belrizo.belrizo.ui.itinerary.adapter.FeedbackListAdapter
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors

class ViewAllFeedbackActivity : AppCompatActivity() {

    private val adapterFeedback: FeedbackListAdapter by lazy {
        FeedbackListAdapter(
            fun(_: String, _: Feedback) {}
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        setContentView(R.layout.activity_view_all_feedback)
        setSupportActionBar(findViewById(R.id.toolbarVAFeedback))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<RecyclerView>(R.id.rvLastFeedbackXL).adapter = adapterFeedback

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // This literal must stay equal to ACTIVITY_ID_EXTRA, because the feedback click listener
        // also writes the key as a literal.
        val activityId = intent.extras?.getString("activity_id_extra")
        // When no activity matches, setList is never called and the list stays empty.
        appStore.state.itineraryListSorted.firstOrNull { it.id == activityId }?.let { activity ->
            val listUserID = mutableListOf<String>()
            val listFeedback = mutableListOf<Feedback>()
            activity.ratings.entries.forEach {
                val userId = it.key
                val feedback = Feedback.fromEntity(it.value)
                listUserID.add(userId)
                listFeedback.add(feedback)
            }
            adapterFeedback.setList(listUserID, listFeedback, true)
        }

    }

    /**
     * The toolbar's Up arrow acts the same as the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
