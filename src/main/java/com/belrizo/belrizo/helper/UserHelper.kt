/*
 * Keeps the app's per-user session state in one singleton. Simple settings and ids are stored as
 * primitives in a private SharedPreferences file. Trip, company, city, weather, user and
 * itinerary-schedule objects are stored as Gson JSON strings and rebuilt on every read. Writes go
 * through apply(), so the next read sees a value at once and it reaches disk later. The
 * MutableLiveData fields hold in-memory state that observers watch and that is lost when the
 * process ends.
 */
package com.belrizo.belrizo.helper

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.belrizo.domain.entities.ContactTrip
import com.belrizo.domain.entities.FeedTrip
import com.belrizo.domain.entities.TripUser
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.base.NotificationData
import com.belrizo.belrizo.getAppStore
import com.belrizo.belrizo.model.AllWeathers
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.model.Companies
import com.belrizo.belrizo.model.ItineraryNotificationParent
import com.belrizo.belrizo.model.NCNotification
import com.belrizo.belrizo.model.Trip
import java.util.Date

object UserHelper {
    /**
     * Opened on first access to the object, so AppCore.instance must exist by then; it must stay
     * the first initializer because isAdmin below reads through it.
     */
    private val prefs: SharedPreferences = AppCore.instance.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
    /**
     * Held only in memory, so it starts at 0 in each process. The JvmName on both accessors keeps
     * their JVM names apart from the explicit getNewMessagesCount and setNewMessagesCount further
     * down, which would otherwise clash.
     */
    @get:JvmName("newMessagesCount") @set:JvmName("newMessagesCount")
    var newMessagesCount: Int = 0
    /**
     * Computed once, on first access, by looking the stored uid up in the stored trip's user_ids
     * map; a missing entry gives false. Being a val, it does not follow later changes to uid or
     * tripData.
     */
    private val isAdmin: Boolean = UserHelper.tripData.user_ids[uid] ?: false

    @get:JvmName("tripObservable") @set:JvmName("tripObservable")
    var tripObservable = MutableLiveData<Trip>()

    val badgesObservable = MutableLiveData<String>()

    @get:JvmName("tripUserObservable") @set:JvmName("tripUserObservable")
    var tripUserObservable = MutableLiveData<TripUser>()

    var companyDataObservable = MutableLiveData<Companies>()

    var contactsTripObservable = MutableLiveData<HashMap<String, ContactTrip>>()

    @get:JvmName("currentFeedDetail") @set:JvmName("currentFeedDetail")
    var currentFeedDetail = MutableLiveData<Either<Failure, FeedTrip>>()

    var externalNotification = MutableLiveData<NotificationData>()

    var notificationList = MutableLiveData<List<NCNotification>>()

    @get:JvmName("itineraryLoaded") @set:JvmName("itineraryLoaded")
    var itineraryLoaded = MutableLiveData<Boolean>()

    var subGroupsLoaded = MutableLiveData<Boolean>()

    var subGroupItemChanged = MutableLiveData<Boolean>()

    val getCompanyDataDone = MutableLiveData<Boolean>()

    /**
     * Each access reads prefs again, so nothing is cached here; the elvis only turns a null from
     * getString into the empty default.
     */
    @get:JvmName("uid") @set:JvmName("uid")
    var uid: String
        get() = prefs.getString(USER_UID, "") ?: ""
        set(value) = prefs.edit().putString(USER_UID, value).apply()

    @get:JvmName("shareLocation") @set:JvmName("shareLocation")
    var shareLocation: Boolean
        get() = prefs.getBoolean(USER_SHARE_LOCATION, false)
        set(value) = prefs.edit().putBoolean(USER_SHARE_LOCATION, value).apply()

    var offlineMode: Boolean
        get() = prefs.getBoolean(OFFLINE_COMMUNICATION, false)
        set(value) = prefs.edit().putBoolean(OFFLINE_COMMUNICATION, value).apply()

    @get:JvmName("fcmToken") @set:JvmName("fcmToken")
    var fcmToken: String
        get() = prefs.getString(FCM_TOKEN, "") ?: ""
        set(value) = prefs.edit().putString(FCM_TOKEN, value).apply()

    // Id of the active trip.
    @get:JvmName("tripId") @set:JvmName("tripId")
    var tripId: String
        get() = prefs.getString(TRIP_ID_ACTIVE, "") ?: ""
        set(value) = prefs.edit().putString(TRIP_ID_ACTIVE, value).apply()

    /**
     * A missing entry decodes from "{}" to a default Trip, and any exception while parsing also
     * yields Trip(). Each read builds a new Trip, so changes to the returned object persist only
     * after it is assigned back.
     */
    @get:JvmName("tripData") @set:JvmName("tripData")
    var tripData: Trip
        get() = try {
            Gson().fromJson(prefs.getString(TRIP_DATA, "{}"), Trip::class.java) ?: Trip()
        } catch (e: Exception) {
            Trip()
        }
        set(value) = prefs.edit().putString(TRIP_DATA, Gson().toJson(value)).apply()

    /**
     * Unlike tripData, this getter and the JSON getters below it have no catch, so a stored string
     * that Gson cannot parse throws out of the getter.
     */
    var allWeathers: AllWeathers
        get() = Gson().fromJson(prefs.getString(WEATHER_DATA, "{}"), AllWeathers::class.java) ?: AllWeathers()
        set(value) = prefs.edit().putString(WEATHER_DATA, Gson().toJson(value)).apply()

    @get:JvmName("companyData") @set:JvmName("companyData")
    var companyData: Companies
        get() = Gson().fromJson(prefs.getString(COMPANY_DATA, "{}"), Companies::class.java) ?: Companies()
        set(value) = prefs.edit().putString(COMPANY_DATA, Gson().toJson(value)).apply()

    @get:JvmName("currentCity") @set:JvmName("currentCity")
    var currentCity: Cities
        get() = Gson().fromJson(prefs.getString(CURRENT_CITY, "{}"), Cities::class.java) ?: Cities()
        set(value) = prefs.edit().putString(CURRENT_CITY, Gson().toJson(value)).apply()

    @get:JvmName("userData") @set:JvmName("userData")
    var userData: TripUser
        get() = Gson().fromJson(prefs.getString(USER_DATA, "{}"), TripUser::class.java) ?: TripUser()
        set(value) = prefs.edit().putString(USER_DATA, Gson().toJson(value)).apply()

    /**
     * Unset timestamps read as Date(0), the epoch, so a missing value compares as older than any
     * real one.
     */
    var lastModified: Date
        get() = Date(prefs.getLong(LAST_MODIFIED, 0L))
        set(value) = prefs.edit().putLong(LAST_MODIFIED, value.time).apply()

    var lastServerModified: Date
        get() = Date(prefs.getLong(LAST_SERVER_MODIFIED, 0L))
        set(value) = prefs.edit().putLong(LAST_SERVER_MODIFIED, value.time).apply()

    var colorAccent: String
        get() = prefs.getString(COLOR_ACCENT, "") ?: ""
        set(value) = prefs.edit().putString(COLOR_ACCENT, value).apply()

    /**
     * Defaults to true, so the itinerary counts as empty until false is stored.
     */
    var emptyItinerary: Boolean
        get() = prefs.getBoolean(EMPTY_ITINERARY, true)
        set(value) = prefs.edit().putBoolean(EMPTY_ITINERARY, value).apply()

    /**
     * Stored under the TERMS_AGREE key rather than a key named after the property.
     */
    @get:JvmName("appIntroductionDone") @set:JvmName("appIntroductionDone")
    var appIntroductionDone: Boolean
        get() = prefs.getBoolean(TERMS_AGREE, false)
        set(value) = prefs.edit().putBoolean(TERMS_AGREE, value).apply()

    /**
     * Uses a literal key that is not among the constants in UserHelperKt.
     */
    var profilePicChanged: Boolean
        get() = prefs.getBoolean("ppc", false)
        set(value) = prefs.edit().putBoolean("ppc", value).apply()

    @get:JvmName("callsAccessToken") @set:JvmName("callsAccessToken")
    var callsAccessToken: String
        get() = prefs.getString(CALLS_ACCESS_TOKEN, "") ?: ""
        set(value) = prefs.edit().putString(CALLS_ACCESS_TOKEN, value).apply()

    @get:JvmName("deepLinkString") @set:JvmName("deepLinkString")
    var deepLinkString: String
        get() = prefs.getString(DEEP_LINK_STRING, "") ?: ""
        set(value) = prefs.edit().putString(DEEP_LINK_STRING, value).apply()

    /**
     * Nothing in this object increments, bounds or resets it; it changes only through the setter.
     */
    var weatherTries: Int
        get() = prefs.getInt(WEATHER_TRIES, 0)
        set(value) = prefs.edit().putInt(WEATHER_TRIES, value).apply()

    fun getNewMessagesCount(): Int {
        return newMessagesCount
    }

    fun setNewMessagesCount(newMessagesCount: Int) {
        // this.newMessagesCount refers to the property, so this stores the value rather than
        // calling itself.
        this.newMessagesCount = newMessagesCount
    }

    fun isAdmin(): Boolean {
        return isAdmin
    }

    @get:JvmName("itinerarySchedule") @set:JvmName("itinerarySchedule")
    var itinerarySchedule: ItineraryNotificationParent
        get() {
            // Catching RuntimeException covers Gson's JsonSyntaxException, so corrupt stored JSON
            // yields an empty schedule; the elvis handles a null result from fromJson.
            return try {
                Gson().fromJson(
                    prefs.getString(ITINERARY_SCHEDULED_NOTIFICATIONS, "{}"),
                    ItineraryNotificationParent::class.java
                ) ?: ItineraryNotificationParent()
            } catch(e: RuntimeException) {
                ItineraryNotificationParent()
            }
        }
        set(value) = prefs.edit()
            .putString(ITINERARY_SCHEDULED_NOTIFICATIONS, Gson().toJson(value))
            .apply()

    /**
     * Reads the app store's current usersMap and returns a blank TripUser for an unknown key, so
     * the result is non-null.
     */
    fun tripUserByKey(key: String): TripUser {
        val user = getAppStore().state.usersMap[key]
        return user ?: TripUser()
    }

    // The accessor forms that the callers use.
    fun getAppIntroductionDone(): Boolean = appIntroductionDone
    fun getCallsAccessToken(): String = callsAccessToken
    fun getCompanyData(): Companies = companyData
    fun getCurrentCity(): Cities = currentCity
    /**
     * Replaces the LiveData instance itself; observers registered on the previous instance stay
     * attached to it and receive nothing posted to the new one.
     */
    fun setCurrentFeedDetail(value: MutableLiveData<Either<Failure, FeedTrip>>) { currentFeedDetail = value }
    fun setDeepLinkString(value: String) { deepLinkString = value }
    fun getFcmToken(): String = fcmToken
    fun setFcmToken(value: String) { fcmToken = value }
    /**
     * Returns the observable itself, not its current value.
     */
    fun getItineraryLoaded(): MutableLiveData<Boolean> = itineraryLoaded
    fun getItinerarySchedule(): ItineraryNotificationParent = itinerarySchedule
    fun setShareLocation(value: Boolean) { shareLocation = value }
    fun getTripData(): Trip = tripData
    fun setTripData(value: Trip) { tripData = value }
    fun getTripId(): String = tripId
    fun setTripId(value: String) { tripId = value }
    fun getTripObservable(): MutableLiveData<Trip> = tripObservable
    fun getTripUserObservable(): MutableLiveData<TripUser> = tripUserObservable
    fun getUid(): String = uid
    fun setUid(value: String) { uid = value }
    fun getUserData(): TripUser = userData
    fun setUserData(value: TripUser) { userData = value }
}
