/*
 * Builds the itinerary list shown to the user by merging trip activities held in appStore state
 * with generated birthday entries, filtering them by visibility, and grouping them under date
 * headers published through itineraryListData. The view starts the use cases through this class,
 * observes their LiveData, and passes activity observer changes back into validateActivityData.
 * firstItineraryLoad must run once before any regrouping happens. Until it sets
 * activitiesFirstLoadDone, observer changes only update appStore.state.itineraryList, and
 * reloadFromSubGroup does nothing. The list in appStore.state is sorted, cleared and refilled in
 * place, so these changes are visible to every other reader of that state.
 */
package com.belrizo.belrizo.ui.itinerary.viewmodel

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.firestore.DocumentChange
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.ContactTrip
import com.belrizo.domain.entities.HeaderActivityTrip
import com.belrizo.domain.usecases.ActivityObserverChangeUseCase
import com.belrizo.domain.usecases.ActivityObserverParams
import com.belrizo.domain.usecases.ContactsObserverChangeUseCase
import com.belrizo.domain.usecases.GetInitialActivitiesUseCase
import com.belrizo.domain.usecases.audioguides.AudioGuidesObserverUseCase
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.base.BaseViewModel
import com.belrizo.belrizo.extension.zeroTime
import com.belrizo.belrizo.helper.ItineraryHelper
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Birthday
import com.belrizo.belrizo.model.ItineraryPrivacy
import com.belrizo.belrizo.utils.DateUtils

import java.util.Date

import timber.log.Timber

class ItineraryViewModel(
    private val getInitialActivitiesUseCase: GetInitialActivitiesUseCase,
    private val observerChangeUseCase: ActivityObserverChangeUseCase,
    private val contactsObserverChangeUseCase: ContactsObserverChangeUseCase,
    private val observerAudioGuidesObserverUseCase: AudioGuidesObserverUseCase
) : BaseViewModel() {

    /**
     * Stays null until the activity observer has been started; any non-null value blocks a second
     * start on this instance.
     */
    private val observerStatus = MutableLiveData<Boolean>()
    /**
     * Null before firstItineraryLoad and true after it; later checks compare with true, so null
     * and false both mean not loaded.
     */
    private val activitiesFirstLoadDone = MutableLiveData<Boolean>()
    val lastActivitiesCount = MutableLiveData<Int>()
    /**
     * Flat list for display: a HeaderActivityTrip followed by that date's visible activities,
     * repeated for each date.
     */
    val itineraryListData = MutableLiveData<List<ActivityTrip>>()
    val shouldShowFeedback = MutableLiveData<String>()

    /**
     * These re-expose each use case's own LiveData, so observers see results and states exactly as
     * the use cases emit them.
     */
    val getActivityListResult: LiveData<out Either<Failure, List<ActivityTrip>>> = getInitialActivitiesUseCase.result
    val getActivityListState: LiveData<State> = getInitialActivitiesUseCase.state

    val getActivityObserverResult: LiveData<out Either<Failure, ActivityTrip>> = observerChangeUseCase.result
    val getActivityObserverState: LiveData<State> = observerChangeUseCase.state

    val contactsObserverResult: LiveData<out Either<Failure, ContactTrip>> = contactsObserverChangeUseCase.result

    val observerAGResult: LiveData<out Either<Failure, String>> = observerAudioGuidesObserverUseCase.result
    val observerAGState: LiveData<State> = observerAudioGuidesObserverUseCase.state

    fun initAudioGuidesObserver() {
        observerAudioGuidesObserverUseCase.invoke("")
    }

    /**
     * Fetches the current trip's activities; the outcome arrives through getActivityListResult and
     * getActivityListState.
     */
    fun getInitialActivities() {
        getInitialActivitiesUseCase.invoke(UserHelper.getTripId())
    }

    /**
     * Starts the change observer for the current trip at most once per view model, even if this is
     * called on every view creation.
     */
    fun initObserverChangeUseCase(context: Context) {
        if (observerStatus.value == null) {
            observerChangeUseCase.invoke(ActivityObserverParams(UserHelper.getTripId(), context))
            observerStatus.value = true
        }
    }

    /**
     * First full build of the itinerary. It is guarded so repeated calls do nothing, and it ends
     * by starting the contacts observer.
     */
    fun firstItineraryLoad() {
        if (activitiesFirstLoadDone.value == null) {
            activitiesFirstLoadDone.value = true
            appStore.state.firstDataLoad = true
            UserHelper.getItineraryLoaded().value = true
            Log.d("HOME", "Observer -> subGroupsListSize = ${appStore.state.subGroupsMap.size}")

            val birthdayActivities = mutableListOf<ActivityTrip>()
            // Birthdays are generated only while today lies inside the trip's start and end dates,
            // both inclusive.
            if (!UserHelper.getTripData().hide_birthdays) {
                val startDate = UserHelper.getTripData().startDate
                val endDate = UserHelper.getTripData().endDate
                val currentDate = Date()

                if (currentDate >= startDate && currentDate <= endDate) {
                    // Users whose birthday is hidden or whose dob is empty are dropped. The rest
                    // become Birthday entries, which are kept only if their sortedDate falls
                    // within the trip dates.
                    val birthdays = UserHelper.getTripData().user_ids.map {
                        val userKey = it.key
                        val tripUser = UserHelper.tripUserByKey(userKey)
                        if (!tripUser.hideBirthday && tripUser.dob.isNotEmpty()) {
                            Birthday(userKey, tripUser.dob, tripUser.hideBirthday)
                        } else null
                    }.filterNotNull().filter { it.sortedDate >= startDate && it.sortedDate <= endDate}

                    birthdayActivities.addAll(birthdays)
                }
            }

            // Taken from activities dated after now, before the birthday entries are merged in;
            // only these get push notifications scheduled.
            val activeItineraryList = appStore.state.itineraryList.filter { it.sortedDate > Date() }

            // Birthdays and stored activities are merged into one list ordered by sortedDate.
            val tempActivityList = mutableListOf<ActivityTrip>().apply {
                addAll(birthdayActivities)
                addAll(appStore.state.itineraryList)
            }.sortedBy { it.sortedDate }

            tempActivityList.forEach {
                Log.d("SORTED_LIST", "${if (it is Birthday) "${it.userId} Birthday" else it.name} - ${DateUtils.getHeaderDate(it.startDate)}")
            }

            // Replaced in place so the shared list in appStore.state itself holds the merged,
            // sorted order.
            appStore.state.itineraryList.clear()
            appStore.state.itineraryList.addAll(tempActivityList)

            setGroupByDate(appStore.state.itineraryList, activeItineraryList)

            // Contacts are observed only after the itinerary has been built for the first time.
            contactsObserverChangeUseCase.invoke(UserHelper.getTripId())
        }
    }

    /**
     * Schedules notifications for the upcoming activities. It then keeps non-deleted activities
     * the user can see, or every non-deleted one for an admin, and groups them by day.
     */
    private fun setGroupByDate(activityList: List<ActivityTrip>, activeActivityList: List<ActivityTrip>) {
        for (activity in activeActivityList) {
            ItineraryHelper.scheduleItineraryPushNotification(AppCore.getInstance(), activity)
        }

        val temporalList = activityList.filter {
            (!it.deleted && (canSeeItinerary(it) || userIsAdmin()))
        }

        val itineraryList = mutableListOf<ActivityTrip>()
        // groupBy keeps keys in first-seen order, so the days come out in the sortedDate order of
        // the input even though the key is derived from startDate.
        val groupByDate = temporalList.groupBy {
            Log.d("SORTED_LIST", "startDate: ${DateUtils.getHeaderDate(it.startDate)}\t sortedDate: ${it.sortedDate}")
            it.startDate.zeroTime()
        }

        // Within a day, isFirst is set on the first activity and wherever getDayDtz differs from
        // the one before it. For example, values 2, 2, 5, 5, 2 flag positions 0, 2 and 4. The
        // comparison value resets at each day's first entry.
        var currentTimezone = 0
        for (group in groupByDate) {
            Log.d("SORTED_LIST", "Header date: ${DateUtils.getHeaderDate(group.key)}")
            // The header takes the first activity's startDate rather than the group key.
            itineraryList.add(HeaderActivityTrip(group.value.first().startDate))
            itineraryList.addAll(group.value)
            // Mark the first activity of each run sharing the same day timezone
            group.value.forEachIndexed { index, activity ->
                if (index == 0) {
                    currentTimezone = activity.getDayDtz()
                    activity.isFirst = true
                } else {
                    if (currentTimezone != activity.getDayDtz()) {
                        currentTimezone = activity.getDayDtz()
                        activity.isFirst = true
                    }
                }
            }
        }
        itineraryListData.value = itineraryList
    }

    /**
     * Regrouping used after an observer change. It schedules a notification only for the changed
     * activity, groups by sortedDate, and leaves isFirst untouched.
     */
    private fun setGroupByDate(activityList: List<ActivityTrip>, docChange: Boolean = false, activityTrip: ActivityTrip) {
        if (docChange) {
            ItineraryHelper.scheduleItineraryPushNotification(AppCore.getInstance(), activityTrip)
        }

        val temporalList = activityList.filter {
            (!it.deleted && (canSeeItinerary(it) || userIsAdmin()))
        }

        val itineraryList = mutableListOf<ActivityTrip>()
        val groupByDate = temporalList.groupBy { it.sortedDate.zeroTime() }

        for (group in groupByDate) {
            // Here the header date is the group key itself, unlike in the first-load grouping.
            itineraryList.add(HeaderActivityTrip(group.key))
            itineraryList.addAll(group.value)
        }
        itineraryListData.value = itineraryList
    }

    /**
     * An activity is visible if its privacy is group or public, or if it is private and lists the
     * user in users. It is also visible if its privacy has any other value, or if the user belongs
     * to any of its groups found in subGroupsMap. For example, a private activity that does not
     * list the user is still visible through a matching sub-group.
     */
    private fun canSeeItinerary(data: ActivityTrip): Boolean {
        var canSee = false
        if (data.privacy == ItineraryPrivacy.group.type || data.privacy == ItineraryPrivacy.public.type) {
            canSee = true
        } else if (data.privacy == ItineraryPrivacy.private.type) {
            if (data.users.containsKey(UserHelper.getUid())) {
                canSee = true
            }
        } else {
            canSee = true
        }
        // Group keys that are missing from subGroupsMap are skipped.
        var canSeeSubGroup = false
        data.groups.keys.forEach { s ->
            val group = appStore.state.subGroupsMap[s]
            group?.let {
                if (group.user_ids.containsKey(UserHelper.getUid())) {
                    canSeeSubGroup = true
                }
            }
        }
        if (canSee || canSeeSubGroup) {
            return true
        }
        return false
    }

    /**
     * Admin means the user's entry in the trip's user_ids is true; a missing entry or false gives
     * false.
     */
    fun userIsAdmin(): Boolean {
        val isAdmin = UserHelper.getTripData().user_ids[UserHelper.getUid()]
        return isAdmin == true
    }

    /**
     * Rebuilds the birthdays and the grouped list after sub-group data changes; it does nothing
     * before the first load.
     */
    fun reloadFromSubGroup() {
        if (activitiesFirstLoadDone.value == true) {

            val birthdayActivities = mutableListOf<ActivityTrip>()
            if (!UserHelper.getTripData().hide_birthdays) {
                val startDate = UserHelper.getTripData().startDate
                val endDate = UserHelper.getTripData().endDate
                val currentDate = Date()

                if (currentDate >= startDate && currentDate <= endDate) {
                    val birthdays = UserHelper.getTripData().user_ids.map {
                        val userKey = it.key
                        val tripUser = UserHelper.tripUserByKey(userKey)
                        if (!tripUser.hideBirthday && tripUser.dob.isNotEmpty()) {
                            Birthday(userKey, tripUser.dob, tripUser.hideBirthday)
                        } else null
                    }.filterNotNull().filter { it.sortedDate >= startDate && it.sortedDate <= endDate}

                    birthdayActivities.addAll(birthdays)
                }
            }

            val activeItineraryList = appStore.state.itineraryList.filter { it.sortedDate > Date() }

            val tempActivityList = mutableListOf<ActivityTrip>().apply {
                addAll(birthdayActivities)
                // Existing Birthday entries are removed first, so the rebuilt ones replace them
                // instead of adding copies.
                addAll(appStore.state.itineraryList.filter { it !is Birthday })
            }.sortedBy { it.sortedDate }

            appStore.state.itineraryList.clear()
            appStore.state.itineraryList.addAll(tempActivityList)

            setGroupByDate(appStore.state.itineraryList, activeItineraryList)
        }
    }

    /**
     * Applies a single observer change to the stored list. It re-sorts and regroups only after the
     * first load; before that, changes accumulate in the store for firstItineraryLoad to use.
     */
    fun validateActivityData(activityTrip: ActivityTrip) {
        when (activityTrip.documentTypeChange) {
            DocumentChange.Type.ADDED -> {
                // An ADDED change whose id is already stored is ignored, so a repeated addition
                // does not create a duplicate.
                val result = appStore.state.itineraryList.filter { it.id == activityTrip.id }
                if(result.isEmpty()) {
                    appStore.state.itineraryList.add(activityTrip)

                    if (activitiesFirstLoadDone.value == true){
                        if (appStore.state.itineraryList.size > 1) {
                            appStore.state.itineraryList.sortBy { activity -> activity.sortedDate }
                        }
                        setGroupByDate(appStore.state.itineraryList, true, activityTrip)
                    }
                }
            }
            // Finds the first stored entry with the same id and replaces it with the new version.
            DocumentChange.Type.MODIFIED -> {

                var index = -1
                for ((mIndex, activity) in appStore.state.itineraryList.withIndex()) {
                    if (activity.id == activityTrip.id) {
                        index = mIndex
                        break
                    }
                }
                appStore.state.itineraryList[index] = activityTrip

                if (activitiesFirstLoadDone.value == true) {
                    if (appStore.state.itineraryList.size > 1) {
                        appStore.state.itineraryList.sortBy { activity -> activity.sortedDate }
                    }
                    setGroupByDate(appStore.state.itineraryList, true, activityTrip)
                }
            }
            // Removes the first stored entry with the same id; setGroupByDate still receives the
            // removed activity for its notification call.
            DocumentChange.Type.REMOVED -> {
                var index = -1
                for ((mIndex, activity) in appStore.state.itineraryList.withIndex()) {
                    if (activity.id == activityTrip.id) {
                        index = mIndex
                        break
                    }
                }
                appStore.state.itineraryList.removeAt(index)

                if (activitiesFirstLoadDone.value == true) {
                    if (appStore.state.itineraryList.size > 1) {
                        appStore.state.itineraryList.sortBy { activity -> activity.sortedDate }
                    }
                    setGroupByDate(appStore.state.itineraryList, true, activityTrip)
                }
            }
            else -> Timber.e("Error activity")
        }
    }



}
