/*
 * Filters Flight documents the same way as events and starts flight-data downloads for each
 * visible one. A visible flight is stored under its key in both eventsMap, shared with the other
 * itinerary callbacks, and flightsMap. removeItem clears both maps, so a flight hidden or deleted
 * by an update vanishes from each of them. showData passes everything in eventsMap to the
 * listener.
 */
package com.belrizo.belrizo.callbacks

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.listener.BaseFirebaseListener
import com.belrizo.belrizo.model.Flight
import com.belrizo.belrizo.model.Itinerary
import com.belrizo.belrizo.model.ItineraryPrivacy
import com.belrizo.belrizo.ui.newactivity.newflight.API.FlightStatsApi
import com.belrizo.belrizo.utils.DateUtils
import com.belrizo.belrizo.utils.FileUtils
import java.io.File
import java.text.SimpleDateFormat

class ItineraryFlightsCallback(val listener: (List<Itinerary>) -> Unit): BaseFirebaseListener<Flight>() {
    override fun getValue(data: QueryDocumentSnapshot): Flight = Flight(data.id, data.data)
    override fun lastDocument(documentSnapshot: DocumentSnapshot) {
        //Ignored
    }

    override fun addOrModifiedItem(data: Flight, key: String) {
        if (!data.deleted && (canSeeItinerary(data) || userIsAdmin())) {
            appStore.state.eventsMap[key] = data
            appStore.state.flightsMap[key] = data

            // The request date is departureDate written as a four-digit year, two-digit month and
            // two-digit day separated by slashes, using the device's default locale and time zone.
            val anyDate = SimpleDateFormat("yyyy/MM/dd").format(data.departureDate)

            // The status request is gated on startDate, while the request itself carries the
            // formatted departureDate.
            if (DateUtils.canCheckFlightStatus(data.startDate)) {
                // The result callback is empty, so nothing returned by this request reaches the
                // store here.
                FlightStatsApi.DownloadFlightStatus(anyDate, data.carrier, data.flightNumber, data.departureAirport,
                        key) { _ -> }
            }

            // The schedule request is skipped once "<key>-schedule.json" exists in the "flights"
            // folder, so it is keyed per flight document.
            val schedulesDirectory = File(AppCore.instance.baseContext.filesDir, "flights")
            if (!FileUtils.validateExistsFile(key + "-schedule.json", schedulesDirectory)) {
                FlightStatsApi.DownloadFlightInfo(anyDate, data.carrier, data.flightNumber,
                        key) { _, _, _ -> }
            }
        } else {
            // Removing from both maps keeps them consistent when a flight becomes deleted or
            // private.
            removeItem(key)
        }
    }

    override fun removeItem(key: String) {
        appStore.state.eventsMap.remove(key)
        appStore.state.flightsMap.remove(key)
    }

    override fun showData() {
        listener(appStore.state.eventsMap.values.toList())
    }

    private fun canSeeItinerary(data: Flight) : Boolean = when {
        data.privacy == ItineraryPrivacy.group.type -> true
        data.privacy == ItineraryPrivacy.public.type -> true
        data.privacy == ItineraryPrivacy.private.type -> when {
            data.users.containsKey(UserHelper.uid) -> true
            else -> false
        }
        else -> true
    }

    private fun userIsAdmin() : Boolean = UserHelper.tripData.user_ids[UserHelper.uid] == true
}
