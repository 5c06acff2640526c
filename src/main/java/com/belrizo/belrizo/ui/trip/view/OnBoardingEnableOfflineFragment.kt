/*
 * Last onboarding page, about Bluetooth. When it becomes visible and Bluetooth is already on, it
 * calls finishOnBoarding at once. Otherwise Enable turns Bluetooth on through CommonUtils and then
 * finishes, and Not now finishes with nothing changed.
 */
package com.belrizo.belrizo.ui.trip.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.OnBoardingFragment
import com.belrizo.belrizo.utils.CommonUtils

class OnBoardingEnableOfflineFragment : OnBoardingFragment() {

    companion object {
        /**
         * A new fragment on every access, like the location page.
         */
        val instance get() = OnBoardingEnableOfflineFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_enable_offline, container, false)
    }

    override fun isVisibleFragment() {
        if (CommonUtils.isBluetoothEnabled()) {
            finishOnBoarding()
        } else {
            requireView().findViewById<Button>(R.id.buttonEnable).setOnClickListener {
                // finishOnBoarding runs right after this call and does not wait to confirm the
                // adapter is on.
                CommonUtils.setBluetooth(true)
                finishOnBoarding()
            }
            requireView().findViewById<TextView>(R.id.labelNotNow).setOnClickListener {
                finishOnBoarding()
            }
        }
    }

}
