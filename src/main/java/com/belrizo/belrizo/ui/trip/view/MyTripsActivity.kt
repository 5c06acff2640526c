/*
 * Loads the current user's trips from the Firestore "groups" collection and sorts each one into
 * current, upcoming or past by comparing its dates with the time the load began. The current list
 * is shown first, and the radio group switches between the three lists once the load finishes.
 * Tapping a trip stores it as the active trip, records the membership in the Realtime Database on
 * both the user and the group side, and opens onboarding.
 */
package com.belrizo.belrizo.ui.trip.view

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.belrizo.belrizo.R
import com.belrizo.belrizo.calls.classes.VoiceRegister
import com.belrizo.belrizo.extension.goIntent
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.ui.trip.adapter.StringRecyclerAdapter
import kotlinx.android.synthetic.main.activity_my_trips.*
import java.util.Date

class MyTripsActivity : AppCompatActivity() {
    private val firebaseFirestore = FirebaseFirestore.getInstance()
    private val databaseReference = FirebaseDatabase.getInstance().reference
    private val usersDatabaseReference = databaseReference.child("users")

    /**
     * The adapter is lazy so that it is built on first use in onCreate; a click runs setTrip first
     * and fetches company data only when the trip names a company.
     */
    private val tripAdapter by lazy {
        StringRecyclerAdapter(true) {
            setTrip(it)
            if (it.company.isNotBlank()) {
                FirebaseHelper.getInstance().getCompanyData(it.company)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_trips)

        recyclerTrips.adapter = tripAdapter
        setRecycler()
    }

    private fun setRecycler() {
        val now: Date = Date()
        val mutableTripListTN = ArrayList<Trip>()
        val mutableTripListUpc = ArrayList<Trip>()
        val mutableTripListPast = ArrayList<Trip>()

        val tripReference = firebaseFirestore.collection("groups") as CollectionReference
        // With no signed-in uid, no query is made, so the list stays empty and the radio group
        // never gets a listener.
        if(UserHelper.uid.isEmpty()) {
            progressBar?.visibility = View.GONE
            return
        }
        // The query filters on this user's entry inside each group's user_ids map.
        val userReference = tripReference.whereLessThanOrEqualTo("user_ids." + UserHelper.uid, true)


        // The radio listener is attached inside this callback even when the load fails, so
        // switching tabs before loading completes does nothing, and after a failure every tab
        // shows an empty list.
        userReference.get().addOnCompleteListener {
            if(it.isSuccessful) {
                var result = it.result!!

                // Sort trips into current, upcoming and past by their dates
                for (doc in result.documents) {
                    val user: Trip? = doc.toObject(Trip::class.java)
                    if(user != null) {
                        user.trip_id = doc.id
                        val startD = user.startDate;
                        // Both bounds are inclusive, so a trip whose end is exactly now still
                        // counts as current; a trip whose dates match no branch is left out of all
                        // three lists.
                        if (now.compareTo(user.endDate) <= 0 && now.compareTo(startD) >= 0)
                            mutableTripListTN.add(user)
                        else if (now.compareTo(user.startDate) < 0)
                            mutableTripListUpc.add(user)
                        else if (now.compareTo(user.endDate) > 0)
                            mutableTripListPast.add(user)
                    }
                }
                // The current trips are shown by default, in line with a radio button for now
                // traveling presumably being preselected.
                createJoinTripDialog(mutableTripListTN)
            } else {
                Toast.makeText(this@MyTripsActivity,
                        it.exception?.localizedMessage ?: "Could not load trips",
                        Toast.LENGTH_LONG).show()
            }

            rgTripSelector.setOnCheckedChangeListener { radioGroup, i ->
                val rb = radioGroup.findViewById<RadioButton>(i)
                when (rb) {
                    rbNowTraveling -> {
                        createJoinTripDialog(mutableTripListTN)
                    }
                    rbUpcoming -> {
                        createJoinTripDialog(mutableTripListUpc)
                    }
                    rbPast -> {
                        createJoinTripDialog(mutableTripListPast)
                    }
                }
            }
            progressBar?.visibility = View.GONE
        }
    }

    private fun createJoinTripDialog(list: ArrayList<Trip>) {

        // sortedBy returns a new list in ascending start order, so the lists held by the radio
        // listener are never reordered.
        tripAdapter.setListData(list.sortedBy { it.startDate })
    }

    /**
     * A trip without an id is ignored; otherwise it is stored, joined, and a voice access token is
     * requested before onboarding is opened.
     */
    fun setTrip(trip: Trip) {
        if (trip.trip_id.isNotEmpty()) {
            UserHelper.setTripData(trip)
            joinTrip(trip.trip_id)
            VoiceRegister.retrieveAccessToken(this)
            goIntent(OnBoardingActivity::class.java)
        }
    }

    /**
     * Both writes are made without completion listeners, so any failure goes unreported here; they
     * mark the user under users/uid/groups and set the user as "active" under groups/code/users.
     */
    private fun joinTrip(sessionCode: String) {
        UserHelper.setTripId(sessionCode)
        usersDatabaseReference
                .child(UserHelper.uid)
                .child("groups")
                .child(sessionCode)
                .setValue(true)
        databaseReference
                .child("groups")
                .child(sessionCode)
                .child("users")
                .child(UserHelper.uid)
                .setValue("active")
    }
}
