/*
 * Runs the first-launch introduction screen: a four-page pager built from local string and
 * drawable resources, a skip/continue button, and a terms layout with cancel and accept actions.
 * Finishing the pager or accepting the terms sets UserHelper.appIntroductionDone and routes the
 * user. A signed-in user goes to NewTripActivity or HomeActivity depending on UserHelper.tripId,
 * and anyone else goes to LoginActivity. The back key and taps on the terms layout close that
 * layout and bring the pager back before the activity itself handles back.
 */
package com.belrizo.belrizo.ui.appIntroduction.view

import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.google.firebase.auth.FirebaseAuth
import com.belrizo.belrizo.R
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.appIntroduction.adapter.IntroductionAdapter
import com.belrizo.belrizo.ui.home.view.HomeActivity
import com.belrizo.belrizo.ui.login.view.LoginActivity
import com.belrizo.belrizo.ui.trip.view.NewTripActivity
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.AppUtils
import kotlinx.android.synthetic.main.fragment_app_introduction.*

open class AppIntroductionActivity: AppCompatActivity() {

    // mockList appends to this list on every call, so it must run only once per activity. onCreate
    // calls it a single time.
    private val pagesList: ArrayList<HashMap<String, Any>> = arrayListOf()
    private val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()
    // This is lazy so the adapter is built only when first used in onCreate, after the activity
    // has its fragment manager.
    private val adapter by lazy { IntroductionAdapter(supportFragmentManager) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)

        setContentView(R.layout.fragment_app_introduction)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // Data is set before the adapter is attached, so the pager sees all four pages on its
        // first layout.
        adapter.setData(mockList())
        viewPagerIntroduction.adapter = adapter
        viewPagerIntroduction.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {

                // On the last page (index 3 of 4), the button reads "continue" instead of "skip".
                if (position == adapter.count - 1) {
                    btnSkip.text = getString(R.string.btn_continue)
                } else
                    btnSkip.text = getString(R.string.label_skip)
            }

        })

        tvSubtitle3.setLinkTextColor(resources.getColor(R.color.colorAccent))
        layoutTerms.setOnClickListener {
            if (layoutTerms.visibility == View.VISIBLE) {
                layoutTerms.visibility = View.GONE
                viewPagerIntroduction.visibility = View.VISIBLE
            }
        }

        val rules = getString(R.string.app_intro_four)
        AppUtils.setTextViewHTML(tvSubtitle3, rules)

        btnSkip.setOnClickListener {
            // On the last page this marks the intro done and leaves. Otherwise it sets currentItem
            // to count (4), one past the last index. ViewPager clamps that to index 3, so "skip"
            // jumps straight to the final page.
            if (viewPagerIntroduction.currentItem == adapter.count - 1) {
                UserHelper.appIntroductionDone = true
                goToLoginScreen()
            } else
                viewPagerIntroduction.currentItem = adapter.count
        }

        btnCancelTerms.setOnClickListener {
            layoutTerms.visibility = View.GONE
            viewPagerIntroduction.visibility = View.VISIBLE
        }

        // Accepting the terms completes the intro the same way the pager's continue button does.
        acceptTerms.setOnClickListener {
            UserHelper.appIntroductionDone = true
            goToLoginScreen()
        }
    }

    private fun mockList(): List<HashMap<String, Any>> {
        val hashOne = hashMapOf<String, Any>(
            "title" to getString(R.string.label_stay_on_the_loop),
            "subtitle" to getString(R.string.app_intro_one),
            "image" to R.drawable.ic_intro_1
        )

        val hashTwo = hashMapOf<String, Any>(
            "title" to getString(R.string.label_always_find_your_way),
            "subtitle" to getString(R.string.app_intro_two),
            "image" to R.drawable.ic_intro_2
        )

        val hashThree = hashMapOf<String, Any>(
            "title" to getString(R.string.label_connect_offline),
            "subtitle" to getString(R.string.app_intro_three),
            "image" to R.drawable.ic_intro_3

        )

        // The last page has an empty subtitle and an image of -1. The fragment skips setting an
        // image for -1, and because this page is last it shows the fragment's second layout.
        val hashFour = hashMapOf<String, Any>(
            "title" to getString(R.string.label_community_guidelines),
            "subtitle" to "",
            "image" to -1
        )

        pagesList.add(hashOne)
        pagesList.add(hashTwo)
        pagesList.add(hashThree)
        pagesList.add(hashFour)

        return pagesList
    }

    // Routing order: a signed-in user with an empty tripId goes to NewTripActivity, a signed-in
    // user with a trip goes to HomeActivity, and a signed-out user goes to LoginActivity. Each
    // call passes finish = true.
    private fun goToLoginScreen() {
        if (firebaseAuth.currentUser != null) {
            if (UserHelper.tripId.isEmpty())
                goIntent(NewTripActivity::class.java, finish = true)
            else
                goIntent(HomeActivity::class.java, finish = true)
        } else
            goIntent(LoginActivity::class.java, finish = true)
    }

    // If the terms layout is showing, back only hides it and restores the pager; otherwise default
    // back handling runs.
    override fun onBackPressed() {
        if (layoutTerms.visibility == View.VISIBLE) {
            layoutTerms.visibility = View.GONE
            viewPagerIntroduction.visibility = View.VISIBLE
        } else {
            super.onBackPressed()
        }

    }
}
