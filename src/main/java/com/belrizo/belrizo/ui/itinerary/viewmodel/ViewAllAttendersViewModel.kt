/*
 * Builds the list of users shown for an activity, split into headed sections, and publishes it
 * through usersLiveData. Both builders read users and sub-groups from the global appStore state
 * and collect candidate users. They then merge those candidates with the activity's attendees and
 * flatten the groups into HeaderStandard rows, each followed by its UserStandard rows. The two
 * builders differ only in how they split the sections and in the debug logging. The shared
 * isAttending flag is copied into every header, so it has to be set before a builder runs.
 */
package com.belrizo.belrizo.ui.itinerary.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.AttenderLocationTrip
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.model.HeaderStandard
import com.belrizo.belrizo.model.StandardLocation
import com.belrizo.belrizo.model.UserStandard

class ViewAllAttendersViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Each HeaderStandard is followed by its section's UserStandard rows, and every build replaces
     * the whole list.
     */
    val usersLiveData = MutableLiveData<List<Any>>()
    var isAttending = false

    /**
     * Splits on membership in the shown set, so every shown user lands in the true section and
     * only attendees outside that set land in the false section.
     */
    fun getAllAttendersFromItinerary(activityTrip: ActivityTrip) {
        val usersFromStore = appStore.state.usersMap.mapValues { entry ->
            true
        }.toMutableMap()

        val usersFromTrip = mutableMapOf<String, Boolean>()

        usersFromTrip.putAll(activityTrip.users)
        // Sub-group ids missing from subGroupsMap are skipped, and the members of the other
        // sub-groups are added on top of the activity's own users.
        if (activityTrip.groups.isNotEmpty()) {
            activityTrip.groups.keys.forEach { id ->
                appStore.state.subGroupsMap[id]?.let { subGroupTrip ->
                    subGroupTrip.user_ids.keys.forEach { id ->
                        usersFromTrip[id] = true
                    }
                }
            }
        }

        // Group activities list every known user; others only the invited users and sub-group members
        val usersShow = if (activityTrip.isGroup()) usersFromStore else usersFromTrip

        val usersWithInfoMap = mutableMapOf<String, Any>()
        val attendersTrips = activityTrip.attendees
        // The copy leaves the chosen candidate map untouched, and removing the attendee ids keeps
        // each id once in the merged map.
        val notAttendersWithoutLocation = HashMap(usersShow)
        attendersTrips.forEach { (id, _) ->
            notAttendersWithoutLocation.remove(id)
        }
        // Map plus keeps the left map's order, so attendees come first; their values may carry a
        // location, while the other entries hold only Boolean true.
        usersWithInfoMap.putAll(attendersTrips + notAttendersWithoutLocation)

        // Example: shown {a, b, c} and attendees {b, d} give true → [b, a, c] and false → [d].
        // groupBy keeps first-seen order.
        val usersGroupedByAttendingStatus = usersWithInfoMap.keys.groupBy { key ->
            usersShow.containsKey(key)
        }

        val finalList = mutableListOf<Any>()

        usersGroupedByAttendingStatus.forEach { entry ->
            finalList.add(HeaderStandard(entry.key, entry.value.count(), isAttending))
            entry.value.forEach { id ->
                val user = appStore.state.usersMap[id]
                // Only AttenderLocationTrip values yield a location; the Boolean entries of
                // non-attenders give null.
                val location = when (val location = usersWithInfoMap[id]) {
                    is AttenderLocationTrip -> StandardLocation.fromAttenderLocation(location)
                    else -> null
                }
                // Name, connection and nearby status are null when the id is absent from usersMap.
                finalList.add(UserStandard(activityTrip.id, id, user?.name, location, user?.connected, user?.isNearby))
            }
        }

        Log.d("ViewALL", "finalList")
        finalList.forEach {
            when (it) {
                is UserStandard -> Log.d("ViewALL", "\tid: ${it.key}, name: ${it.name}")
                is HeaderStandard -> Log.d("ViewALL", "\tisAttending: ${it.isAttending}, attQuantity: ${it.attQuantity}")
            }
        }

        // LiveData's value setter must be called on the main thread.
        usersLiveData.value = finalList
    }

    fun getAllChecksFromItinerary(activityTrip: ActivityTrip) {
        val usersFromStore = appStore.state.usersMap.mapValues { entry ->
            true
        }.toMutableMap()

        val usersFromTrip = mutableMapOf<String, Boolean>()

        usersFromTrip.putAll(activityTrip.users)
        if (activityTrip.groups.isNotEmpty()) {
            activityTrip.groups.keys.forEach { id ->
                appStore.state.subGroupsMap[id]?.let { subGroupTrip ->
                    subGroupTrip.user_ids.keys.forEach { id ->
                        usersFromTrip[id] = true
                    }
                }
            }
        }

        // Group activities list every known user; others only the invited users and sub-group members
        val usersShow = if (activityTrip.isGroup()) usersFromStore else usersFromTrip

        val usersWithInfoMap = mutableMapOf<String, Any>()
        val attendersTrips = activityTrip.attendees
        val notAttendersWithoutLocation = HashMap(usersShow)
        attendersTrips.forEach { (id, _) ->
            notAttendersWithoutLocation.remove(id)
        }
        usersWithInfoMap.putAll(attendersTrips + notAttendersWithoutLocation)

        // Example: shown {a, b, c} and attendees {b, d} give true → [b, d] and false → [a, c].
        val usersGroupedByAttendingStatus = usersWithInfoMap.keys.groupBy { key ->
            activityTrip.attendees.containsKey(key)
        }

        val finalList = mutableListOf<Any>()

        usersGroupedByAttendingStatus.forEach { entry ->
            finalList.add(HeaderStandard(entry.key, entry.value.count(), isAttending))
            entry.value.forEach { id ->
                val user = appStore.state.usersMap[id]
                val location = when (val location = usersWithInfoMap[id]) {
                    is AttenderLocationTrip -> StandardLocation.fromAttenderLocation(location)
                    else -> null
                }
                finalList.add(UserStandard(activityTrip.id, id, user?.name, location, user?.connected, user?.isNearby))
            }
        }

        usersLiveData.value = finalList
    }
}
