/*
 * Shows the trip held by UserHelper as an onboarding page, with its start and end dates and its
 * description, and a button that moves to the next page. The texts are read once, when the view is
 * inflated, so a trip stored later appears only after the view is built again.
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
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.utils.DateUtils

class OnBoardingEnterTripFragment : OnBoardingFragment() {


    companion object {
        /**
         * A new fragment on every call, so each pager hosts its own.
         */
        fun getInstance(): OnBoardingEnterTripFragment {
            return OnBoardingEnterTripFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_onboarding_enter_trip, container, false)

        view.findViewById<TextView>(R.id.labelDates).text = setDates()
        view.findViewById<TextView>(R.id.labelTripDescription).text = setDescription()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btnNext).setOnClickListener {
            nextPage()
        }
    }

    private fun setDescription(): String? {
        return  UserHelper.getTripData().description
    }

    private fun setDates(): String? {
        val tripData: Trip = UserHelper.getTripData()
        // Both dates go through DateUtils.getSlashDateByDate and fill the two slots of the
        // trip_dates string resource.
        return String.format(getString(R.string.trip_dates), DateUtils.getSlashDateByDate(tripData.startDate), DateUtils.getSlashDateByDate(tripData.endDate))
    }
}
