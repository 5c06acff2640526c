/*
 * Shows a two-button alert whose title, subtitle and button labels come from the arguments Bundle
 * that instance() builds, and reports which button was pressed through a callback. instance()
 * packs string resource ids and a literal subtitle into the Bundle and stores the listener on the
 * new fragment. onViewCreated then reads the lazy labels, fills the layout and wires both buttons.
 * Each click passes BUTTON_OK or BUTTON_CANCEL to the listener and then calls finish().
 */
package com.belrizo.belrizo.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseFragment
import com.belrizo.belrizo.extension.finish

class SweetAlertDialogFragment : BaseFragment() {

    override fun resourceView(): Int = R.layout.dialog_alert_custom

    /**
     * Lazy, so the Bundle is first read in onViewCreated, after instance() has set arguments; with
     * no Bundle the label falls back to LABEL_MOCK.
     */
    private val title: String by lazy {
        getString(arguments?.getInt(EXTRA_LABEL_TITLE) ?: LABEL_MOCK)
    }

    /**
     * Unlike the other labels this is literal text, not a resource id, and a missing Bundle gives
     * an empty subtitle.
     */
    private val subTitle: String by lazy {
        arguments?.getString(EXTRA_LABEL_SUBTITLE) ?: ""
    }

    private val labelOk: String by lazy {
        getString(arguments?.getInt(EXTRA_LABEL_BUTTON_OK) ?: LABEL_MOCK)
    }

    private val labelCancel: String by lazy {
        getString(arguments?.getInt(EXTRA_LABEL_BUTTON_CANCEL) ?: LABEL_MOCK)
    }

    /**
     * Held only on this instance, not in the Bundle; the ?. calls below let a click still reach
     * finish() when it is unset.
     */
    var listener: ((Int) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.labelTitle).text = title
        requireView().findViewById<TextView>(R.id.labelSubTitle).text = subTitle
        requireView().findViewById<TextView>(R.id.buttonOk).text = labelOk
        requireView().findViewById<Button>(R.id.buttonCancel).text = labelCancel

        // The listener is invoked before finish(), so the caller receives the choice first.
        requireView().findViewById<TextView>(R.id.buttonOk).setOnClickListener {
            listener?.invoke(BUTTON_OK)
            finish()
        }

        requireView().findViewById<Button>(R.id.buttonCancel).setOnClickListener {
            listener?.invoke(BUTTON_CANCEL)
            finish()
        }
    }

    companion object {
        private val LABEL_MOCK = R.string.label_mock

        const val EXTRA_LABEL_TITLE = "extra_label_title"
        const val EXTRA_LABEL_SUBTITLE = "extra_label_subtitle"
        const val EXTRA_LABEL_BUTTON_OK = "extra_label_button_ok"
        const val EXTRA_LABEL_BUTTON_CANCEL = "extra_label_button_cancel"

        /**
         * Every label has a default, so a caller passing only a title id and a listener gets
         * LABEL_MOCK on both buttons and an empty subtitle.
         */
        fun instance(
            @StringRes labelTitle: Int = LABEL_MOCK,
            labelSubtitle: String = "",
            @StringRes labelButtonOk: Int = LABEL_MOCK,
            @StringRes labelButtonCancel: Int = LABEL_MOCK,
            listener: (Int) -> Unit
        ): SweetAlertDialogFragment {
            return SweetAlertDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_LABEL_TITLE, labelTitle)
                    putString(EXTRA_LABEL_SUBTITLE, labelSubtitle)
                    putInt(EXTRA_LABEL_BUTTON_OK, labelButtonOk)
                    putInt(EXTRA_LABEL_BUTTON_CANCEL, labelButtonCancel)
                }
                this.listener = listener
            }
        }

    }
}
