/*
 * Declares the data operations behind a trip's activities, files, travelers, contacts and
 * subgroups. The observe methods return nothing; each result, or a Failure, is posted into the
 * caller's MutableLiveData, and progress goes through a separate State LiveData. The caller owns
 * both LiveData objects and reads from them. The create and update methods return no result at
 * all. Only getInitialActivities suspends and hands its list straight back as an Either.
 */
package com.belrizo.domain.repositories

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.ContactTrip
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.entities.SubGroupTrip
import com.belrizo.domain.entities.TravelTrip
import com.belrizo.domain.entities.TripUser
import com.belrizo.domain.usecases.AdminFilesResult
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State
import com.belrizo.domain.usecases.settings.UserRequestResult

interface ActivityRepository {
    fun observeActivityTrip(
        context: Context,
        liveData: MutableLiveData<Either<Failure, ActivityTrip>>,
        liveState: MutableLiveData<State>,
        tripId: String
    )

    fun observeAdminFiles(
        liveData: MutableLiveData<Either<Failure, AdminFilesResult>>,
        liveState: MutableLiveData<State>,
        tripId: String,
        context: Context
    )

    fun createEventTrip(tripId: String, eventToCreate: EventTrip)
    fun updateEventTrip(tripId: String, activityId: String, eventToUpdate: EventTrip)
    fun createTravelTrip(tripId: String, travelToCreate: TravelTrip)
    fun updateTravelTrip(tripId: String, activityId: String, travelToUpdate: TravelTrip)
    fun updateSurveyTrip(tripId: String, activityId: String, dataToUpdate: Map<String, Any>)

    suspend fun getInitialActivities(tripId: String): Either<Failure, List<ActivityTrip>>

    /**
     * Each post carries a single TripUser, so showing every traveler means collecting the separate
     * values as they arrive.
     */
    fun observerTravelersTrip(
        liveData: MutableLiveData<Either<Failure, TripUser>>,
        liveState: MutableLiveData<State>,
        userIds: HashMap<String, Boolean>,
        removedUsers: HashMap<String, Boolean>,
        context: Context
    )

    fun observerContactsTrip(
        liveData: MutableLiveData<Either<Failure, ContactTrip>>,
        liveState: MutableLiveData<State>,
        tripId: String
    )

    /**
     * Takes a whole SubGroupTrip list together with one subGroupId, while createSubGroup takes a
     * single SubGroupTrip.
     */
    fun updateSubGroup(tripId: String, subGroupId: String, subGroupTripList: List<SubGroupTrip>)
    fun createSubGroup(tripId: String, subGroupTripList: SubGroupTrip)
    fun observeSubGroups(
        liveData: MutableLiveData<Either<Failure, SubGroupTrip>>,
        tripId: String,
        liveState: MutableLiveData<State>
    )

    /**
     * Takes no data LiveData, so liveState is the only channel back to the caller.
     */
    fun acceptUserRequest(liveState: MutableLiveData<State>, tripId: String, userId: String)

    fun getExternalUser(
        liveData: MutableLiveData<Either<Failure, UserRequestResult>>,
        userId: String
    )

}
