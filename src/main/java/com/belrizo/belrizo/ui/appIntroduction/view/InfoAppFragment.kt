/*
 * Renders one introduction page from a map passed through fragment arguments. newInstance packs
 * the map, total count and one-based position into a Bundle, and onCreate reads them back.
 * onViewCreated fills the title, the HTML subtitle and an optional image. When position equals
 * count, the page is treated as the last one and layoutTwo replaces layoutOne.
 */
package com.belrizo.belrizo.ui.appIntroduction.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.google.firebase.auth.FirebaseAuth
import com.belrizo.belrizo.R
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.home.view.HomeActivity
import com.belrizo.belrizo.ui.login.view.LoginActivity
import com.belrizo.belrizo.ui.trip.view.NewTripActivity
import com.belrizo.belrizo.utils.AppUtils

class InfoAppFragment: Fragment() {

    private val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()

    /**
     * Declared as String values, but the "image" entry actually holds an Int resource id.
     */
    private var info: HashMap<String, String> = hashMapOf()
    private var count: Int = -1
    /**
     * One-based, so it can be compared directly with count.
     */
    private var position: Int = -1

    companion object {
        fun newInstance(info: HashMap<String, Any>, count: Int, position: Int): InfoAppFragment {
            val fragment = InfoAppFragment()
            val arguments = Bundle()
            arguments.putSerializable(EXTRA_INFO, info)
            arguments.putInt(EXTRA_COUNT, count)
            arguments.putInt(EXTRA_POSITION, position)

            fragment.arguments = arguments

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        info = arguments?.getSerializable(EXTRA_INFO) as HashMap<String, String>
        // Falls back to -1 if arguments are absent.
        count = arguments?.getInt(EXTRA_COUNT) ?: -1
        position = arguments?.getInt(EXTRA_POSITION) ?: -1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_info_app, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tvTitle).text = info["title"]
        val s = info["subtitle"] as String
        AppUtils.setTextViewHTML(requireView().findViewById<TextView>(R.id.tvSubtitle), s)

        ((info as Map<String, Any>)["image"] as Int).also {
            if (it != -1) {
                requireView().findViewById<ImageView>(R.id.ivImage).setImageDrawable(resources.getDrawable(it))
            }
        }

        // For example, count 4 and position 4 mean this is the final page, which shows its title
        // in tvTitleTwo inside layoutTwo.
        if (count == position) {
            requireView().findViewById<TextView>(R.id.tvTitleTwo).text = info["title"]
            requireView().findViewById<ConstraintLayout>(R.id.layoutOne).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.layoutTwo).visibility = View.VISIBLE

        } else {
            requireView().findViewById<ConstraintLayout>(R.id.layoutOne).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.layoutTwo).visibility = View.GONE
        }
    }

    private fun goToLoginScreen() {
        if (firebaseAuth.currentUser != null) {
            if (UserHelper.tripId.isEmpty())
                goIntent(NewTripActivity::class.java, finish = true)
            else
                goIntent(HomeActivity::class.java, finish = true)
        } else
            goIntent(LoginActivity::class.java, finish = true)
    }
}
