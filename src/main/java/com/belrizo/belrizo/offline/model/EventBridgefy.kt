/*
 * Turns locally stored events into a flat, transferable model and from there into a Firestore
 * field map. The companion's fetchEventDataFrom reads the app store's events map, keeps only
 * events that pass its time filter, and copies each one into an EventBridgefy keyed by its id.
 * toFirebase then writes one instance out as a map, with the location as a nested sub-map.
 */
package com.belrizo.belrizo.offline.model

import com.google.firebase.firestore.FieldValue
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.model.Event
import timber.log.Timber
import java.util.Date
import java.util.HashMap
import java.util.TimeZone

/**
 * Mirrors Event field for field, but stores modified and server_modified as epoch milliseconds
 * instead of Date.
 */
data class EventBridgefy(
        var name: String,
        var modified: Long,
        var deleted: Boolean,
        var description: String?,
        var isHotel: Boolean,
        var server_modified: Long?,
        var time_zone: TimeZone?,
        var users: HashMap<String, Boolean>?,
        var files: HashMap<String, String>?,
        var duration: Long?,
        var privacy: Long,
        var feedback: Boolean,
        var attendance: Boolean,
        var alarm: Boolean,
        var reminder: Long?,
        var id: String?,
        var location: ItineraryLocationBridgefy) {

    fun toFirebase(): MutableMap<String, Any?> {
        val itinerary = mutableMapOf<String, Any?>()
        itinerary["hotel"] = isHotel
        itinerary["name"] = name
        itinerary["description"] = description
        itinerary["time_zone"] = time_zone
        itinerary["modified"] = modified
        // A null server_modified becomes FieldValue.serverTimestamp(), so Firestore fills in its
        // own time when the map is written.
        itinerary["server_modified"] = this.server_modified ?: FieldValue.serverTimestamp()
        itinerary["attendance"] = attendance
        itinerary["feedback"] = feedback
        itinerary["privacy"] = privacy
        itinerary["alarm"] = alarm
        itinerary["reminder"] = reminder
        itinerary["duration"] = duration
        itinerary["files"] = files
        itinerary["users"] = users

        val location = mutableMapOf<String, Any?>()
        location["date"] = this.location.date
        location["name"] = this.location.name
        // The !! throws a NullPointerException when the location has no address, so toFirebase
        // needs an address to be set.
        location["address"] = this.location.address!!
        // When coordinates are null, the key is left out of the map rather than written with a
        // null value.
        if (this.location.coordinates != null) {
            location["coordinates"] = this.location.coordinates!!
        }
        itinerary["location"] = location

        return itinerary
    }

    companion object {

        // region FETCH DATA
        fun fetchEventDataFrom(milliSeconds: Long, serverUpdate: Long?): HashMap<String, EventBridgefy> {
            // milliSeconds is a lower bound on the local modified time, so an event modified at
            // 2000 passes when milliSeconds is 1000.
            val date = Date(milliSeconds)
            val posts = HashMap<String, EventBridgefy>()

            val events = appStore.state.eventsMap
            // An event passes if its serverModified is null, or if it is later than serverUpdate.
            // When serverModified is set, serverUpdate must be non-null, or its !! throws.
            for (entry in events.entries) {
                // Only events changed locally after the given time and not yet synced past the server update
                if ((date < entry.value.modified)
                        && (entry.value.serverModified == null
                                || entry.value.serverModified!! > Date(serverUpdate!!))) {
                    // The cast is to Event, and `with` lets the constructor arguments below read
                    // that event's fields directly.
                    with((entry.value as Event)) {
                        val bridgefyEvent = EventBridgefy(
                                name = name,
                                modified = modified.time,
                                deleted = deleted,
                                description = description,
                                isHotel = isHotel,
                                server_modified = serverModified?.time,
                                time_zone = timeZone,
                                users = users,
                                files = files,
                                duration = duration,
                                privacy = privacy,
                                feedback = feedback,
                                attendance = attendance,
                                alarm = alarm,
                                reminder = reminder,
                                id = id,
                                location = ItineraryLocationBridgefy(location)
                        )
                        // Events with a null id are skipped. Two events with the same id would
                        // leave only the later one in the map.
                        this.id?.let {
                            posts[it] = bridgefyEvent
                            Timber.d("BridgefyMessage => fetching post: ${bridgefyEvent.id}")
                        }
                    }
                }
            }
            // Returns an empty map when the store has no events or none pass the filter.
            return posts
        }

        // endregion
    }
}
