/*
 * Screen for composing a poll: a question plus answer options entered one at a time. The option
 * list lives in NewPollViewModel; this activity only sends additions and removals to it and
 * redraws the adapter whenever optionsObs emits. The add button toggles between opening the option
 * editor and committing its text. Saving builds a Poll from the question field and the view
 * model's options, and the screen finishes once savePostSuccess emits.
 */
package com.belrizo.belrizo.ui.post.view

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.belrizo.belrizo.R
import com.belrizo.belrizo.databinding.ActivityNewPollBinding
import com.belrizo.belrizo.extension.content
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Poll
import com.belrizo.belrizo.ui.post.adapter.OptionsAdapter
import com.belrizo.belrizo.ui.post.viewmodel.NewPollViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.SpecialEmojiExcludeFilter
import kotlinx.android.synthetic.main.activity_new_poll.*

class NewPollActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNewPollBinding
    // Obtained through ViewModelProvider with this activity as owner, so the option list survives
    // configuration changes.
    private val viewModel: NewPollViewModel by lazy {
        ViewModelProvider(this).get(NewPollViewModel::class.java)
    }

    private val adapter : OptionsAdapter by lazy { OptionsAdapter() }
    private lateinit var input: InputMethodManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        // Must run before any synthetic view reference such as toolbarPoll, which needs the
        // content view in place.
        binding = DataBindingUtil.setContentView(this,R.layout.activity_new_poll)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        setSupportActionBar(toolbarPoll)
        // Assigned before the listeners below, which all use it when clicked.
        input = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.rvQuestions.adapter = adapter
        // Each emission hands the whole current list, together with this activity, to the adapter.
        viewModel.optionsObs.observe(this, Observer {
            adapter.setList(this,it)
        })

        viewModel.savePostSuccess.observe(this, Observer {
            finish()
        })

        inputDescription2.filters = arrayOf<InputFilter>(SpecialEmojiExcludeFilter())
        edQuestion.filters = arrayOf<InputFilter>(SpecialEmojiExcludeFilter())
        // First press, with the editor GONE, only reveals it and raises the keyboard; later
        // presses, with it VISIBLE, commit the typed option and keep the editor open for the next
        // one.
        binding.btnAddQuestion.setOnClickListener { view ->
            if (binding.addQuestionLayout.visibility == View.VISIBLE) {
                // Blank text is ignored, so no empty option is ever added from here.
                if (!binding.edQuestion.text.isBlank()) {
                    nestedScrollView.scrollY = nestedScrollView.bottom
                    binding.textView54.requestFocus()
                    binding.edQuestion.requestFocus()

                    viewModel.addOption(binding.edQuestion.text.toString())
                    binding.edQuestion.text.clear()
                }
            } else if (binding.addQuestionLayout.visibility == View.GONE) {
                binding.addQuestionLayout.visibility = View.VISIBLE
                binding.edQuestion.requestFocus()
                input.showSoftInput(binding.edQuestion, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        // Closes the editor and discards its text without adding an option.
        binding.btnRemoveQuestion.setOnClickListener {
            binding.addQuestionLayout.visibility = View.GONE
            binding.edQuestion.text.clear()

            input.hideSoftInputFromWindow(binding.edQuestion.windowToken, 0)
        }

        // Commits and closes in one step; if the text is blank the keyboard still hides but the
        // editor stays open.
        btnAddOk.setOnClickListener {
            input.hideSoftInputFromWindow(binding.edQuestion.windowToken, 0)

            if (!binding.edQuestion.text.isBlank()) {
                viewModel.addOption(binding.edQuestion.text.toString())
                binding.addQuestionLayout.visibility = View.GONE
                binding.edQuestion.text.clear()
            }
        }

        // Lets the focused description field scroll on its own instead of the parent
        inputDescription2.setOnTouchListener(object : View.OnTouchListener {
            // While the field has focus the parent may not intercept touches, so a drag scrolls
            // the text rather than the page; ACTION_SCROLL gives control back to the parent and is
            // consumed. Without focus the event passes through untouched.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (inputDescription2.hasFocus()) {
                    v!!.parent.requestDisallowInterceptTouchEvent(true);
                    when (event!!.action.and(MotionEvent.ACTION_MASK)) {
                        MotionEvent.ACTION_SCROLL -> {
                            v.parent.requestDisallowInterceptTouchEvent(false);
                            return true;
                        }
                    }
                }else {
                    return false
                }

                return false
            }
        })
    }

    // Only forwards the position; the redrawn list arrives through optionsObs.
    fun removeOption(position: Int){
        viewModel.deleteOption(position)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_new_post, menu);

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save ->{
                // With a blank question nothing is saved and the result of the superclass handler
                // is returned.
                if (!inputDescription2.text.isBlank()) {
                    // An option still being typed is committed first, so it is included in
                    // getOptionList below.
                    if (binding.addQuestionLayout.visibility == View.VISIBLE) {
                        input.hideSoftInputFromWindow(binding.edQuestion.windowToken, 0)

                        if (!binding.edQuestion.text.isBlank()) {
                            viewModel.addOption(binding.edQuestion.text.toString())
                            binding.addQuestionLayout.visibility = View.GONE
                            binding.edQuestion.text.clear()
                        }
                    }

                    val poll = Poll()
                    poll.question = inputDescription2.content()
                    poll.options = viewModel.getOptionList()
                    poll.senderId = UserHelper.getUid()
                    // savePostSuccess, observed in onCreate, closes the screen once this call
                    // reports success.
                    viewModel.savePoll(poll.serialize(true) as Map<String, Any>)
                    true
                }else super.onOptionsItemSelected(item)
            }
            else ->{
                super.onOptionsItemSelected(item)
            }
        }
    }

    // The toolbar up arrow behaves exactly like the back button.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
