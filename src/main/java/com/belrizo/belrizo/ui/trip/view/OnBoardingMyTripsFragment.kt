/*
 * Loads the signed-in user's groups from Firestore, splits them into current, upcoming and past
 * trips by comparing the present moment with each trip's start and end dates, and shows one bucket
 * at a time in a list sorted by start date. isVisibleFragment starts the load each time the page
 * is shown, and the radio group then swaps which bucket the adapter holds. Tapping a trip stores
 * it through UserHelper, records membership in the Realtime Database, requests a voice access
 * token and advances to the next page.
 */
package com.belrizo.belrizo.ui.trip.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.OnBoardingFragment
import com.belrizo.belrizo.calls.classes.VoiceRegister
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.ui.trip.adapter.StringRecyclerAdapter

import java.util.ArrayList
import java.util.Date

class OnBoardingMyTripsFragment : OnBoardingFragment() {
    companion object {
        val instance get() = OnBoardingMyTripsFragment()
    }


    private val firebaseFirestore = FirebaseFirestore.getInstance()
    private val databaseReference: DatabaseReference = FirebaseDatabase.getInstance().reference
    private val usersDatabaseReference = databaseReference.child("users")


    /**
     * Built on first use; a click selects the trip, and company data is fetched only when the
     * trip's company string is not blank.
     */
    private val tripAdapter: StringRecyclerAdapter by lazy {
        StringRecyclerAdapter(xl = false, onClickItem = { trip ->
            setTrip(trip)
            trip.company.takeIf {
                it.isNotBlank()
            }?.run {
                FirebaseHelper.getInstance().getCompanyData(this)
            }
        })
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_my_trips, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.buttonBack).setOnClickListener {
            previousPage()
        }


        requireView().findViewById<RecyclerView>(R.id.recyclerTrips)
            .addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            )
        requireView().findViewById<RecyclerView>(R.id.recyclerTrips).adapter = tripAdapter

    }


    override fun isVisibleFragment() {
        requireView().findViewById<RelativeLayout>(R.id.progressBar)
            .visibility = View.VISIBLE
        setRecycler()
    }

    private fun setRecycler() {
        val now = Date()
        val tripsNow = ArrayList<Trip>() // 현재 여행 중
        val tripsUpcoming = ArrayList<Trip>() // 다가오는 여행
        val tripsPast = ArrayList<Trip>() // 완료 (과거)

        val reference = firebaseFirestore.collection("groups")

        // With no uid there is nothing to query, so the spinner is hidden here and the page does
        // not stay in its loading state.
        if (UserHelper.getUid().isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.progressBar)?.visibility = View.GONE
            return
        }

        // Filters on the boolean entry for this uid in the group's user_ids map; groups without
        // that entry are not returned.
        reference.whereLessThanOrEqualTo("user_ids.${UserHelper.getUid()}", true).get()
            .addOnCompleteListener { task ->
                if (view == null) return@addOnCompleteListener
                if (task.isSuccessful) {
                    task.result!!.documents.forEach {
                        // Documents that cannot be mapped are skipped; the id comes from the
                        // document itself, and setTrip ignores trips whose id is empty.
                        val trip = it.toObject(Trip::class.java) ?: return@forEach
                        trip.trip_id = it.id

                        // Both bounds are inclusive: with start 10, end 15 and now 12, now is at
                        // most end and at least start, so the trip is current; at now 8 it is
                        // upcoming, at now 16 past.
                        val isNow = now.compareTo(trip.endDate).let {
                            it <= 0 && now.compareTo(trip.startDate).let { it >= 0 }
                        }
                        when {
                            isNow -> tripsNow.add(trip)
                            now.compareTo(trip.startDate) < 0 -> tripsUpcoming.add(trip)
                            now.compareTo(trip.endDate) > 0 -> tripsPast.add(trip)
                        }
                    }
                    // Current trips are shown first; if the query fails, all three lists stay
                    // empty.
                    createJoinTripDialog(tripsNow)
                }
                // Set only after the query finishes, so the listener captures the filled lists;
                // each reload replaces it with one bound to the new lists.
                requireView().findViewById<RadioGroup>(R.id.rgTripSelector)
                    .setOnCheckedChangeListener { radioGroup, i ->
                        when (radioGroup.findViewById<RadioButton>(i)) {
                            requireView().findViewById<RadioButton>(R.id.rbNowTraveling) -> {
                                createJoinTripDialog(tripsNow)
                            }
                            requireView().findViewById<RadioButton>(R.id.rbUpcoming) -> {
                                createJoinTripDialog(tripsUpcoming)
                            }
                            requireView().findViewById<RadioButton>(R.id.rbPast) -> {
                                createJoinTripDialog(tripsPast)
                            }
                        }
                    }

            // Runs on success and on failure alike.
            requireView().findViewById<RelativeLayout>(R.id.progressBar)?.visibility = View.GONE
            }
    }

    private fun createJoinTripDialog(list: List<Trip>) {
        // Returns a new list ordered by ascending start date; the bucket itself is left unsorted.
        val sortedList = list.sortedBy { it.startDate }
        tripAdapter.setListData(sortedList)
    }

    internal fun setTrip(trip: Trip) {
        // A trip without an id does nothing, so the page does not advance.
        if (trip.trip_id.isNotEmpty()) {
            UserHelper.setTripData(trip)
            joinTrip(trip.trip_id)

            context?.let {
                VoiceRegister.retrieveAccessToken(it)
            }
            nextPage()
        }
    }

    private fun joinTrip(tripId: String) {
        UserHelper.tripId = tripId
        // Membership is written in both directions, as true under the user and "active" under the
        // group; neither write waits for or checks its result.
        usersDatabaseReference.child(UserHelper.getUid()).child("groups").child(tripId).setValue(true)
        databaseReference.child("groups").child(tripId).child("users").child(UserHelper.getUid())
            .setValue("active")
    }
}
