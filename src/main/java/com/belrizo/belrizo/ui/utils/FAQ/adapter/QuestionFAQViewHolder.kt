package com.belrizo.belrizo.ui.utils.FAQ.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.FAQ

class QuestionFAQViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    /**
     * The answer layout's and arrow's visibility are reset to the collapsed state here, so a
     * reused row does not keep the expanded state the listener last left on those views.
     */
    fun setData(data: FAQ.FAQFields.FAQQuestionFields, position: Int, listener:(Int, View, View)->Unit) {
        itemView.findViewById<TextView>(R.id.tvQuestion).text = data.question
        itemView.findViewById<TextView>(R.id.tvAnswer).text = data.answer
        itemView.findViewById<ConstraintLayout>(R.id.layoutAnswer).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.ivArrow).visibility = View.VISIBLE

        itemView.setOnClickListener {
            listener(position, itemView.findViewById<ConstraintLayout>(R.id.layoutAnswer), itemView.findViewById<ImageView>(R.id.ivArrow))
        }
    }
}
