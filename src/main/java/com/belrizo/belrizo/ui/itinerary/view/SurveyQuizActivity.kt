/*
 * Runs a survey or quiz for one itinerary item as a stack of cards in a view pager. onCreate finds
 * the item in the app store by the intent's activity id. If the current user already has stored
 * responses, it shows the finished card and, for quizzes, the stored score. Otherwise it builds
 * the pages: a start card, one card per question and an end card. The adapter reports button
 * presses and chosen options through one callback, which moves pages, updates the counter and
 * progress bar, and records answers; the last answer saves all responses through the view model.
 */
package com.belrizo.belrizo.ui.itinerary.view

import android.animation.ValueAnimator
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.SurveyTrip
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.databinding.ActivitySurveyQuizBinding
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.itinerary.adapter.BACK_BUTTON
import com.belrizo.belrizo.ui.itinerary.adapter.NEXT_BUTTON
import com.belrizo.belrizo.ui.itinerary.adapter.NOT_YET_BUTTON
import com.belrizo.belrizo.ui.itinerary.adapter.SELECTED_OPTION
import com.belrizo.belrizo.ui.itinerary.adapter.SELECTED_OPTION_LAST
import com.belrizo.belrizo.ui.itinerary.adapter.START_BUTTON
import com.belrizo.belrizo.ui.itinerary.adapter.SurveyCardsAdapter
import com.belrizo.belrizo.ui.itinerary.viewmodel.SurveyQuizViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.widget.CustomViewPager
import org.koin.android.viewmodel.ext.android.viewModel

class SurveyQuizActivity : AppCompatActivity() {

    private val adapter: SurveyCardsAdapter by lazy {
        // Action codes not handled below do nothing. For answer actions, position is used as the
        // question index into responses and answers.
        SurveyCardsAdapter { action: Int, position: Int, response: Int? ->
            when (action) {
                NEXT_BUTTON -> { // Next page
                    // currentPage is read before the move, so it is the old page. Because page 0
                    // is the start card, page i holds question i, and currentPage + 1 is the
                    // number of the question being moved to.
                    val currentPage = findViewById<CustomViewPager>(R.id.viewPager).currentItem
                    // When the old page is the one just before position, the pager wraps back to
                    // page 0 instead of stepping forward.
                    if (currentPage == position - 1) {
                        findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(0, true)
                    } else {
                        findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(currentPage + 1, true)
                    }

                    if (currentPage == position - 2) { // Last Question changes view
                        findViewById<ConstraintLayout>(R.id.layoutQuestions).visibility = View.GONE
                    }

                    // Example: moving from page 2 to page 3 of a five-question survey fills
                    // questions_survey with 3 and 5 and sets the progress bar to 3 of its max 5.
                    findViewById<TextView>(R.id.tvQuestions).text = String.format(getString(R.string.questions_survey), (currentPage + 1), noOfQuestions)
                    findViewById<ProgressBar>(R.id.pbQuestionsBar).progress = (currentPage + 1)
                }
                NOT_YET_BUTTON -> finish()
                START_BUTTON -> { // Start of the survey
                    val currentPage = findViewById<CustomViewPager>(R.id.viewPager).currentItem
                    // From the start card at page 0, nextPage is 1, so the counter shows question
                    // 1; progress stays at the 0 set in onCreate.
                    val nextPage = currentPage + 1
                    findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(nextPage, true)
                    findViewById<ConstraintLayout>(R.id.layoutQuestions).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvQuestions).text = String.format(getString(R.string.questions_survey), nextPage, noOfQuestions)
                }
                SELECTED_OPTION_LAST -> { // Last answer given
                    val currentPage = findViewById<CustomViewPager>(R.id.viewPager).currentItem
                    // The end card is shown and the header hidden before response is checked, so
                    // the finished view appears even when response is null.
                    findViewById<CardView>(R.id.layoutEndAct).visibility = View.VISIBLE
                    findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(currentPage + 1, true)
                    findViewById<ConstraintLayout>(R.id.layoutQuestions).visibility = View.GONE

                    response?.let {
                        // put returns the option stored before for this question, or null on its
                        // first answer.
                        val previous = responses.put(position, response)
                        if (isQuiz) {
                            // Taking away the old answer's credit before adding the new one keeps
                            // correctAnswers equal to the number of stored responses that match
                            // answers. Example: with correct option 1, choosing 1 and then 3 gives
                            // a count of 1 and then 0.
                            if (previous != null && answers[position] == previous) correctAnswers--
                            if (answers[position] == response) correctAnswers++
                            val correctTotal = responses.size
                            findViewById<TextView>(R.id.tvScore).text = String.format(getString(R.string.score_survey), correctAnswers, correctTotal)

                            // Integer percentage: 3 correct of 4 animates from 0 to 75 over one
                            // second, and the result text is made visible on the first frame.
                            val valueAnimator = ValueAnimator.ofInt(0, correctAnswers * 100 / correctTotal)
                            valueAnimator.duration = 1000
                            valueAnimator.addUpdateListener {
                                findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tvResult).text = valueAnimator.animatedValue.toString()
                            }
                            valueAnimator.start()
                        }
                        itinerary?.let { trip ->
                            val itineraryId = trip.id
                            // The user's list holds the map's values in its iteration order,
                            // without question keys. The whole uid map is sent, so any other
                            // users' responses loaded in onCreate are sent with it.
                            firebaseResponses[UserHelper.uid] = ArrayList(responses.values)
                            viewModel.updateSurveyFirebase(itineraryId, mapOf("responses" to firebaseResponses))
                        }

                        Log.d("RESP: ","LAST Update")
                        responses.forEach {
                            Log.d("RESP: ", "Pregunta numero: ${it.key} - Respuesta: ${it.value}")
                        }
                    }
                }
                SELECTED_OPTION -> { // Answer changed
                    response?.let {
                        // This uses the same bookkeeping as the last answer, but it changes no
                        // views and saves nothing; only the last answer saves.
                        val previous = responses.put(position, response)
                        if (previous != null && answers[position] == previous) correctAnswers--
                        if (answers[position] == response) correctAnswers++

                        Log.d("RESP: ","Update")
                        responses.forEach {
                            Log.d("RESP: ", "Pregunta numero: ${it.key} - Respuesta: ${it.value}")
                        }
                    }
                }
                BACK_BUTTON -> { // Previous page
                    val currentPage = findViewById<CustomViewPager>(R.id.viewPager).currentItem
                    // Going back from page 0 wraps to page position - 1.
                    if (currentPage == 0) {
                        findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(position - 1, true)
                    } else {
                        findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(currentPage - 1, true)
                    }
                    // The counter uses the old page minus one, which is the new page's question
                    // number. For example, leaving page 3 shows question 2.
                    findViewById<TextView>(R.id.tvQuestions).text = String.format(getString(R.string.questions_survey), (currentPage - 1), noOfQuestions)
                    findViewById<ProgressBar>(R.id.pbQuestionsBar).progress = (currentPage - 1)
                }
            }
        }
    }

    lateinit var binding: ActivitySurveyQuizBinding
    internal val viewModel: SurveyQuizViewModel by viewModel()

    internal var itinerary: ActivityTrip? = null

    /**
     * Maps each question index to the chosen option, filled as the user answers; the keys are the
     * position values the adapter passes.
     */
    internal val responses: HashMap<Int, Int> = HashMap()
    /**
     * Maps each question index to the correct option; onCreate fills it only for quiz items.
     */
    internal val answers: HashMap<Int, Int> = HashMap()
    /**
     * Maps each user id to that user's chosen options. It starts as the trip's stored responses,
     * and the current user's entry is added on the last answer.
     */
    internal var firebaseResponses: HashMap<String, ArrayList<Int>> = HashMap()
    internal var noOfQuestions = 0
    /**
     * This is a running count of responses that match answers, adjusted on every choice.
     */
    internal var correctAnswers = 0
    internal var isQuiz = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)

        // If no id is passed or no item matches, itinerary stays null and only the exit button is
        // set up.
        val activityId = intent?.extras?.getString("activity_id")
        itinerary = appStore.state.itineraryListSorted.find { it.id == activityId }
        binding = DataBindingUtil.setContentView<ActivitySurveyQuizBinding>(this, R.layout.activity_survey_quiz)
        binding.apply {
            viewModel = this@SurveyQuizActivity.viewModel
            lifecycleOwner = this@SurveyQuizActivity
        }
        findViewById<CustomViewPager>(R.id.viewPager).adapter = adapter

        val surveyData: ArrayList<HashMap<String, Any>> = ArrayList()

        itinerary?.let {
            // The item must be a SurveyTrip; any other ActivityTrip makes this cast throw.
            val itinerary = it as SurveyTrip

            firebaseResponses = itinerary.responses
            // A stored entry for the current user means the survey is already done, so the end
            // card is shown and no pages are built.
            if (firebaseResponses.containsKey(UserHelper.uid)) {
                findViewById<CardView>(R.id.layoutEndAct).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.layoutQuestions).visibility = View.GONE

                if (itinerary.type == "quiz") { //FILL ANSWERS IF ITS QUIZ
                    isQuiz = true
                    for ((index, it) in itinerary.questions.withIndex()) {
                        // Each question's answer must be stored as a Long, or the cast throws.
                        answers[index] = (it["answer"] as Long).toInt()
                    }

                    // Stored responses are matched to answers by list position, so the list order
                    // must follow question order.
                    firebaseResponses[UserHelper.uid]?.let {
                        for ((index, answer) in it.withIndex()) {
                            if (answers[index] == answer) correctAnswers++
                        }
                    }
                    // This score is over all questions, unlike the live score, which is over
                    // answered ones.
                    val correctTotal = itinerary.questions.size
                    findViewById<TextView>(R.id.tvScore).text = String.format(getString(R.string.score_survey), correctAnswers, correctTotal)

                    val valueAnimator = ValueAnimator.ofInt(0, correctAnswers * 100 / correctTotal)
                    valueAnimator.duration = 500
                    valueAnimator.addUpdateListener {
                        findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvResult).text = valueAnimator.animatedValue.toString()
                    }
                    valueAnimator.start()
                }
            } else {
                // The start card is page 0, each question follows, and the end card comes last, so
                // questions sit at pages 1 to n.
                val startSurvey = HashMap<String, Any>()
                startSurvey.put("start", true)
                startSurvey.put("type", itinerary.type)
                startSurvey.put("name", it.name)
                startSurvey.put("description", it.description)
                surveyData.add(startSurvey)
                surveyData.addAll(itinerary.questions)
                val endSurvey = HashMap<String, Any>()
                endSurvey.put("end", true)
                surveyData.add(endSurvey)

                if (itinerary.type == "quiz") { //FILL ANSWERS IF IT'S A QUIZ
                    isQuiz = true
                    for ((index, it) in itinerary.questions.withIndex()) {
                        answers[index] = (it["answer"] as Long).toInt()
                    }
                }

                adapter.setData(surveyData)
                findViewById<CustomViewPager>(R.id.viewPager).setPageTransformer(true, ViewPagerStack())
                // The limit equals the page count, so no page is destroyed and rebuilt while
                // moving through the survey.
                findViewById<CustomViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
                findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(false)

                // noOfQuestions counts only questions, not the start and end cards, and serves as
                // the progress bar's max.
                noOfQuestions = itinerary.questions.size
                findViewById<ProgressBar>(R.id.pbQuestionsBar).max = noOfQuestions.toInt()
                findViewById<ProgressBar>(R.id.pbQuestionsBar).progress = 0
            }
        }

        findViewById<Button>(R.id.btnExitAct).setOnClickListener { finish() }
    }

    /**
     * Stacks pages like a deck: position is 0 for the centred page and changes by 1 for each page
     * away from it.
     */
    private class ViewPagerStack : ViewPager.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            if (position >= 0) {
                // Example at position 1: scaleX is 0.85, alpha is 0.7 and the page is raised 30
                // pixels. At position 0 the page gets scale 0.9 and full alpha.
                page.scaleX = 0.9f - 0.05f * position
                page.scaleY = 0.9f
                page.alpha = 1 - 0.3f * position
                // Offsetting by -width * position cancels the pager's sideways slide, so
                // neighbouring pages sit behind the current card instead of beside it.
                page.translationX = -page.width * position
                page.translationY = -30 * position
            } else {
                // This mirrors the branch above for pages on the left. A page at -1 also gets
                // scaleX 0.85 and alpha 0.7 and is raised 30 pixels.
                page.scaleX = 0.9f + 0.05f * position
                page.scaleY = 0.9f
                page.alpha = 1 + 0.3f * position
                page.translationX = page.width * position
                page.translationY = 30 * position
            }
        }
    }
}
