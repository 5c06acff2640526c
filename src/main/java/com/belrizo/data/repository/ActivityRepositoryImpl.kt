/*
 * Reads and writes a trip's itinerary under groups/{tripId} in Firestore and the Realtime
 * Database, and copies related files from Cloud Storage into the app's private storage. One-shot
 * loads go through getActivityData and getDocumentsByCollection, which turn each document into a
 * domain entity with the mapper for that collection. Writes go the other way: an entity is mapped
 * to a model map and handed to createActivityToFirebase or updateActivityToFirebase. The observe
 * methods register listeners that map each change and push it, one entity at a time, into the
 * caller's MutableLiveData, and several of them also set a State once a batch has been handled.
 * Hotel events are split into a shortened check-in entry and a separate check-out entry, both in
 * the one-shot load and in the live events listener.
 */
package com.belrizo.data.repository

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.storage.FirebaseStorage
import com.belrizo.data.R
import com.belrizo.data.common.FileHelper
import com.belrizo.data.mapper.ActivityTripMapper
import com.belrizo.data.mapper.ContactsActivityMapper
import com.belrizo.data.mapper.EventActivityMapper
import com.belrizo.data.mapper.FlightActivityMapper
import com.belrizo.data.mapper.SubGroupsActivityMapper
import com.belrizo.data.mapper.SurveyActivityMapper
import com.belrizo.data.mapper.TravelActivityMapper
import com.belrizo.data.mapper.TripUsersActivityMapper
import com.belrizo.data.model.MEETING_URL
import com.belrizo.data.model.base.ActivityModel
import com.belrizo.domain.common.ImageDomUtils
import com.belrizo.domain.common.addMinutes
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.ContactTrip
import com.belrizo.domain.entities.EventTrip
import com.belrizo.domain.entities.SubGroupTrip
import com.belrizo.domain.entities.SurveyTrip
import com.belrizo.domain.entities.TravelTrip
import com.belrizo.domain.entities.TripUser
import com.belrizo.domain.repositories.ActivityRepository
import com.belrizo.domain.usecases.AdminFilesResult
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State
import com.belrizo.domain.usecases.base.await
import com.belrizo.domain.usecases.settings.UserRequestResult
import java.io.File

/**
 * Takes one mapper per kind of record; each converts between the stored model map and the domain
 * entity for that collection.
 */
class ActivityRepositoryImpl(
    private val eventMapper: EventActivityMapper,
    private val travelMapper: TravelActivityMapper,
    private val flightMapper: FlightActivityMapper,
    private val surveyMapper: SurveyActivityMapper,
    private val subGroupsMapper: SubGroupsActivityMapper,
    private val tripUsersMapper: TripUsersActivityMapper,
    private val contactsMapper: ContactsActivityMapper
) : ActivityRepository {
    /**
     * Default instances of each Firebase service, fetched once when the repository is built and
     * shared by every method below.
     */
    private val firebaseFirestore = FirebaseFirestore.getInstance()
    private val firebaseDatabase = FirebaseDatabase.getInstance()
    private val firebaseStorage = FirebaseStorage.getInstance()
    private val firebaseFunctions = FirebaseFunctions.getInstance()

    /**
     * Awaits the events, travels and flights queries one after another, expands hotel events, and
     * returns every entry sorted by sortedDate. If all three collections come back empty, the
     * result is an Error carrying the error_no_result_found string.
     */
    override suspend fun getInitialActivities(tripId: String): Either<Failure, List<ActivityTrip>> {
        val eventsList = getActivityData(tripId, "events", eventMapper)
        val travelsList = getActivityData(tripId, "travels", travelMapper)
        val flightsList = getActivityData(tripId, "flights", flightMapper)
        val resultList = arrayListOf<ActivityTrip>()
        val hotelList = arrayListOf<ActivityTrip>()


        // hotelList holds the same objects as eventsList, so the endDate and hotelEndingDate
        // changes made below to each hotel also show up in this list.
        hotelList.addAll(eventsList)
        // Each hotel gets an extra check-out entry; the original is shortened to a one-hour check-in
        eventsList.forEach { activityTrip ->
            if ((activityTrip as EventTrip).isHotel) {
                // Example: a stay from 14:00 on day 1 to 11:00 on day 3 yields a check-out copy
                // from 11:00 to 12:00 on day 3, sorted at 11:00 on day 3. The original keeps its
                // start and now ends at 15:00 on day 1. The "-hotel-checkout" suffix keeps the
                // copy's id distinct from the original's.
                val eventTripMap = eventMapper.entityToModel(activityTrip)
                eventTripMap.id = "${activityTrip.id}-hotel-checkout"
                val hotelCheckOutDate = activityTrip.endDate
                eventTripMap.startDate = activityTrip.endDate
                eventTripMap.sortedDate = activityTrip.endDate
                eventTripMap.endDate = addMinutes(activityTrip.endDate, 60)
                val hotelCheckOutEventTrip = eventMapper.modelToEntity(eventTripMap)
                hotelCheckOutEventTrip.hotelEndingDate = hotelCheckOutDate

                hotelList.add(hotelCheckOutEventTrip)
                // The real end must be saved before endDate is overwritten on the next line;
                // swapping these two lines would store the shortened time as hotelEndingDate.
                activityTrip.hotelEndingDate = activityTrip.endDate
                activityTrip.endDate = addMinutes(activityTrip.startDate, 60)
            }
        }

        // Hotels, then travels, then flights go in before sorting; sortedBy is stable, so entries
        // with equal sortedDate keep this order.
        resultList.addAll(hotelList)
        resultList.addAll(travelsList)
        resultList.addAll(flightsList)

        return if (resultList.isNotEmpty()) {
            Either.Success(resultList.sortedBy { it.sortedDate })
        } else {
            Either.Error(Failure.FirebaseErrorMessage(R.string.error_no_result_found))
        }
    }

    /**
     * Maps every document in the collection. A document with null data becomes an empty
     * ActivityTrip() placeholder instead of being dropped, and a null document list becomes an
     * empty list.
     */
    private suspend fun <I : ActivityModel, O : ActivityTrip> getActivityData(
        tripId: String,
        collection: String,
        mapper: ActivityTripMapper<I, O>
    ): List<ActivityTrip> {
        val dataList = getDocumentsByCollection(tripId, collection)

        return dataList?.map { doc ->
            val data = if (doc.data != null) mapper.modelToEntityFromFirebase(
                doc.id,
                doc.data?.toMap()
            ) else ActivityTrip()
            data
        } ?: emptyList()
    }

    /**
     * Reads groups/{tripId}/{collection} once through the shared await helper and returns null
     * when that helper yields no snapshot.
     */
    private suspend fun getDocumentsByCollection(
        tripId: String,
        collection: String
    ): List<DocumentSnapshot>? {
        val snapshot =
            await(
                firebaseFirestore.collection("groups")
                    .document(tripId).collection(collection).get()
            )
        return snapshot?.documents
    }


    /**
     * Writes the event's mapped fields into events/{activityId}. The write is not awaited, so the
     * caller gets no signal of success or failure.
     */
    override fun updateEventTrip(
        tripId: String,
        activityId: String,
        eventToUpdate: EventTrip
    ) {
        updateActivityToFirebase(
            tripId,
            "events",
            activityId,
            // toMap leaves out an empty meeting URL, so an emptied one is deleted here.
            eventMapper.entityToModel(eventToUpdate).toMap(true).let {
                if (eventToUpdate.meetingUrl.isEmpty()) it + (MEETING_URL to FieldValue.delete()) else it
            }
        )
    }

    /**
     * Adds the event as a new document with a generated id in the trip's events collection.
     */
    override fun createEventTrip(
        tripId: String,
        eventToCreate: EventTrip
    ) {
        createActivityToFirebase(
            tripId,
            "events",
            eventMapper.entityToModel(eventToCreate).toMap(true)
        )
    }

    override fun createTravelTrip(
        tripId: String,
        travelToCreate: TravelTrip
    ) {
        createActivityToFirebase(
            tripId,
            "travels",
            travelMapper.entityToModel(travelToCreate).toMap(true)
        )
    }

    override fun updateTravelTrip(
        tripId: String,
        activityId: String,
        travelToUpdate: TravelTrip
    ) {
        updateActivityToFirebase(
            tripId,
            "travels",
            activityId,
            travelMapper.entityToModel(travelToUpdate).toMap(true)
        )
    }

    /**
     * Passes the caller's map through unchanged, so only the fields it lists are changed on the
     * survey document.
     */
    override fun updateSurveyTrip(
        tripId: String,
        activityId: String,
        dataToUpdate: Map<String, Any>
    ) {
        updateActivityToFirebase(tripId, "surveys", activityId, dataToUpdate)
    }

    /**
     * document() with no argument creates a reference with a random id, and set writes the whole
     * map there; the returned task is not observed.
     */
    private fun createActivityToFirebase(
        tripId: String,
        collection: String,
        valuesToCreate: Map<String, Any?>
    ) {
        firebaseFirestore.collection("groups")
            .document(tripId).collection(collection).document()
                .set(valuesToCreate)
    }

    /**
     * Firestore's update changes only the listed keys, and it fails if the document does not
     * exist. That failure is not observed here.
     */
    private fun updateActivityToFirebase(
        tripId: String,
        collection: String,
        activityId: String,
        valuesToUpdate: Map<String, Any?>
    ) {
        firebaseFirestore.collection("groups")
            .document(tripId).collection(collection).document(activityId)
            .update(valuesToUpdate)
    }

    /**
     * Registers four snapshot listeners, on events, travels, flights and surveys, and emits each
     * document change separately through liveData.value, tagged with its change type. The observer
     * therefore sees a stream of single entities, not a list. A listener's first callback reports
     * every existing document as added. Callbacks that carry an error are skipped without emitting
     * anything.
     */
    override fun observeActivityTrip(
        context: Context,
        liveData: MutableLiveData<Either<Failure, ActivityTrip>>,
        liveState: MutableLiveData<State>,
        tripId: String
    ) {

        Log.d("ItinON_", "starting firebase observer EVENTS | thread: ${Thread.currentThread().name}")
        firebaseFirestore.collection("groups").document(tripId).collection("events")
            .addSnapshotListener { snapshots, e ->
                if (e == null) {
                    Log.d("ItinON_", "callback before foreach EVENTS | thread: ${Thread.currentThread().name}")

                    // documentChanges holds only what changed since the previous snapshot of this
                    // listener, so unchanged events are not emitted again.
                    snapshots?.documentChanges?.forEach { dc ->
                        val document = dc.document
                        val activityTrip = eventMapper.modelToEntityFromFirebase(document.id, document.data)
                        activityTrip.documentTypeChange = dc.type

                        // For a hotel, the check-out copy is emitted before the shortened
                        // original, so the observer gets two values for every change to a hotel.
                        if (activityTrip.isHotel) {
                            val eventHotelCheckout = eventMapper.entityToModel(activityTrip)
                            eventHotelCheckout.id = "${activityTrip.id}-hotel-checkout"
                            // In the live path the check-out starts at the stay's endDate, as in
                            // getInitialActivities.
                            var eventStartDate = activityTrip.endDate
                            eventHotelCheckout.startDate = eventStartDate
                            eventHotelCheckout.sortedDate = activityTrip.endDate
                            eventHotelCheckout.endDate = addMinutes(activityTrip.endDate, 60)
                            val entityHotelCheckout = eventMapper.modelToEntity(eventHotelCheckout)
                            entityHotelCheckout.hotelEndingDate = eventStartDate
                            liveData.value =
                                Either.Success(entityHotelCheckout)
                            Log.d("ON_OBSERVER_EVENT:", "HOTEL CHO")
                            activityTrip.hotelEndingDate = activityTrip.endDate
                            activityTrip.endDate = addMinutes(activityTrip.startDate, 60)
                        }
                        Log.d("ON_OBSERVER_EVENT:", activityTrip.name)

                        // When the files map has a "pdf" key, the entity is flagged and a download
                        // of that path starts; the download runs on its own and does not delay the
                        // emission below.
                        if(activityTrip.files.containsKey("pdf")){
                            activityTrip.containsPdf = true
                            val path = activityTrip.files["pdf"]
                            path?.let {
                                saveFeedFromFirebase(context, tripId, it)
                            }

                        }

                        liveData.value =
                            Either.Success(activityTrip)
                    }

                    Log.d("ItinON_", "callback after foreach EVENTS | thread: ${Thread.currentThread().name}")
                }
            }

        Log.d("ItinON_", "starting firebase observer TRAVELS | thread: ${Thread.currentThread().name}")
        // Travels and flights are mapped and emitted as they are, with no splitting or file
        // handling.
        firebaseFirestore.collection("groups").document(tripId).collection("travels")
            .addSnapshotListener { snapshots, e ->
                if (e == null) {
                    Log.d("ItinON_", "callback before foreach TRAVELS | thread: ${Thread.currentThread().name}")

                    snapshots?.documentChanges?.forEach { dc ->
                        val document = dc.document
                        val travelTrip = travelMapper.modelToEntityFromFirebase(document.id, document.data)
                        travelTrip.documentTypeChange = dc.type
                        Log.d("ON_OBSERVER_TRAVEL:", travelTrip.name)
                        liveData.value = Either.Success(travelTrip)
                    }

                    Log.d("ItinON_", "callback after foreach TRAVELS | thread: ${Thread.currentThread().name}")
                }
            }

        firebaseFirestore.collection("groups").document(tripId).collection("flights")
            .addSnapshotListener { snapshots, e ->
                if (e == null) {
                    snapshots?.documentChanges?.forEach { dc ->
                        val document = dc.document
                        val flightTrip = flightMapper.modelToEntityFromFirebase(document.id, document.data)
                        flightTrip.documentTypeChange = dc.type
                        liveData.value = Either.Success(flightTrip)
                    }
                }
            }

        // Only this listener reports LOAD_COMPLETE, and it does so after every surveys snapshot,
        // including an empty one; it does not wait for the other three listeners. Because
        // postValue is used, quick repeats may reach the observer as one value.
        firebaseFirestore.collection("groups").document(tripId).collection("surveys")
            .addSnapshotListener { snapshots, e ->
                if (e == null) {
                    Log.d("ItinON_", "callback before foreach SURVEYS | thread: ${Thread.currentThread().name}")

                    snapshots?.documentChanges?.forEach { dc ->
                        val document = dc.document
                        val activityTrip = surveyMapper.modelToEntityFromFirebase(document.id, document.data)
                        activityTrip.documentTypeChange = dc.type
                        Log.d("ON_OBSERVER_SURVEY:", activityTrip.name)
                        liveData.value =
                            Either.Success(activityTrip)
                    }

                    Log.d("ItinON_", "callback after foreach SURVEYS | thread: ${Thread.currentThread().name}")

                    liveState.postValue(State.LOAD_COMPLETE)
                }
            }

        Log.d("ItinON_", "callback after ALL LISTENERS | thread: ${Thread.currentThread().name}")
    }

    /**
     * Listens to the children of groups/{tripId}/files in the Realtime Database, where each value
     * is a Storage path string. Each added, changed or removed child is emitted as an
     * AdminFilesResult with a display name, the path and a status string, followed by
     * LOAD_COMPLETE; a cancelled listener emits a Failure.
     */
    override fun observeAdminFiles(
        liveData: MutableLiveData<Either<Failure, AdminFilesResult>>,
        liveState: MutableLiveData<State>,
        tripId: String,
        context: Context
    ) {
        val reference =
            firebaseDatabase.reference.child("groups").child(tripId).child("files")

        reference.addChildEventListener(object : ChildEventListener {
            override fun onCancelled(error: DatabaseError) {
                liveData.value =
                    Either.Error(Failure.FirebaseException(error.toException() as Exception))
            }

            override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildNama: String?) {}

            override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildNama: String?) {
                // Example: "groups/t1/files/17-map.png" gives the last segment "17-map.png" and
                // then the name "17-map". replace removes every occurrence, not only a suffix, so
                // "a.pdf.jpg" becomes "a". A value that is not a String throws at this cast.
                val firebaseAdminFileLocation = dataSnapshot.value as String
                val adminFileLocation = firebaseAdminFileLocation
                val adminFileName = firebaseAdminFileLocation.split("/").last()
                    .replace(".jpg", "")
                    .replace(".png", "")
                    .replace(".pdf", "")
                val adminFilesResult = AdminFilesResult(adminFileName, adminFileLocation, "CHANGED")
                Log.d("OAF_", "Item $adminFileName changed")
                liveData.value = Either.Success(adminFilesResult)
                liveState.value = State.LOAD_COMPLETE
            }

            override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildNama: String?) {
                val firebaseAdminFileLocation = dataSnapshot.value as String
                val adminFileLocation = firebaseAdminFileLocation
                val pathList = firebaseAdminFileLocation.split("/")
                val adminFileName = pathList.last()
                    .replace(".jpg", "")
                    .replace(".png", "")
                    .replace(".pdf", "")
                val adminFilesResult = AdminFilesResult(adminFileName, adminFileLocation, "ADDED")
                Log.d("OAF_", "Item $adminFileName added")
                // Only added PDFs are downloaded; a changed entry is not fetched again here.
                // onChildAdded also fires for every child that exists when the listener is
                // attached, so existing PDFs are fetched at start unless a local copy exists.
                if (pathList.last().endsWith(".pdf")) {
                    saveFeedFromFirebase(context, tripId, firebaseAdminFileLocation)
                }
                liveData.value = Either.Success(adminFilesResult)
                liveState.value = State.LOAD_COMPLETE
            }

            override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                val firebaseAdminFileLocation = dataSnapshot.value as String
                val adminFileLocation = firebaseAdminFileLocation
                val adminFileName = firebaseAdminFileLocation.split("/").last()
                    .replace(".jpg", "")
                    .replace(".png", "")
                    .replace(".pdf", "")
                val adminFilesResult = AdminFilesResult(adminFileName, adminFileLocation, "REMOVED")
                Log.d("OAF_", "Item $adminFileName removed")
                liveData.value = Either.Success(adminFilesResult)
                liveState.value = State.LOAD_COMPLETE
            }

        })
    }

    /**
     * Emits one SubGroupTrip for each subgroup document change, with its id forced to the document
     * id, then posts LOAD_COMPLETE after each snapshot. The error value is logged on every
     * callback, even when it is null.
     */
    override fun observeSubGroups(
        liveData: MutableLiveData<Either<Failure, SubGroupTrip>>,
        tripId: String,
        liveState: MutableLiveData<State>
    ) {
        Log.d("ON_OBSERVER_SUBGROUPS:", "oSG")
        firebaseFirestore.collection("groups").document(tripId).collection("subgroups")
            .addSnapshotListener { snapshots, e ->
                Log.d("ON_OBSERVER_SUBGROUPS:", e.toString())

                if (e == null) {
                    snapshots?.documentChanges?.forEach { dc ->
                        val document = dc.document
                        val subGroupsActivityTrip = subGroupsMapper.modelToEntityFromFirebase(document.id, document.data)
                        subGroupsActivityTrip.documentTypeChange = dc.type
                        subGroupsActivityTrip.id = document.id
                        Log.d("ON_OBSERVER_SUBGROUPS:", subGroupsActivityTrip.name)
                        liveData.value =
                            Either.Success(subGroupsActivityTrip)
                        Log.d("ON_OBSERVER_SUBGROUPS:", "Live data sended")
                    }
                    liveState.postValue(State.LOAD_COMPLETE)
                }
            }
    }

    /**
     * Adds one new subgroup document with a generated id.
     */
    override fun createSubGroup(
        tripId: String,
        subGroupTripList: SubGroupTrip
    ) {
        createActivityToFirebase(
            tripId,
            "subgroups",
            subGroupsMapper.entityToModel(subGroupTripList).toMap(true)
        )
    }

    /**
     * Each entry's own id selects the document to update, with one update call per entry and none
     * of them awaited.
     */
    override fun updateSubGroup(
        tripId: String,
        subGroupId: String,
        subGroupTripList: List<SubGroupTrip>
    ) {
        subGroupTripList.forEach { subgroup ->
            val modelMapper = subGroupsMapper.entityToModel(subgroup).toMap(true)
                updateActivityToFirebase(tripId, "subgroups", subgroup.id, modelMapper)
        }

    }

    /**
     * Calls the "acceptUser" callable function with tripId and userId. The State reports only the
     * outcome: LOAD_COMPLETE on success, INITIAL on failure.
     */
    override fun acceptUserRequest(
        liveState: MutableLiveData<State>,
        tripId: String,
        userId: String
    ) {
        val data = hashMapOf(
            "tripId" to tripId,
            "userId" to userId
        )

        firebaseFunctions.getHttpsCallable("acceptUser")
            .call(data)
            .addOnSuccessListener {
                liveState.value = State.LOAD_COMPLETE
            }.addOnFailureListener {
                liveState.value = State.INITIAL
            }
    }

    /**
     * Reads users/{userId} once. The casts require name and email to be strings and profile_pic to
     * be a whole number stored as Long; profile_pic is passed on as a Double.
     */
    override fun getExternalUser(
        liveData: MutableLiveData<Either<Failure, UserRequestResult>>,
        userId: String
    ) {
        val ref = firebaseDatabase.reference.child("users").child(userId)
        ref.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onCancelled(databaseError: DatabaseError) {
                liveData.value =
                    Either.Error(Failure.FirebaseException(databaseError.toException() as Exception))
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val userRequestResponse = dataSnapshot.value as HashMap<String, Any>
                val userName = userRequestResponse["name"] as String
                val userImgUrl = userRequestResponse["profile_pic"] as Long
                val email = userRequestResponse["email"] as String
                liveData.value =
                    Either.Success(
                        UserRequestResult(
                            userId,
                            userName,
                            userImgUrl.toDouble(),
                            email
                        )
                    )
            }
        })

    }

    /**
     * Downloads a Storage file into filesDir/feedFiles unless a file with the derived name already
     * exists. Example: "groups/t1/files/169-report.pdf" loses its prefix to become
     * "169-report.pdf", and splitting at the first dash gives "report.pdf". A path with no dash
     * keeps its whole remainder as the name.
     */
    internal fun saveFeedFromFirebase(context: Context, tripId: String, valuePath: String) {
        val reference = firebaseStorage.reference.child(valuePath)
        val file = File(context.filesDir, "feedFiles")
        val fileName = valuePath.replace("groups/$tripId/files/", "").split("-", limit = 2).last()

        // An empty name, or one that resolves outside feedFiles such as "../x", is refused before
        // any download starts.
        if (!isInsideDirectory(file, fileName)) {
            Log.w("FEED_FILES", "Ignoring feed file outside of feedFiles: $fileName")
            return
        }

        if(!FileHelper.validateExistsFile(fileName, file)){
            // The cap is 20 × 1024 × 1024 = 20,971,520 bytes. getBytes fails for a larger file,
            // and that failure is only printed.
            val maxFileSize: Long = 20L * 1024 * 1024
            reference.getBytes(maxFileSize)
                .addOnSuccessListener {
                    FileHelper.saveFile(it, fileName, file)
                }
                .addOnFailureListener {
                    it.printStackTrace()
                }
        }
    }

    /**
     * canonicalFile resolves ".." and symbolic links before the paths are compared. The added
     * separator stops a sibling such as "feedFiles2" from passing a plain prefix test, and a name
     * that resolves to the directory itself fails because its path lacks the separator.
     */
    private fun isInsideDirectory(directory: File, name: String): Boolean {
        val base = directory.canonicalFile
        val target = File(base, name).canonicalFile
        return target.path.startsWith(base.path + File.separator)
    }

    /**
     * Keeps a live listener on users/{id} for each key in userIds, and reads each key in
     * removedUsers once. Every user read is emitted as a TripUser and starts a profile picture
     * check. liveState is never set here, and a cancelled read emits nothing.
     */
    override fun observerTravelersTrip(
        liveData: MutableLiveData<Either<Failure, TripUser>>,
        liveState: MutableLiveData<State>,
        userIds: HashMap<String, Boolean>,
        removedUsers: HashMap<String, Boolean>,
        context: Context
    ) {
        val reference = firebaseDatabase.reference.child("users")
        Log.e("TRAVELERS_OBS", "START")
        userIds.keys.forEach { id ->
            reference.child(id).addValueEventListener(object : ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    try {
                        // A value that fails the cast or the mapping is caught here and printed,
                        // so that update emits nothing.
                        val userValues = dataSnapshot.value as Map<String, Any>
                        val user = tripUsersMapper.modelToEntityFromFirebase(dataSnapshot.key ?: "", userValues)
                        getUsersPicturesProfile(context, id, user.profilePic)
                        liveData.value =
                            Either.Success(user)
                        Log.e("TRAVELERS_OBS", "userIdsForeach | ONADDED")
                    }catch (e: Exception){
                        print(e.message)
                    }
                }
            })
        }

        // Removed users are read only once and are not watched, so later changes to their records
        // are not emitted.
        removedUsers.keys.forEach { key ->
            val ref = reference.child(key)
            ref.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {}

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // This path has no try, so a missing or non-map value is skipped and that
                    // user is not emitted.
                    val removedUserValues = dataSnapshot.value as? Map<String, Any> ?: return
                    val removedUser = tripUsersMapper.modelToEntityFromFirebase(dataSnapshot.key ?: "", removedUserValues)
                    getUsersPicturesProfile(context, key, removedUser.profilePic)
                    liveData.value =
                        Either.Success(removedUser)
                    Log.e("TRAVELERS_OBS", "Removed | ONADDED")
                }
            })
        }
        Log.e("TRAVELERS_OBS", "Ehhmm... End?")

    }

    /**
     * Emits a ContactTrip for each contact under groups/{tripId}/contacts when it is added or
     * changed, with no marker telling which. Removals and cancellations emit nothing, and
     * liveState is not set.
     */
    override fun observerContactsTrip(
        liveData: MutableLiveData<Either<Failure, ContactTrip>>,
        liveState: MutableLiveData<State>,
        tripId: String
    ) {
        val reference =
            firebaseDatabase.reference.child("groups").child(tripId).child("contacts")

        reference.addChildEventListener(object : ChildEventListener {
            override fun onCancelled(p0: DatabaseError) {}

            override fun onChildMoved(p0: DataSnapshot, p1: String?) {}

            override fun onChildChanged(dataSnapshot: DataSnapshot, p1: String?) {
                val contactValues = dataSnapshot.value as Map<String, Any>
                val contactTrip = contactsMapper.modelToEntityFromFirebase(dataSnapshot.key ?: "", contactValues)
                // setValue hands each change to active observers right away, so quick changes
                // are all seen.
                liveData.value =
                    Either.Success(contactTrip)
            }

            override fun onChildAdded(dataSnapshot: DataSnapshot, p1: String?) {
                val contactValues = dataSnapshot.value as Map<String, Any>
                val contactTrip = contactsMapper.modelToEntityFromFirebase(dataSnapshot.key ?: "", contactValues)
                liveData.value = Either.Success(contactTrip)
            }

            override fun onChildRemoved(dataSnapshot: DataSnapshot) {

            }

        })
    }



    /**
     * Fetches profile_pics/{uid}/profilePic.jpg into filesDir/profilePics as
     * "{uid}_{profilePic}.jpg", capped at 20,971,520 bytes. Example: uid "u1" with profilePic 3.0
     * gives "u1_3.0.jpg". A new profilePic value produces a new name, so the picture is downloaded
     * again; an unchanged value with an existing file skips the download.
     */
    fun getUsersPicturesProfile(context: Context, uid: String, profilePic: Double){
        val file = File(context.filesDir, "profilePics")
        var reference = firebaseStorage.reference.child("profile_pics/$uid/profilePic.jpg")
        val fileName = "${uid}_$profilePic.jpg"
        if(!ImageDomUtils.validateExistsImage(fileName, file)){
            reference.getBytes(1024*1024*20).addOnSuccessListener {
                val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                ImageDomUtils.saveImageLocal(bitmap, fileName, file, false) {
                }
            }.addOnFailureListener { it.printStackTrace() }
        }

    }
}
