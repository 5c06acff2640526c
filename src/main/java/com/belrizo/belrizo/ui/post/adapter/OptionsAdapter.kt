/*
 * A RecyclerView adapter that shows a list of poll option strings. setList stores the strings
 * together with the activity that handles removals, then triggers a full rebind. For example,
 * setList(activity, ["Yes", "No"]) gives a count of 2, and the second row's remove button calls
 * removeOption(1).
 */
package com.belrizo.belrizo.ui.post.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R
import com.belrizo.belrizo.ui.post.view.NewPollActivity

class OptionsAdapter : RecyclerView.Adapter<OptionItemVH>() {

    private var questionsList: List<String> = emptyList()
    /**
     * Held so each bound row can call back into the activity; it is null until the first setList.
     */
    private var activity: NewPollActivity? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionItemVH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_city_destination, parent, false)
        return OptionItemVH(v)
    }

    override fun getItemCount(): Int {
        return questionsList.size
    }

    override fun onBindViewHolder(holder: OptionItemVH, position: Int) {
        // Rows are left unbound while no activity is set. Before setList the list is empty anyway,
        // so the count is 0.
        activity?.let {
            holder.setData(questionsList[position], position, it)
        }
    }

    fun setList(activity: NewPollActivity, questionsList: List<String>) {
        this.questionsList = questionsList
        this.activity = activity
        // A full refresh means every row is rebound, so each remove button captures its current
        // index.
        notifyDataSetChanged()
    }

}
