/*
 * Shows the question and answer rows of one FAQ section through QuestionFAQViewHolder. It passes
 * each row's position, answer layout and arrow to the fragment's click listener.
 */
package com.belrizo.belrizo.ui.utils.FAQ.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.FAQ

class QuestionsFAQAdapter(
    private val listener:(Int, View, View)->Unit
): RecyclerView.Adapter<QuestionFAQViewHolder>() {

    private var questionsList = listOf<FAQ.FAQFields.FAQQuestionFields>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionFAQViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_faq, parent, false)
        return QuestionFAQViewHolder(view)
    }

    override fun getItemCount(): Int {
        return questionsList.size
    }

    override fun onBindViewHolder(holder: QuestionFAQViewHolder, position: Int) {
        holder.setData(questionsList[position], position, listener)
    }

    fun setList(questionsList: List<FAQ.FAQFields.FAQQuestionFields>) {
        // Keeps the caller's list reference without copying it. Rebinding all rows collapses every
        // answer, because setData resets each row to hidden.
        this.questionsList = questionsList
        notifyDataSetChanged()
    }
}
