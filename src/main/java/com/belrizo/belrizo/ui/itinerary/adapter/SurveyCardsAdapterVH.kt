/*
 * Binds one slide of the survey carousel and shows only one of three layouts: a welcome card, a
 * thank-you card or a question card. A question card builds a SurveyOptionsAdapter. Its tap
 * callback records the answer in responses, redraws the option highlights, shows Next and passes
 * the choice to the outer listener. Buttons on the start and question cards report an action code
 * and the total card count.
 */
package com.belrizo.belrizo.ui.itinerary.adapter

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.smarteist.autoimageslider.SliderViewAdapter
import com.belrizo.belrizo.R

class SurveyCardsAdapterVH(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {

    /**
     * Maps a question index to the chosen option index for this holder instance, so an earlier
     * answer can be shown again when its card is rebound.
     */
    val responses = hashMapOf<Int, Int>()

    fun setData(
        item: HashMap<String, Any>,
        position: Int,
        noOfQuestions: Int,
        listener: (position: Int, noOfQuestions: Int, optionSelected: Int?) -> Unit
    ) {
        // The card kind comes only from which keys are present, and "start" is checked before
        // "end"; a map with neither key is treated as a question.
        if (item.containsKey("start")) {
            // SHOW THE WELCOME CARD
            itemView.findViewById<ConstraintLayout>(R.id.layoutStart).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(R.id.layoutEnd).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.layoutQuestions).visibility = View.GONE

            // These casts throw if a key is missing or its value is not a String.
            itemView.findViewById<TextView>(R.id.tvType).text = item["type"] as String
            itemView.findViewById<TextView>(R.id.tvSqName).text = item["name"] as String
            itemView.findViewById<TextView>(R.id.tvSqDesc).text = item["description"] as String
            itemView.findViewById<TextView>(R.id.tvNoQuestions).text =
                String.format("%d questions", noOfQuestions)
            itemView.findViewById<Button>(R.id.btnStartSq).setOnClickListener {
                // Adding 2 to the question count gives the total card count; for example, 3
                // questions give 5 cards.
                listener(START_BUTTON, noOfQuestions + 2, null)
            }
            itemView.findViewById<TextView>(R.id.btnNotYetSq).setOnClickListener {
                listener(NOT_YET_BUTTON, noOfQuestions + 2, null)
            }

        } else if (item.containsKey("end")) {
            // SHOW THE THANK YOU CARD
            itemView.findViewById<ConstraintLayout>(R.id.layoutStart).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.layoutEnd).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(R.id.layoutQuestions).visibility = View.GONE

        } else {
            // SHOW THE QUESTION CARD
            itemView.findViewById<ConstraintLayout>(R.id.layoutStart).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.layoutEnd).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.layoutQuestions).visibility = View.VISIBLE

            itemView.findViewById<TextView>(R.id.tvQuestion).text = item["question"] as String

            // This is an unchecked cast, so a list holding other element types fails only when an
            // element is read as a String.
            val list = item["options"] as ArrayList<String>
            // The adapter is declared before it is assigned so that its own tap callback can refer
            // to it when it calls reloadList.
            var adapter: SurveyOptionsAdapter? = null
            adapter =
                SurveyOptionsAdapter { questionNo, optionNo ->
                    responses[questionNo] = optionNo
                    // Next stays at its layout default until an option on this card is tapped.
                    itemView.findViewById<Button>(R.id.btnNext).visibility = View.VISIBLE
                    adapter?.let { reloadList(it, optionNo) }

                    Log.d("SCA = ", "number of Questions = $noOfQuestions")
                    Log.d("SCA = ", "Question No. = $questionNo")

                    // Question indexes start at 0, so with 3 questions a tap on question 2 sends
                    // SELECTED_OPTION_LAST. Both codes pass the question index as the second
                    // argument, not the card count.
                    if (questionNo == noOfQuestions - 1) {
                        listener(SELECTED_OPTION_LAST, questionNo, optionNo)
                        Log.d("SCA = ", "LAST")
                    } else {
                        listener(SELECTED_OPTION, questionNo, optionNo)
                        Log.d("SCA = ", "NORMAL")
                    }
                }

            // Card position 1 is the first question because position 0 is the welcome card. That
            // card never sets Back to visible, so it keeps whatever visibility the layout has.
            if (position != 1)
                itemView.findViewById<TextView>(R.id.btnBack).visibility = View.VISIBLE

            itemView.findViewById<TextView>(R.id.btnBack).setOnClickListener {
                listener(BACK_BUTTON, noOfQuestions + 2, null)
            }

            itemView.findViewById<Button>(R.id.btnNext).setOnClickListener {
                listener(NEXT_BUTTON, noOfQuestions + 2, null)
            }

            itemView.findViewById<RecyclerView>(R.id.rvQuestions).adapter = adapter

            // Subtracting 1 from the position gives the question index; for example, card 3 is
            // question 2. A stored answer restores its highlight, and -1 means no option is chosen
            // yet.
            adapter?.setList(list, position - 1, responses[position - 1] ?: -1)
        }
    }

    private fun reloadList(adapter: SurveyOptionsAdapter, selectedOption: Int) {
        adapter.reloadList(selectedOption)
    }
}
