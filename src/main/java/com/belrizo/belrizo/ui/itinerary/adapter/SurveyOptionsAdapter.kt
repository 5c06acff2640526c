/*
 * Lists the answer options of one survey question and tracks which option is chosen. setList loads
 * a question and its saved answer, and reloadList changes only the choice. Both rebind every row
 * so that highlights follow selectedOption.
 */
package com.belrizo.belrizo.ui.itinerary.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R

class SurveyOptionsAdapter(private val listener: (questionNo: Int, optionNo: Int) -> Unit) :
    RecyclerView.Adapter<SurveyOptionItemVH>() {

    private var optionsList = ArrayList<String>()
    /**
     * -1 means no option is chosen; questionNo also stays -1 until setList is called.
     */
    private var selectedOption = -1
    private var questionNo = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SurveyOptionItemVH {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_survey_option, parent, false)
        return SurveyOptionItemVH(view)
    }

    override fun getItemCount(): Int {
        return optionsList.size
    }

    override fun onBindViewHolder(holder: SurveyOptionItemVH, position: Int) {
        holder.setData(optionsList[position],questionNo, selectedOption, position, listener)
    }

    fun setList(optionsList: ArrayList<String>, questionNo: Int, selectedOption: Int) {
        // Keeps the caller's list itself, not a copy.
        this.optionsList = optionsList
        this.questionNo = questionNo
        this.selectedOption = selectedOption
        notifyDataSetChanged()
    }

    fun reloadList(selectedOption: Int) {
        this.selectedOption = selectedOption
        // Every row is rebound so that the previous option's highlight is cleared, not only the
        // newly chosen one.
        notifyDataSetChanged()
    }
}
