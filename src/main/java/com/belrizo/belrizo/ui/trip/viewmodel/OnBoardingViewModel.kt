/*
 * Supplies a shorter onboarding flow and the move to the home screen once a trip has been joined.
 * The page list has four pages, without the my-trips page. Navigation clears the whole task, so
 * HomeActivity becomes its only activity.
 */
package com.belrizo.belrizo.ui.trip.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.belrizo.belrizo.base.BaseViewModel
import com.belrizo.belrizo.base.OnBoardingFragment
import com.belrizo.belrizo.ui.home.view.HomeActivity
import com.belrizo.belrizo.ui.trip.view.OnBoardingEnableLocationFragment
import com.belrizo.belrizo.ui.trip.view.OnBoardingEnableOfflineFragment
import com.belrizo.belrizo.ui.trip.view.OnBoardingEnterTripFragment
import com.belrizo.belrizo.ui.trip.view.OnBoardingMyMapsFragment

class OnBoardingViewModel: BaseViewModel() {
    var logs = false
    val visible = MutableLiveData<Boolean>()

    /**
     * Built again on each read: enter trip, enable location, my maps with external_attach set to
     * false, then enable offline.
     */
    val listOnBoarding: List<OnBoardingFragment>
        get() {
            val onBoardingFragmentTrips = OnBoardingMyMapsFragment.instance
            val bundle = Bundle()
            bundle.putBoolean("external_attach", false)
            onBoardingFragmentTrips.arguments = bundle
            val list = ArrayList<OnBoardingFragment>()
            list.add(OnBoardingEnterTripFragment.getInstance())
            list.add(OnBoardingEnableLocationFragment.instance)
            list.add(onBoardingFragmentTrips)
            list.add(OnBoardingEnableOfflineFragment.instance)
            return list
        }

    /**
     * new_user is passed through and joined is always true.
     */
    fun gotoHomeActivity(activity: Activity, newUser: Boolean) {
        val i = Intent(activity, HomeActivity::class.java)
        i.putExtra("new_user", newUser)
        i.putExtra("joined", true)
        // clear the back stack and start home in a fresh task
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(i)
        activity.finish()
    }

}
