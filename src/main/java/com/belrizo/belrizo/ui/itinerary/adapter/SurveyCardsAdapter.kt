/*
 * Feeds survey cards to an image-slider carousel. Each card is a map that SurveyCardsAdapterVH
 * binds, together with the question count and the listener passed in at construction.
 */
package com.belrizo.belrizo.ui.itinerary.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.smarteist.autoimageslider.SliderViewAdapter
import com.belrizo.belrizo.R

class SurveyCardsAdapter(private val listener: (position: Int, noOfQuestions: Int, optionSelected: Int?) -> Unit) :
    SliderViewAdapter<SurveyCardsAdapterVH>() {

    /**
     * Holds the start card, the question cards and the end card in display order.
     */
    var items = ArrayList<HashMap<String, Any>>()

    fun setData(items: ArrayList<HashMap<String, Any>>) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // on the next rebind.
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup): SurveyCardsAdapterVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_survey_card, parent, false)
        return SurveyCardsAdapterVH(view)
    }

    override fun getCount(): Int {
        return items.size
    }

    // All items except the start and end cards are questions
    fun getQuestionsNumber() = items.size - 2

    override fun onBindViewHolder(viewHolder: SurveyCardsAdapterVH, position: Int) {
        // The question count is worked out again on every bind; for example, 5 cards give 3
        // questions.
        viewHolder.setData(items[position], position, getQuestionsNumber(), listener)
    }
}
