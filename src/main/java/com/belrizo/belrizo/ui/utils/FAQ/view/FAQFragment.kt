/*
 * Builds the FAQ screen from a bundled JSON array resource. onCreateView parses the JSON into FAQ
 * and stores each section's name in options. It also fills two maps keyed by section index: one
 * with all questions and one without the questions flagged admins. Both adapters are then filled
 * for selectedOption. A section tap stores the new index, and reloadOptions repaints the highlight
 * and loads the matching list, picked by CommonUtils.userIsAdmin(). A question tap toggles its
 * answer and closes the one opened before it.
 */
package com.belrizo.belrizo.ui.utils.FAQ.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.FAQ
import com.belrizo.belrizo.ui.utils.FAQ.adapter.OptionsFAQAdapter
import com.belrizo.belrizo.ui.utils.FAQ.adapter.QuestionsFAQAdapter
import com.belrizo.belrizo.utils.CommonUtils

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.Reader
import java.io.StringWriter

import org.json.JSONArray

class FAQFragment: Fragment() {

    companion object {
        /**
         * Created once with the class and returned by getInstance, so selectedOption and the maps
         * last as long as this object.
         */
        private val instance: FAQFragment = FAQFragment()

        fun getInstance(): FAQFragment {
            return instance
        }
    }

    var options = mutableListOf<String>()
    /**
     * Index into options and both maps; it starts at 0, so the first section is shown first.
     */
    private var selectedOption: Int = 0
    val hashSections = HashMap<Int, List<FAQ.FAQFields.FAQQuestionFields>>() //DONT LET APPEAR THE ADMIN QUESTIONS
    val hashSectionsAdmin = HashMap<Int, List<FAQ.FAQFields.FAQQuestionFields>>() //ALL LETS APPEAR THE ADMIN QUESTIONS
    var faqData: FAQ = FAQ()

    private val adapterOptions by lazy {
        OptionsFAQAdapter { option, pos, _ ->
            Log.d("FAQ", "pos: $pos, option: $option")
            this@FAQFragment.selectedOption = pos
            reloadOptions()
            view!!.findViewById<RecyclerView>(R.id.rvOptions).smoothScrollToPosition(pos)
        }
    }

    /**
     * The answer layout and arrow from the last question tap, kept so that row can be collapsed
     * when a different row is tapped.
     */
    private var lastLayout: View? = null
    private var lastArrow: View? = null
    private val adapterQuestions by lazy {
        QuestionsFAQAdapter { pos, layoutAnswer, ivArrow ->
            if (layoutAnswer.visibility == View.VISIBLE) {
                layoutAnswer.visibility = View.GONE
                ivArrow.visibility = View.VISIBLE
            } else {
                layoutAnswer.visibility = View.VISIBLE
                ivArrow.visibility = View.GONE
            }
            // For example, open row 2 and then tap row 5: row 5 expands, row 2's answer is hidden
            // and its arrow shows again. Tapping row 5 a second time only toggles it, because
            // lastLayout already equals layoutAnswer.
            if (this@FAQFragment.lastLayout != null && this@FAQFragment.lastLayout != layoutAnswer) {
                this@FAQFragment.lastLayout?.visibility = View.GONE
            }
            if (this@FAQFragment.lastArrow != null && lastArrow != ivArrow) {
                this@FAQFragment.lastArrow?.visibility = View.VISIBLE
            }
            this@FAQFragment.lastLayout = layoutAnswer
            this@FAQFragment.lastArrow = ivArrow
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_faq, container, false)
        view.findViewById<RecyclerView>(R.id.rvOptions).adapter = adapterOptions
        view.findViewById<RecyclerView>(R.id.rvFAQ).adapter = adapterQuestions

        // The raw file is read as UTF-8 in chunks of 1024 chars into a StringWriter. use closes
        // the stream even if reading throws.
        val stream = resources.openRawResource(R.raw.faq)
        val writer = StringWriter()
        val buffer = CharArray(1024)
        stream.use { its ->
            val reader: Reader = BufferedReader(InputStreamReader(its, "UTF-8"))
            var n: Int
            // read returns -1 at the end of the stream. Otherwise n is the number of chars
            // actually read, so only that part of the buffer is written.
            while (reader.read(buffer).also { n = it } != -1) writer.write(buffer, 0, n)
        }
        val jsonString = writer.toString()
        // The whole file must be a JSON array; if it is not, JSONArray throws a JSONException and
        // no view is created.
        val jsonArray = JSONArray(jsonString)

        faqData = FAQ(jsonArray)

        // Cleared because onCreateView runs again each time the view is recreated and would
        // otherwise add duplicate names. The maps need no clearing, since each index key is
        // overwritten.
        options.clear()
        faqData.faqList.forEachIndexed { index, it ->
            options.add(it.name)

            val listAll = mutableListOf<FAQ.FAQFields.FAQQuestionFields>()
            val listDoNotAdmins = mutableListOf<FAQ.FAQFields.FAQQuestionFields>()
            it.questions.forEach {
                listAll.add(it)
                if (!it.admins) {
                    listDoNotAdmins.add(it)
                }
            }
            hashSections[index] = listDoNotAdmins
            hashSectionsAdmin[index] = listAll
        }

        Log.d("FAQ", "adapterOptions")
        adapterOptions.setList(options, selectedOption)
        // ?.let skips the update when a map has no entry for selectedOption, for example when the
        // FAQ array is empty.
        if (CommonUtils.userIsAdmin()) {
            hashSectionsAdmin[selectedOption]?.let {
                adapterQuestions.setList(it)
            }
        } else {
            hashSections[selectedOption]?.let {
                adapterQuestions.setList(it)
            }
        }


        view.findViewById<Button>(R.id.btnDone).setOnClickListener {
            activity?.onBackPressed()
        }

        return view
    }

    private fun reloadOptions() {
        Log.d("FAQ", "selectedOption: $selectedOption")
        adapterOptions.updateList(selectedOption)
        if (CommonUtils.userIsAdmin()) {
            hashSectionsAdmin[selectedOption]?.let {
                adapterQuestions.setList(it)
            }
        } else {
            hashSections[selectedOption]?.let {
                adapterQuestions.setList(it)
            }
        }
        // After a section change, the list scrolls back to its first question.
        view!!.findViewById<RecyclerView>(R.id.rvFAQ).smoothScrollToPosition(0)
    }
}
