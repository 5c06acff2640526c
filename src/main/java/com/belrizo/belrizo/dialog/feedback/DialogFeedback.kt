/*
 * Shows a feedback dialog for one itinerary, whose id arrives in the arguments under
 * EXTRA_ITINERARY_ID. onCreateView styles the window and inflates a data-bound layout.
 * onViewCreated hands the binding the view model and id, then asks the view model for the prompt
 * text. It observes two LiveData streams: new label text updates labelHowAbout, and any
 * successFeedback value closes the dialog.
 */
package com.belrizo.belrizo.dialog.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.ColorDrawable
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.belrizo.belrizo.R
import com.belrizo.belrizo.databinding.FragmentDialogFeedbackBinding
import com.belrizo.belrizo.dialog.feedback.viewmodel.DialogFeedbackViewModel

class DialogFeedback : DialogFragment() {

    /**
     * Scoped to this fragment, so it keeps its state across configuration changes; lazy defers the
     * lookup until onViewCreated.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this)
                .get(DialogFeedbackViewModel::class.java)
    }

    lateinit var binding: FragmentDialogFeedbackBinding

    private val itineraryId: String by lazy {
        arguments?.getString(EXTRA_ITINERARY_ID) ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.ThemeOverlay_Material_Light)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent drawable replaces the default window background, so only the layout's own
        // background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_dialog_feedback, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        binding.itineraryId = itineraryId
        // The resulting text comes back through labelHowAbout, observed below.
        viewModel.setLabelHowAboutItinerary(itineraryId)

        // Using viewLifecycleOwner ties both observers to the view, so they stop when it is
        // destroyed and are not added twice when it is recreated.
        viewModel.successFeedback.observe(viewLifecycleOwner, Observer {
            dismiss()
        })

        viewModel.labelHowAbout.observe(viewLifecycleOwner, Observer {
            binding.labelHowAbout.text = it
        })
    }

}
