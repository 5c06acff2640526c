/*
 * Shows the onboarding pager for the current trip: it applies theme colors, binds the layout to
 * the view model, fills in the trip name and header image, and keeps a progress overlay up for
 * 1500 ms before attaching the pager adapter. The adapter is built lazily from
 * viewModel.listOnBoarding with a callback that gets a page index and a last flag. When last is
 * true, control passes to viewModel.gotoHomeActivity along with the "new_user" extra. Otherwise
 * the pager jumps to that index.
 */
package com.belrizo.belrizo.ui.trip.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.belrizo.belrizo.R
import com.belrizo.belrizo.databinding.ActivityOnBoardingBinding
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.trip.adapter.OnBoardingAdapter
import com.belrizo.belrizo.ui.trip.viewmodel.OnBoardingViewModel
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.widget.CustomViewPager
import org.koin.android.viewmodel.ext.android.viewModel

class OnBoardingActivity : AppCompatActivity() {
    internal val viewModel: OnBoardingViewModel by viewModel()
    /**
     * Lazy, so the adapter and its page list are first built inside the delayed runnable in
     * onCreate, after binding.
     */
    private val adapter by lazy {
        OnBoardingAdapter(
            supportFragmentManager,
            viewModel.listOnBoarding
        ) { index, last ->
            if (last){
                // Defaults to false when the launching intent carries no "new_user" extra.
                val isNewUser = intent.getBooleanExtra("new_user", false)
                viewModel.gotoHomeActivity(this, isNewUser)
            }else{
                // Posts the page change as a later message on this thread, so setCurrentItem runs
                // after the callback has returned; false turns off the scroll animation.
                Handler().post {
                    findViewById<CustomViewPager>(R.id.viewPagerOnBoarding)
                        .setCurrentItem(index, false)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeColors(this)
        val binding = DataBindingUtil.setContentView<ActivityOnBoardingBinding>(
            this,
            R.layout.activity_on_boarding
        )

        binding.viewModel = viewModel
        // Needed so LiveData-backed expressions in the layout refresh while this activity is
        // active.
        binding.lifecycleOwner = this

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val tripData = UserHelper.getTripData()
        findViewById<TextView>(R.id.tvTripName).text = tripData.name
        findViewById<RelativeLayout>(R.id.progressBar).visibility = View.VISIBLE

        // Load header image
        CommonUtils.loadHeader(findViewById<ImageView>(R.id.ivOBackground), tripData)

        // For the first 1500 ms only the overlay shows and the pager has no adapter, so no page
        // callbacks can fire yet.
        Handler(Looper.getMainLooper()).postDelayed({
            findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
            findViewById<CustomViewPager>(R.id.viewPagerOnBoarding).adapter = adapter
        }, 1500)

    }

}
