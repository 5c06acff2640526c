/*
 * Handles the app's Firebase traffic for the current trip across four services. Firestore holds
 * the trip document with its events, travels, cities, polls, feed and chats; the Realtime Database
 * holds presence, locations, typing flags, chat messages, contacts and transactions; Storage holds
 * media; callable Functions handle joining, removal and flights. Most paths are built from
 * UserHelper.tripId and UserHelper.uid, so both must be set before those calls. Listeners are
 * recorded as they are attached, and invalidateTrip removes the recorded ones, cancels the
 * coroutine job and drops the shared instance. Upload helpers return their storage path at once
 * while compression and upload finish in the background, so callers may write that path into
 * documents before the file exists.
 */
package com.belrizo.belrizo.helper

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.documentfile.provider.DocumentFile
import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.OnDisconnect
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.messaging.FirebaseMessaging
import com.anggrayudi.storage.callback.FileCallback
import com.google.firebase.storage.FirebaseStorage
import com.squareup.picasso.Picasso
import com.belrizo.data.model.MessageTrip
import com.belrizo.domain.common.ImageDomUtils
import com.belrizo.domain.common.LocationFirebaseDom
import com.belrizo.domain.entities.ChatMessageEntity
import com.belrizo.domain.entities.ConversationEntity
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.R
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.store
import com.belrizo.belrizo.callbacks.ChatItemCallback
import com.belrizo.belrizo.callbacks.CompanyDataCallback
import com.belrizo.belrizo.callbacks.CountryItemCallback
import com.belrizo.belrizo.callbacks.DestinationsItemCallback
import com.belrizo.belrizo.callbacks.FeedCommentsCallback
import com.belrizo.belrizo.callbacks.ItineraryFlightsCallback
import com.belrizo.belrizo.callbacks.LocationUserCallback
import com.belrizo.belrizo.callbacks.PollsItemCallback
import com.belrizo.belrizo.callbacks.TripDataCallback
import com.belrizo.belrizo.extension.copyTo
import com.belrizo.belrizo.extension.getString
import com.belrizo.belrizo.model.ChatItem
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.model.Contact
import com.belrizo.belrizo.model.Countries
import com.belrizo.belrizo.model.Event
import com.belrizo.belrizo.model.Feed
import com.belrizo.belrizo.model.FeedComment
import com.belrizo.belrizo.model.Feedback
import com.belrizo.belrizo.model.LocationUser
import com.belrizo.belrizo.model.Poll
import com.belrizo.belrizo.model.StandardLocation
import com.belrizo.belrizo.model.Transaction
import com.belrizo.belrizo.model.Travel
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.redux.actions.NotifyDataChangeChat
import com.belrizo.belrizo.store.FirebaseState
import com.belrizo.belrizo.ui.menu.travelerlist.view.TravelerListActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.ImageUtils
import com.belrizo.belrizo.utils.TypeImage
import com.yanzhenjie.album.AlbumFile
import id.zelory.compressor.Compressor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One instance is shared through the companion and owns the listeners of one trip session until
 * invalidateTrip discards it.
 */
class FirebaseHelper {

    private val firebaseFirestore = FirebaseFirestore.getInstance()
    private val firebaseDatabase = FirebaseDatabase.getInstance()
    private val firebaseStorage = FirebaseStorage.getInstance()
    private val firebaseFunctions = FirebaseFunctions.getInstance()
    /**
     * Firestore snapshot registrations from the get* methods; invalidateTrip calls remove on each
     * one.
     */
    private val setListener = mutableSetOf<ListenerRegistration>()
    private val databaseRefs = mutableSetOf<DatabaseReference>()
    /**
     * Maps a conversation id to its new-message listener; a second call for the same id replaces
     * the stored entry, so only the latest listener can be removed through
     * removeObserverNewMessages.
     */
    private val eventListenerSet = hashMapOf<String, ValueEventListener>()
    /**
     * Closures that each detach one Realtime Database listener, keeping the reference and its
     * listener together; invalidateTrip runs all of them.
     */
    private val databaseReleases = mutableListOf<() -> Unit>()
    /**
     * Parent of both scopes; cancelling it in invalidateTrip stops coroutines in ioScope and
     * uiScope, which is why the instance is discarded afterwards rather than reused.
     */
    private val job = Job()
    private val ioScope = CoroutineScope(Dispatchers.IO + job)
    private val uiScope = CoroutineScope(Dispatchers.Main + job)
    /**
     * onDisconnect handle set by observeConnection; invalidateUser cancels it so the server no
     * longer writes false for this user on a later disconnect.
     */
    var userConnectionRef: OnDisconnect? = null

    /**
     * Recomputed on every access, so it follows the current UserHelper.tripId rather than the id
     * at construction time.
     */
    private val tripReference: DocumentReference
        get() = firebaseFirestore.collection("groups").document(UserHelper.tripId)

    /**
     * Watches the trip document and its flights subcollection; the trip-document listener is the
     * same one getTripData attaches, so calling both registers two.
     */
    fun getEventsList() {
        setListener.add(firebaseFirestore.collection("groups").document(UserHelper.tripId).addSnapshotListener(TripDataCallback()))
        setListener.add(tripReference.collection("flights").addSnapshotListener(ItineraryFlightsCallback {}))
    }

    /**
     * Streams one companies document into CompanyDataCallback; each call adds another
     * registration.
     */
    fun getCompanyData(companyId: String) {
        Log.d("MF_IN", companyId)
        setListener.add(firebaseFirestore.collection("companies").document(companyId).addSnapshotListener(CompanyDataCallback()))
    }

    /**
     * Streams the trip's cities into listener through DestinationsItemCallback on each snapshot
     * until invalidateTrip removes the registration.
     */
    fun getDestinationsList(listener: (List<Cities>) -> Unit) {
        setListener.add(firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("cities").addSnapshotListener(DestinationsItemCallback(listener)))
    }

    /**
     * Same pattern as getDestinationsList for the countries subcollection.
     */
    fun getCountriesList(listener: (List<Countries>) -> Unit) {
        setListener.add(firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("countries")
                .addSnapshotListener(CountryItemCallback(listener)))
    }

    fun getFeedList(listener: (List<Feed>) -> Unit) {
        firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("feed")
    }

    /**
     * Only polls whose deleted field equals false are streamed; documents without that field do
     * not match an equality filter.
     */
    fun getPollsList(listener: (List<Poll>) -> Unit) {
        setListener.add(firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("polls")
                .whereEqualTo("deleted", false).addSnapshotListener(PollsItemCallback(listener)))
    }

    /**
     * Adds the current user to the caller's users map, changing the passed map in place, and
     * merges it with a client time and a server timestamp into the event or travel document.
     * listener receives that same map only when the write succeeds; on failure nothing is called
     * back.
     */
    fun joinTrip(isEvent: Boolean, idActivity: String, users: HashMap<String, Boolean>, listener: (HashMap<String, Boolean>) -> Unit) {
        val activityReference = firebaseFirestore.collection("groups").document(UserHelper.tripId)
                .collection(if (isEvent) "events" else "travels").document(idActivity)
        val data = hashMapOf<String, Any>()

        users[UserHelper.uid] = true
        data["users"] = users
        data["modified"] = Calendar.getInstance().time
        data["server_modified"] = FieldValue.serverTimestamp()

        activityReference.set(data, SetOptions.merge()).addOnCompleteListener { task ->
            if (task.isSuccessful) listener.invoke(users)
        }
    }

    /**
     * Records the user's check-in as a GeoPoint plus time; location.timestamp is read as
     * milliseconds since the epoch, e.g. 1500 becomes a Date 1.5 seconds after it. Merge keeps
     * other users' attendees entries because nested maps are merged, not replaced.
     */
    fun checkInTrip(isEvent: Boolean, idActivity: String, location: LocationFirebaseDom, listener: (HashMap<String, StandardLocation>) -> Unit) {
        val activityReference = firebaseFirestore.collection("groups").document(UserHelper.tripId)
                .collection(if (isEvent) "events" else "travels").document(idActivity)
        val data = hashMapOf<String, Any>()
        val newAttendees = hashMapOf<String, StandardLocation>()

        newAttendees[UserHelper.uid] = StandardLocation(location.toGeoPoint(), Timestamp(Date(location.timestamp.toLong())))
        data["attendees"] = newAttendees
        data["modified"] = Calendar.getInstance().time
        data["server_modified"] = FieldValue.serverTimestamp()

        activityReference.set(data, SetOptions.merge()).addOnCompleteListener { task ->
            if (task.isSuccessful) listener.invoke(newAttendees)
        }
    }

    /**
     * Merges the user's Feedback under ratings.<uid>, leaving other users' ratings in place;
     * listener receives true or false from the write result.
     */
    fun addFeedback(isEvent: Boolean, itineraryId: String, feedback: Feedback, listener: (Boolean) -> Unit) {
        val itineraryReference = firebaseFirestore.collection("groups").document(UserHelper.tripId)
                .collection(if (isEvent) "events" else "travels").document(itineraryId)
        val data = hashMapOf<String, Any>()
        val ratings = hashMapOf<String, Feedback>()

        ratings[UserHelper.uid] = feedback
        data["ratings"] = ratings

        itineraryReference.set(data, SetOptions.merge()).addOnCompleteListener { task -> listener.invoke(task.isSuccessful) }
    }

    /**
     * Loads comments of one feed post newest first, eight per page. With no cursor stored for the
     * feed in lastCommentDocument the first page is read, otherwise the page starting after that
     * snapshot; each call adds one more live listener for its page.
     */
    fun getFeedComments(feedId: String) {
        val feedDocumentReference = firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("feed").document(feedId)
        val commentsReference = feedDocumentReference.collection("comments")
        val lastDocument: DocumentSnapshot? = appStore.state.lastCommentDocument[feedId]

        // Page through the comments, continuing after the last loaded one
        val commentQuery = if (lastDocument == null) {
            commentsReference.orderBy("date", Query.Direction.DESCENDING).limit(8)
        } else {
            commentsReference.orderBy("date", Query.Direction.DESCENDING).startAfter(lastDocument).limit(8)
        }

        setListener.add(commentQuery.addSnapshotListener(FeedCommentsCallback(feedId)))
    }

    /**
     * Matches chats whose users map holds true for the current uid, through a field path such as
     * users.abc equal to true.
     */
    fun getChatList(listener: (List<ChatItem>) -> Unit) {
        setListener.add(firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("chats")
                .whereEqualTo("users.${UserHelper.uid}", true).addSnapshotListener(ChatItemCallback(listener)))
    }

    /**
     * Child events under the trip's locations node feed listener; the removal closure is stored so
     * invalidateTrip can detach it.
     */
    fun getLocationUserList(listener: (List<LocationUser>) -> Unit) {
        val ref = firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("locations")
        val locationListener = ref.addChildEventListener(LocationUserCallback(listener))
        databaseReleases.add { ref.removeEventListener(locationListener) }
        databaseRefs.add(ref)
    }

    /**
     * Same trip-document listener as the first one in getEventsList.
     */
    fun getTripData() {
        setListener.add(firebaseFirestore.collection("groups").document(UserHelper.tripId).addSnapshotListener(TripDataCallback()))
    }

    /**
     * Current members from tripData.user_ids are observed continuously through observeUser, while
     * removed_users are read once each, so later changes to a removed user's profile are not
     * followed.
     */
    fun getUsersByTripId() {
        UserHelper.tripData.user_ids.keys.forEach { observeUser(it) }

        val ref = firebaseDatabase.reference.child("users")
        UserHelper.tripData.removed_users.keys.forEach {
            ref.child(it).addListenerForSingleValueEvent(TripUsersValueListener())
        }
    }

    /**
     * Adds a live value listener on users/<id>; the closure rebuilds the same child path to remove
     * it. Calling this twice for one id attaches two listeners.
     */
    fun observeUser(id: String) {
        val ref = firebaseDatabase.reference.child("users")
        val userListener = ref.child(id).addValueEventListener(ObserveUserListener())
        databaseReleases.add { ref.child(id).removeEventListener(userListener) }
        databaseRefs.add(ref)
    }

    /**
     * .info/connected reports the client's own connection state. Each time it turns true, an
     * onDisconnect write of false is registered first and only then connected is set true, so the
     * server clears the flag if the link drops; a reconnection repeats both steps because the
     * earlier hook is consumed when it fires.
     */
    fun observeConnection() {
        val connRef = firebaseDatabase.reference.child("users").child(UserHelper.uid).child("connected")
        val ref = firebaseDatabase.getReference(".info/connected")
        val connectionListener = ref.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A null value counts as not connected.
                if (snapshot.getValue(Boolean::class.java) ?: false) {
                    userConnectionRef = connRef.onDisconnect()
                    userConnectionRef!!.setValue(false)
                    connRef.setValue(true)
                }
            }

            override fun onCancelled(error: DatabaseError) {
                // NoOp
            }
        })
        databaseReleases.add { ref.removeEventListener(connectionListener) }
        databaseRefs.add(ref)
    }

    /**
     * Listens to just the newest message ordered by push key, so the current last message on
     * attach and each later one reach listener through NewMessagesValueListener.
     */
    fun setObserverNewMessages(conversationId: String, listener: (MessageTrip) -> Unit) {
        val ref = firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("chats").child(conversationId).child("messages")
        val newListener = NewMessagesValueListener(listener)
        ref.limitToLast(1).orderByKey().addValueEventListener(newListener)
        eventListenerSet[conversationId] = newListener
        databaseRefs.add(ref)
    }

    /**
     * Removes the stored listener and its map entry; an id with no entry does nothing.
     */
    fun removeObserverNewMessages(conversationId: String) {
        val ref = firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("chats").child(conversationId).child("messages")
        eventListenerSet[conversationId]?.let {
            ref.removeEventListener(it)
            eventListenerSet.remove(conversationId)
        }
    }

    /**
     * Skips everything when the conversation is not in chatItemsMap or already has messageId as
     * last seen, avoiding a repeat write for the same message. Local state is updated and
     * MessagesSeenHandler notified before the server write, so the local change stands even if the
     * write fails.
     */
    fun setLastSeenForConversation(conversationId: String, messageId: String) {
        val conversationEntity = appStore.state.chatItemsMap[conversationId]
        if (conversationEntity != null && conversationEntity.lastSeenMessageKey != messageId) {
            conversationEntity.lastSeenMessageKey = messageId
            conversationEntity.messagesWereSeen(MessagesSeenHandler)
            val ref = firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("chats").child(conversationId).child("seen_messages")
            ref.child(UserHelper.uid).setValue(messageId).addOnSuccessListener { Log.d("SEEN_MESSAGES", "Success!!") }
                    .addOnFailureListener { Log.d("SEEN_MESSAGES", "Failure...") }
        }
    }

    /**
     * Builds one multi-path update so the seens maps of all listed messages are written together.
     * Each map copies the message's current seens and adds this uid with the current millis, then
     * replaces that message's whole seens node; an empty list sends an empty update.
     */
    fun setSeenForMessages(conversationId: String, list: List<ChatMessageEntity>) {
        val childUpdate = hashMapOf<String, Any>()
        list.forEach { message ->
            val seens = hashMapOf<String, Any>().apply { putAll(message.seens) }
            seens[UserHelper.uid] = System.currentTimeMillis()
            childUpdate["messages/${message.messageId}/seens"] = seens
        }
        firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("chats").child(conversationId).updateChildren(childUpdate)
                .addOnCompleteListener { Log.e("CHATSEENS", "DONE") }
                .addOnFailureListener { Log.e("CHATSEENS", "FAIL") }
    }


    /**
     * Walks every conversation in chatItemsMap; when observing, a conversation that already has a
     * typingListener is skipped so listeners are not doubled, and when stopping, each one is
     * detached.
     */
    fun observeConversationsTyping(observe: Boolean) {
        appStore.state.chatItemsMap.entries.forEach { (conversationKey, conversationValue) ->
            if (observe) {
                if (conversationValue.typingListener == null) {
                    observeConversationTyping(conversationKey, conversationValue)
                }
            } else {
                stopObservingTyping(conversationKey, conversationValue)
            }
        }
    }

    /**
     * A null or empty id does nothing. The listener is stored on the item so stopObservingTyping
     * can later remove it from the same typing_users path.
     */
    fun observeConversationTyping(conversationId: String? = "", chatItem: ChatItem?) {
        if (conversationId.isNullOrEmpty().not()) {
            val listenerRef = firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("chats").child(conversationId!!).child("typing_users")
            val newListener = ConversationTypingListener(chatItem)
            listenerRef.addChildEventListener(newListener)
            chatItem?.typingListener = newListener
        }
    }

    /**
     * Same as the ChatItem overload but for ConversationEntity, using
     * ConversationEntityTypingListener.
     */
    fun observeConversationTyping(conversationId: String? = "", chatItem: ConversationEntity?) {
        if (conversationId.isNullOrEmpty().not()) {
            val listenerRef = firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("chats").child(conversationId!!).child("typing_users")
            val newListener = ConversationEntityTypingListener(chatItem)
            listenerRef.addChildEventListener(newListener)
            chatItem?.typingListener = newListener
        }
    }

    /**
     * Removes and clears the item's typing listener; when the item or its listener is null,
     * nothing happens.
     */
    fun stopObservingTyping(conversationId: String, chatItem: ChatItem?) {
        val listenerRef = firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("chats").child(conversationId).child("typing_users")
        chatItem?.typingListener?.let {
            listenerRef.removeEventListener(it)
            chatItem.typingListener = null
        }
    }

    /**
     * Same removal for a ConversationEntity.
     */
    fun stopObservingTyping(conversationId: String, chatItem: ConversationEntity?) {
        val listenerRef = firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("chats").child(conversationId).child("typing_users")
        chatItem?.typingListener?.let {
            listenerRef.removeEventListener(it)
            chatItem.typingListener = null
        }
    }

    /**
     * Writes true under typing_users/<uid> while typing and deletes the node otherwise, so the
     * typing_users children are only the users typing now.
     */
    fun setUserTyping(conversationId: String, isTyping: Boolean) {
        val ref = firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("chats").child(conversationId).child("typing_users").child(UserHelper.uid)
        if (isTyping) ref.setValue(isTyping) else ref.removeValue()
    }

    /**
     * Detaches the conversation's newMessageListener from seen_messages and clears it; empty ids
     * and conversations without a listener are skipped.
     */
    fun stopObserveSeenMessages(conversationId: String) {
        if (conversationId.isNotEmpty()) {
            val ref = firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("chats").child(conversationId).child("seen_messages")
            appStore.state.chatItemsMap[conversationId]?.newMessageListener?.let {
                ref.removeEventListener(it); appStore.state.chatItemsMap[conversationId]?.newMessageListener = null
            }
        }
    }

    /**
     * Hands the unfinished download-URL task to listener, which attaches its own handlers. Each
     * uid has a single fixed profilePic.jpg path.
     */
    fun getAndLoadUserPictureProfile(uid: String, profilePic: Double, listener: (task: Task<Uri>) -> Unit) {
        listener(firebaseStorage.reference.child("profile_pics/$uid/profilePic.jpg").downloadUrl)
    }

    /**
     * Caches pictures under filesDir/profilePics with the profile_pic value in the name, e.g. uid
     * abc with 12.0 gives abc_12.0.jpg, so a new profile_pic value means a new name and a fresh
     * download. When the file already exists, the download URL is still requested and passed to
     * ProfilePictureCallback for the view.
     */
    fun getUsersPicturesProfile(context: Context, uid: String, profilePic: Double, imageView: ImageView) {
        val profilePicsPath = File(context.filesDir, "profilePics")
        val reference = firebaseStorage.reference.child("profile_pics/$uid/profilePic.jpg")
        // Get file path name
        var fileName = "${uid}_$profilePic.jpg"

        // Validate if exists
        if (!ImageDomUtils.validateExistsImage(fileName, profilePicsPath)) {
            // Download from firebase
            reference.getBytes(1024 * 1024 * 20)
                    .addOnSuccessListener {
                        // getBytes caps the download at 1024*1024*20 = 20,971,520 bytes; larger
                        // files fail into the fallback below. The decoded bitmap is saved under
                        // fileName, then loaded from local storage by uid.
                        val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                        // Save file to specific path
                        ImageDomUtils.saveImageLocal(bitmap, fileName, profilePicsPath, false, {
                            ImageUtils.loadProfileImageLocal(uid, imageView)
                        })
                    }
                    .addOnFailureListener {
                        // On download failure the download URL is fetched instead and Picasso
                        // loads it directly, showing ph_user_profile if that also fails.
                        it.printStackTrace()
                        // Try to reload file direct from firebase storage
                        getAndLoadUserPictureProfile(uid, profilePic, { task ->
                            task.addOnSuccessListener {
                                Picasso.get().load(it).error(R.drawable.ph_user_profile).into(imageView)
                            }
                        })
                    }

        } else {
            // Image already stored locally
            getAndLoadUserPictureProfile(uid, profilePic, ProfilePictureCallback(imageView))
        }
    }

    /**
     * Downloads the file at path, up to 20 MB, saves it as <fileName>.jpg in storageDir and shows
     * it from folderPath; failures are only printed, leaving imageEvent unchanged.
     */
    fun getItineraryPictures(path: String, fileName: String, imageEvent: ImageView, storageDir: File, folderPath: String) {
        val gReference = firebaseStorage.reference
        val reference = gReference.child(path)

        reference.getBytes(1024 * 1024 * 20)
                .addOnSuccessListener {
                    val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                    // Save file to local folder
                    ImageUtils.saveImageLocal(bitmap, "$fileName.jpg", storageDir, false, ItineraryImageSaveHandler)
                    // load image from local storage
                    ImageUtils.loadImageByDirLocal(folderPath, fileName, imageEvent)
                }
                .addOnFailureListener {
                    it.printStackTrace()
                }
    }

    /**
     * Same flow as getItineraryPictures but saves <fileName>.png with the save flag set to true
     * and loads through the PNG loader.
     */
    fun getPNGPictures(path: String, fileName: String, imageEvent: ImageView, storageDir: File, folderPath: String) {
        val gReference = firebaseStorage.reference
        val reference = gReference.child(path)

        reference.getBytes(1024 * 1024 * 20)
                .addOnSuccessListener {
                    val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                    // Save file to local folder
                    ImageUtils.saveImageLocal(bitmap, "$fileName.png", storageDir, true, PngImageSaveHandler)
                    // load image from local storage
                    ImageUtils.loadImageByDirLocalPNG(folderPath, fileName, imageEvent)
                }
                .addOnFailureListener {
                    it.printStackTrace()
                }
    }

    /**
     * Likes are a map keyed by uid in the feed document: liking sets likes.<uid> to true, unliking
     * deletes that key with FieldValue.delete. The dotted path touches only this user's entry; an
     * empty feedId skips the write.
     */
    fun setLikeFeed(uid: String, isLike: Boolean, feedId: String, likes: HashMap<String, Boolean>) {
        val feedReference = firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("feed")
        if ((feedId.isEmpty().not())) {
            feedReference.document(feedId).update(mutableMapOf("likes.$uid" to
                    if (isLike) true else FieldValue.delete(),
                    "modified" to Calendar.getInstance().time,
                    "server_modified" to FieldValue.serverTimestamp()))
        }
    }

    /**
     * Forwards child events under the trip's addons node through AddonsChildListener; the removal
     * is queued for invalidateTrip, as in the contacts and transactions methods below.
     */
    fun observeAddons(listener: (hashSet: HashMap<String, Boolean>) -> Unit) {
        val addonsRef = firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("addons")
        val addonsListener = addonsRef.addChildEventListener(AddonsChildListener(listener))
        databaseReleases.add { addonsRef.removeEventListener(addonsListener) }
    }

    fun getContactList(listener: (List<Contact>) -> Unit) {
        val contactsRef = firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("contacts")
        val contactsListener = contactsRef.addChildEventListener(ContactChildListener(listener))
        databaseReleases.add { contactsRef.removeEventListener(contactsListener) }
    }

    fun getTransactionsList(listener: (List<Transaction>) -> Unit) {
        val transactionsRef = firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("transactions")
        val transactionsListener = transactionsRef.addChildEventListener(TransactionsChildListener(listener))
        databaseReleases.add { transactionsRef.removeEventListener(transactionsListener) }
    }

    /**
     * Builds each message twice, as the map written to the database and as a local MessageTrip
     * dispatched to the store. The path picks the kind by substring: .mp4 is video, .m4a is audio,
     * any other non-empty path is an image, and an empty path sends message as text.
     */
    fun sendMessage(groupId: String, message: String, pathImage: String, duration: Long) {
        val chatRef = firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("chats").child(groupId)
        val pushData = mutableMapOf<String, Any?>()
        val newMessage = MessageTrip()

        pushData["sender"] = UserHelper.uid
        newMessage.sender = UserHelper.uid

        if (pathImage.isNotEmpty()) {
            when {
                pathImage.contains(".mp4") -> {
                    pushData["video_path"] = pathImage
                    newMessage.video_path = pathImage
                }
                pathImage.contains(".m4a") -> {
                    pushData["audio_path"] = pathImage
                    newMessage.audio_path = pathImage
                    // Duration arrives in milliseconds and is stored in seconds, e.g. 2500 becomes
                    // 2.5.
                    val formatDuration = ((duration.toDouble()) / 1000)
                    pushData["audio_duration"] = formatDuration
                    newMessage.audio_duration = formatDuration
                }
                else -> {
                    pushData["image_path"] = pathImage
                    newMessage.image_path = pathImage
                }
            }
        } else {
            pushData["text"] = message
            newMessage.message = message
        }

        // Appends .001 to the millisecond time before parsing, e.g. 1234 becomes 1234.001, so the
        // timestamp is written as a Double.
        val timeStamp = (System.currentTimeMillis().toString() + ".001").toDouble()
        pushData["timestamp"] = timeStamp
        newMessage.timestamp = timeStamp

        // push() only generates a client-side key here; nothing is written until updateChildren.
        // The key becomes the sender's local last seen message, and the same key goes to
        // seen_messages/<uid> in the same multi-path update, so the message and the sender's seen
        // marker are written together.
        chatRef.push().key?.let { messageKey ->
            newMessage.message_id = messageKey.orEmpty()
            appStore.state.chatItemsMap[groupId]?.lastSeenMessageKey = messageKey
            // Update
            val childUpdates = mapOf(
                    "messages/$messageKey" to pushData,
                    "seen_messages/${UserHelper.uid}" to messageKey
            )
            // The store is notified in the complete handler, which runs on failure as well as on
            // success.
            chatRef.updateChildren(childUpdates)
                    .addOnCompleteListener {
                        store.dispatch(NotifyDataChangeChat(newMessage, true))
                    }
                    .addOnFailureListener {
                        print(it.localizedMessage)
                    }
        }
    }

    /**
     * Creates the comment with a client-generated id, then marks comment_ids.<id> true on the post
     * with fresh modified times. The two writes are separate, so one can succeed without the
     * other.
     */
    fun sendComment(commentData: String, feedId: String) {
        val feedDocument = firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("feed").document(feedId)
        val commentsCollection = feedDocument.collection("comments")
        val comment = FeedComment("", commentData, UserHelper.uid, mutableMapOf())
        val commentDocument = commentsCollection.document()

        commentDocument.set(comment.serialize(true))
        feedDocument.update("comment_ids.${commentDocument.id}", true,
                "modified", Calendar.getInstance().time,
                "server_modified", FieldValue.serverTimestamp())
    }

    fun changeUserLocationType(type: String) {
        firebaseDatabase.reference.child("users").child(UserHelper.uid).child("location_sharing").setValue(type)
    }

    /**
     * updateChildren replaces only the given keys under users/<uid>, leaving the rest of the
     * profile intact.
     */
    fun updateProfile(data: Map<String, Any>) {
        firebaseDatabase.reference.child("users").child(UserHelper.uid).updateChildren(data)
    }

    /**
     * Picks travels or events and writes data under a new automatic id; the write result is not
     * observed.
     */
    fun createNewActivity(data: Map<String, Any>, isTravel: Boolean) {
        isTravel.let {
            if (it) firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("travels").document().set(data)
            else firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("events").document().set(data)
        }
    }

    /**
     * The city string is the document id, so adding the same city again overwrites its document.
     */
    fun addNewDestination(data: Cities, city: String) {
        firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("cities").document(city).set(data)
    }

    /**
     * update, unlike set, fails when the document is missing, so only existing destinations
     * change.
     */
    fun updateDestination(data: HashMap<String, Any>, city: String) {
        firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("cities").document(city).update(data)
    }

    fun deleteDestination(city: String) {
        firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("cities").document(city).delete()
    }

    /**
     * Routes the update to travels or events by isTravel; the target document must already exist.
     */
    fun updateDataActivity(activityId: String, data: Map<String, Any>, isTravel: Boolean) {
        isTravel.let {
            if (it) firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("travels").document(activityId).update(data)
            else
                firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("events").document(activityId).update(data)
        }
    }

    fun updatePollPost(pollId: String, data: Map<String, Any>) {
        firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("polls").document(pollId).update(data)
    }

    fun updateFeedPost(feedId: String, data: Map<String, Any>) {
        firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("feed").document(feedId).update(data)
    }

    /**
     * listener runs right after the write is issued, not after it completes.
     */
    fun createPollPost(data: Map<String, Any>, listener: () -> Unit) {
        firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("polls").document().set(data)
        listener()
    }

    fun changeTripData(data: Map<String, Any>) {
        firebaseFirestore.collection("groups").document(UserHelper.tripId).update(data)
    }

    fun changeTripDataPlus(data: Map<String, Any>, activity: TravelerListActivity) {
        // The activity refreshes only after the trip update succeeds.
        firebaseFirestore.collection("groups").document(UserHelper.tripId).update(data).addOnSuccessListener { activity.externalUpdate() }
    }

    fun deleteChat(chatId: String, listener: () -> Unit) {
        // listener runs when the delete completes, whether it succeeded or not; failures are also
        // printed.
        firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("chats").document(chatId).delete().addOnCompleteListener { listener.invoke() }.addOnFailureListener { it.printStackTrace() }
    }

    /**
     * Asks requestUserDeletion to remove userId from tripId. Only on success is the user dropped
     * from the local usersMap; the activity refreshes in both cases.
     */
    fun deleteFromTrip(tripId: String, userId: String, activity: TravelerListActivity) {
        val data = hashMapOf<String, Any>("tripId" to tripId, "user" to userId)

        firebaseFunctions.getHttpsCallable("requestUserDeletion")
                .call(data)
                .addOnSuccessListener { appStore.state.usersMap.remove(userId); activity.externalUpdate() }
                .addOnFailureListener { activity.externalUpdate() }
    }

    fun createNewFlight(params: HashMap<String, Any>) {
        // Passes params to the flight function; the outcome is only logged.
        firebaseFunctions.getHttpsCallable("flight")
                .call(params)
                .addOnSuccessListener { Log.d("Flight: ", "Added correctly") }
                .addOnFailureListener { it.printStackTrace(); Log.d("Flight: ", "Failed: $it") }
    }

    fun requestUserLocation(tripId: String, userId: String) {
        val data = hashMapOf<String, Any>("tripId" to tripId, "userId" to userId)

        // The result of requestUserLocation is ignored in both handlers.
        firebaseFunctions.getHttpsCallable("requestUserLocation")
                .call(data)
                .addOnSuccessListener { }
                .addOnFailureListener { }
    }

    fun updateFlightDataFirebase(activityId: String, data: Map<String, Any?>) {
        firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("flights").document(activityId).update(data)
    }

    /**
     * Copies feed entries into Firestore documents keyed by the entry key; entries whose value is
     * not a map are skipped. Each post and each of its nested comments is written with set,
     * replacing any existing document of the same id.
     */
    fun updateFeedDataOffline(feedData: HashMap<String, Any>) {
        feedData.entries.forEach { entry ->
            val key = entry.key
            val value = entry.value as? Map<String, Any>?

            value?.let { innerValue ->
                val feed = Feed(key, innerValue)
                tripReference.collection("feed").document(key).set(feed.serialize(true))

                (innerValue["comments"] as? Map<String, Any>)?.entries?.forEach { entryComment ->
                    val keyComment = entryComment.key
                    (entryComment.value as? Map<String, Any>?)?.let { valueComment ->
                        tripReference.collection("feed").document(key).collection("comments").document(keyComment).set(FeedComment(keyComment, valueComment).serialize(true))
                    }
                }
            }
        }
    }

    /**
     * Only fields whose flag is set go into the update. When covers are given, each file is
     * compressed and uploaded, but imageRef keeps only the last file's storage path, which becomes
     * image_path, written while the upload may still be running.
     */
    fun changeChatGroupData(groupId: String, nameEdited: Boolean, name: String, partnersEdited: Boolean, partners: HashMap<String, Boolean>, coverUpdate: Boolean, albumFiles: ArrayList<Any>?, adminChannelEdited: Boolean, adminChannel: Boolean) {
        val groupCollection = firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("chats").document(groupId)
        val data = mutableMapOf<String, Any?>()

        if (nameEdited) data["name"] = name
        if (partnersEdited) data["users"] = partners
        if (adminChannelEdited) data["admin_channel"] = adminChannel
        if (coverUpdate && albumFiles != null) {
            var imageRef = ""
            albumFiles.forEach {
                val fileName = UUID.randomUUID().toString().toUpperCase(Locale.getDefault())
                when (it) {
                    is AlbumFile -> imageRef = uploadChatMediaToFirebaseStorage(fileName, it.path, groupCollection.id)
                    is String -> imageRef = uploadChatMediaToFirebaseStorage(fileName, it, groupCollection.id)
                }
            }
            data["image_path"] = imageRef
        }

        groupCollection.update(data)
    }

    /**
     * Same as updateFeedDataOffline for events, without nested comments.
     */
    fun updateEventDataOffline(eventData: HashMap<String, Any>) {
        eventData.entries.forEach { entry ->
            val key = entry.key
            val value = entry.value as? Map<String, Any>?
            value?.let {
                tripReference.collection("events").document(key).set(Event(key, it).serialize(true))
            }
        }
    }

    /**
     * Same as updateEventDataOffline for the travels collection.
     */
    fun updateTravelsDataOffline(travelData: HashMap<String, Any>) {
        travelData.entries.forEach { entry ->
            val key = entry.key
            val value = entry.value as? Map<String, Any>?
            value?.let {
                tripReference.collection("travels").document(key).set(Travel(key, it).serialize(true))
            }
        }
    }

    fun updateLocation(locationUser: LocationUser) {
        // Overwrites this user's whole locations entry with locationUser.
        firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("locations").child(UserHelper.uid).setValue(locationUser)
    }

    fun updateLocationEnable(enableLocation: Boolean) {
        // Goes through updateProfile, so only location_enabled changes.
        val data = mutableMapOf<String, Any>().also { it["location_enabled"] = enableLocation }
        updateProfile(data)
    }

    fun addNewContact(data: Contact) {
        // push() stores the contact under a new generated key; addNewTransaction does the same
        // with the serialized transaction, while updateTransaction overwrites a known key.
        firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("contacts").push().setValue(data)
    }

    fun addNewTransaction(data: Transaction) {
        firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("transactions").push().setValue(data.serialize(true))
    }

    fun updateTransaction(transactionId: String, data: Transaction) {
        firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("transactions").child(transactionId).setValue(data.serialize(true))
    }

    /**
     * The feed document id plus _1 is the media key, and uploadPDFToFirebaseStorage returns its
     * storage path at once, so the post references the file before its upload finishes. files and
     * files_path hold the same map, text is omitted when empty, and allow_comments is written only
     * for admins.
     */
    fun writePostWithPDF(context: Context, filePath: DocumentFile, text: String, allowComments: Boolean) {
        val feedCollection = firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("feed")
        val feedDocument = feedCollection.document()
        val mediaKey = feedDocument.id + "_1"
        val uploadPath = uploadPDFToFirebaseStorage(context, mediaKey, filePath)
        val uploadPathHashMap = mutableMapOf<String, String>().also { it[mediaKey] = uploadPath }
        val now = Calendar.getInstance().time
        val feedData = mutableMapOf<String, Any?>()

        if (text.isNotEmpty()) feedData["text"] = text
        feedData["comments"] = 0
        feedData["date"] = now
        feedData["deleted"] = false
        feedData["files_path"] = uploadPathHashMap
        feedData["files"] = uploadPathHashMap
        feedData["modified"] = now
        feedData["sender_id"] = UserHelper.uid
        feedData["server_modified"] = FieldValue.serverTimestamp()

        if (CommonUtils.userIsAdmin()) feedData["allow_comments"] = allowComments

        feedDocument.set(feedData)
    }

    /**
     * Reports the trip through listener with code 0 on success, or null with a string resource id.
     * A PERMISSION_DENIED message hands over to TripIdValueListener, which reads this user's entry
     * under the trip's users node; an UNAUTHENTICATED failure returns without calling listener.
     */
    fun checkForTripIdFirebase(context: Context, tripId: String, subGroupId: String, retry: Boolean, listener: (Trip?, Int) -> Unit) {
        val dbRef = firebaseFirestore.collection("groups").document(tripId)

        dbRef.get().addOnCompleteListener { tripTask ->
            if (tripTask.isSuccessful) {
                val result = tripTask.result?.toObject(Trip::class.java)
                if (result != null) {
                    listener.invoke(result, 0)
                } else {
                    // A successful read of a missing document carries no exception, so
                    // setErrorJoinTrip falls to its default and reports error_invalid_qr.
                    setErrorJoinTrip(tripTask.exception, listener)
                }
            } else if (tripTask.exception?.message?.contains("PERMISSION_DENIED") == true) {
                firebaseDatabase.reference.child("groups").child(tripId).child("users").child(UserHelper.uid)
                        .addListenerForSingleValueEvent(TripIdValueListener(listener, retry, this, context, tripId, subGroupId, tripTask))
            } else {
                if (tripTask.exception?.message?.contains("UNAUTHENTICATED") != true) {
                    setErrorJoinTrip(tripTask.exception, listener)
                }
            }
        }
    }

    /**
     * Maps a failure to a message resource: NOT_FOUND, other codes and non-Firestore errors give
     * error_invalid_qr; PERMISSION_DENIED splits by message text into restricted group, the exact
     * max-users text reported as the generic error, and private trip.
     */
    internal fun setErrorJoinTrip(exception: Exception?, function: (Trip?, Int) -> Unit) {
        val errorMessage = exception?.message.orEmpty()
        when ((exception as? FirebaseFirestoreException)?.code) {
            FirebaseFirestoreException.Code.NOT_FOUND -> function.invoke(null, R.string.error_invalid_qr)

            FirebaseFirestoreException.Code.PERMISSION_DENIED -> {
                when {
                    errorMessage.contains("restricted") -> function.invoke(null, R.string.error_restricted_group)
                    errorMessage == "message_error_trip_max_users_reached" -> function.invoke(null, R.string.error)
                    else -> function.invoke(null, R.string.error_join_private_trip)
                }
            }
            else -> function.invoke(null, R.string.error_invalid_qr)
        }
    }

    /**
     * Asks requestJoinGroup to add the user, with subgroupId only when one is given. Success, and
     * the ALREADY_EXISTS or OK codes, lead to checkForTripIdFirebase with retry false so the trip
     * document is read again.
     */
    fun accessUserFromCloud(context: Context, tripId: String, subGroupId: String, listener: (Trip?, Int) -> Unit) {
        FirebaseFunctions.getInstance().let { firebaseFunctions ->
            val singleMap = Collections.synchronizedMap(LinkedHashMap<String, Any>().also {
                it["tripId"] = tripId
                if (subGroupId.isNotEmpty()) {
                    it["subgroupId"] = subGroupId
                }
            })

            firebaseFunctions.getHttpsCallable("requestJoinGroup")
                    .call(singleMap)
                    .continueWith { task ->
                        if (task.exception == null) {
                            checkForTripIdFirebase(context, tripId, subGroupId, false, listener)
                        } else {
                            // Any failure other than NOT_FOUND, PERMISSION_DENIED, ALREADY_EXISTS,
                            // OK and UNAUTHENTICATED reports message_error_unknown.
                            val exception = task.exception as FirebaseFunctionsException
                            val builder = AlertDialog.Builder(context)

                            when (exception.code) {
                                FirebaseFunctionsException.Code.NOT_FOUND -> listener.invoke(null, R.string.message_error_invalid_qr)

                                // listener gets empty_label first, then a dialog built from the
                                // trip name in details' title_arg explains the private trip.
                                FirebaseFunctionsException.Code.PERMISSION_DENIED -> {
                                    listener.invoke(null, R.string.empty_label)

                                    val tripName = (exception.details as HashMap<*, *>)["title_arg"]
                                    val argTitle = String.format(getString(R.string.error_join_private_trip_2), tripName)
                                    val argMessage = String.format(getString(R.string.message_error_join_private_trip_2), tripName)
                                    builder.setTitle(argTitle)
                                            .setMessage(argMessage)
                                            .setPositiveButton(context.getString(R.string.btn_ok)) { dialog, _ ->
                                                dialog.dismiss()
                                            }
                                    builder.create()
                                    builder.show()
                                }
                                FirebaseFunctionsException.Code.ALREADY_EXISTS, FirebaseFunctionsException.Code.OK -> checkForTripIdFirebase(context, tripId, subGroupId, false, listener)

                                FirebaseFunctionsException.Code.UNAUTHENTICATED -> {
                                    // Shows a join-request dialog from title_arg; pressing OK
                                    // stores tripId in UserHelper.tripId before dismissing, and
                                    // listener gets empty_label right after the dialog is shown.
                                    val argTitle = String.format(context.resources.getString(R.string.error_join_private_trip_2), (exception.details as HashMap<*, *>)["title_arg"])
                                    val argMessage = String.format(context.resources.getString(R.string.message_error_request_join_trip), (exception.details as HashMap<*, *>)["title_arg"])
                                    builder.setTitle(argTitle)
                                            .setMessage(argMessage)
                                            .setPositiveButton(context.getString(R.string.btn_ok)) { dialog, _ ->
                                                UserHelper.tripId = tripId
                                                dialog.dismiss()
                                            }
                                    builder.create()
                                    builder.show()
                                    listener.invoke(null, R.string.empty_label)
                                }
                                else -> listener.invoke(null, R.string.message_error_unknown)
                            }
                        }
                    }
        }
    }

    /**
     * Creates a chat with both uids marked true in users; listener receives the new id even when
     * the write fails, together with the success flag.
     */
    fun createSingleChat(tripUserUid: String, listener: (String, Boolean) -> Unit) {
        val chatCollection = firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("chats").document()
        val now = Calendar.getInstance().time
        val partners = hashMapOf<String, Boolean>()
        val data = mutableMapOf<String, Any>()

        partners[UserHelper.uid] = true
        partners[tripUserUid] = true

        data["created"] = now
        data["users"] = partners

        chatCollection.set(data).addOnCompleteListener { task -> listener.invoke(chatCollection.id, task.isSuccessful) }
    }

    /**
     * albumFiles, when non-null, take precedence over imagePath, and only the last file's storage
     * path becomes image_path. Paths are returned before the uploads end, so the chat document can
     * reference an image not yet in Storage.
     */
    fun createGroupChat(name: String, partners: HashMap<String, Boolean>, albumFiles: ArrayList<Any>?, imagePath: String, listener: (Boolean, String) -> Unit) {
        val chatCollection = firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("chats").document()
        val data = mutableMapOf<String, Any>().also {
            it["created"] = Date()
            it["name"] = name
            it["users"] = partners
        }

        if (albumFiles != null) {
            var pathImage = ""
            for (it in albumFiles) {
                val mediaKey = UUID.randomUUID().toString().toUpperCase(Locale.getDefault())
                when (it) {
                    is AlbumFile -> pathImage = uploadChatMediaToFirebaseStorage(mediaKey, it.path, chatCollection.id)
                    is String -> pathImage = uploadChatMediaToFirebaseStorage(mediaKey, it, chatCollection.id)
                }
            }
            data["image_path"] = pathImage
        } else if (imagePath.isNotEmpty()) {
            val mediaKey = UUID.randomUUID().toString().toUpperCase(Locale.ROOT)
            val pathImage = uploadChatMediaToFirebaseStorage(mediaKey, imagePath, chatCollection.id)
            data["image_path"] = pathImage
        }

        chatCollection.set(data).addOnCompleteListener { task -> listener.invoke(task.isSuccessful, chatCollection.id) }
    }

    /**
     * Each image gets key <docId>_<n> with n from 1, e.g. abc_1, abc_2, and the same map is stored
     * as files and files_path. The post is written and listener invoked without waiting for
     * uploads; a file with an unsupported extension maps to an empty path, since
     * uploadMediaToFirebaseStorage returns an empty string for it.
     */
    fun writePostWithImages(imageList: List<AlbumFile>, textDescription: String, allowComments: Boolean, listener: () -> Unit) {
        val feedCollection = firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("feed")
        val feedDocument = feedCollection.document()
        val mediaKey = feedDocument.id
        val uploadPaths = mutableMapOf<String, String>()

        imageList.forEachIndexed { i, item ->
            uploadPaths["${mediaKey}_${i + 1}"] = uploadMediaToFirebaseStorage("${mediaKey}_${i + 1}", item.path)
        }

        val now = Calendar.getInstance().time
        val feedData = mutableMapOf<String, Any?>()

        feedData["comments"] = 0
        feedData["date"] = now
        feedData["deleted"] = false
        feedData["files_path"] = uploadPaths
        feedData["files"] = uploadPaths
        feedData["modified"] = now
        feedData["sender_id"] = UserHelper.uid
        feedData["server_modified"] = FieldValue.serverTimestamp()
        feedData["text"] = textDescription

        if (CommonUtils.userIsAdmin()) feedData["allow_comments"] = allowComments

        feedDocument.set(feedData)
        listener.invoke()
    }

    /**
     * Same as writePostWithImages but takes plain file paths instead of AlbumFile items.
     */
    fun writePostWithImagesUpper29(imageList: MutableList<String>, textDescription: String, allowComments: Boolean, listener: () -> Unit) {
        val feedCollection = firebaseFirestore.collection("groups").document(UserHelper.tripId).collection("feed")
        val feedDocument = feedCollection.document()
        val mediaKey = feedDocument.id
        val uploadPaths = mutableMapOf<String, String>()

        imageList.forEachIndexed { i, item ->
            val file = item

            uploadPaths["${mediaKey}_${i + 1}"] = uploadMediaToFirebaseStorage("${mediaKey}_${i + 1}", file)
        }

        val now = Calendar.getInstance().time
        val feedData = mutableMapOf<String, Any?>()

        feedData["comments"] = 0
        feedData["date"] = now
        feedData["deleted"] = false
        feedData["files_path"] = uploadPaths
        feedData["files"] = uploadPaths
        feedData["modified"] = now
        feedData["sender_id"] = UserHelper.uid
        feedData["server_modified"] = FieldValue.serverTimestamp()
        feedData["text"] = textDescription

        if (CommonUtils.userIsAdmin()) feedData["allow_comments"] = allowComments

        feedDocument.set(feedData)
        listener.invoke()
    }

    private fun uploadPDFToFirebaseStorage(context: Context, fileName: String, path: DocumentFile): String {
        val finalPath = "groups/${UserHelper.tripId}/files/$fileName-${path.name}"

        ioScope.launch(block = UploadPdfBlock(path, context, this@FirebaseHelper))
        val storageRef = firebaseStorage.reference.child(finalPath)
        val uploadTask = storageRef.putFile(path.uri)

        uploadTask.addOnFailureListener {
            it.printStackTrace()
        }

        return finalPath
    }

    /**
     * Built on uiScope, so it is cancelled together with job.
     */
    internal fun createFileCallback(): FileCallback {
        return FirebaseHelperFileCallback(uiScope)
    }

    /**
     * Chooses the folder by substring: .jpg or .png go to images under a .jpg name, .mp4 to
     * videos, and anything else returns an empty string with no upload. Images are compressed,
     * copied to the local full-size and thumbnail paths, then uploaded; videos go unchanged. The
     * path is returned before any upload ends.
     */
    fun uploadMediaToFirebaseStorage(fileName: String, path: String): String {
        val fileToUpload = File(path)
        var fileNameTemp = ""
        var isVideo = false

        if (path.contains(".jpg") || path.contains(".png")) {
            fileNameTemp = "groups/${UserHelper.tripId}/images/$fileName.jpg"
        } else if (path.contains(".mp4")) {
            fileNameTemp = "groups/${UserHelper.tripId}/videos/$fileName.mp4"
            isVideo = true
        } else return ""

        val storageRef = firebaseStorage.reference.child(fileNameTemp)

        if (!isVideo) {
            // Compress Image
            Compressor(AppCore.getInstance())
                    .compressToFileAsFlowable(fileToUpload)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ file ->
                        // Save Image
                        file.copyTo(ImageUtils.getFileImagePath(fileName))
                        file.copyTo(ImageUtils.getFileImagePath(fileName, TypeImage.THUMB))
                        // Upload to Firebase
                        storageRef.putFile(Uri.fromFile(file))
                                .addOnSuccessListener { Log.d("UPLOAD_MEDIA", " Image: Success!!") }
                                .addOnProgressListener { Log.d("UPLOAD_MEDIA", " Image: Progress: ${it.bytesTransferred}/${it.totalByteCount}") }
                                .addOnFailureListener {
                                    Log.d("UPLOAD_MEDIA", " Image: Failed!!"); it.printStackTrace()
                                }
                    }, { it.printStackTrace() }).isDisposed
        } else {
            // Progress is logged as a percentage, e.g. 512 of 2048 bytes gives 25.
            storageRef.putFile(Uri.fromFile(fileToUpload))
                    .addOnSuccessListener { Log.d("UPLOAD_MEDIA", " Video: Success!!") }
                    .addOnProgressListener { Log.d("UPLOAD_MEDIA", " Video: Progress: ${(it.bytesTransferred * 100) / it.totalByteCount}%") }
                    .addOnFailureListener { Log.d("UPLOAD_MEDIA", " Video: Failed!!") }
        }

        return fileNameTemp
    }

    /**
     * Always treated as an image: compressed, copied to the local image path and uploaded as .jpg
     * under the chat's folder; the path is returned before the upload ends.
     */
    private fun uploadChatMediaToFirebaseStorage(fileName: String, path: String, groupId: String): String {
        val fileToUpload = File(path)
        val fileNameTemp = "groups/${UserHelper.tripId}/chats/$groupId/$fileName.jpg"

        // Compress Image
        Compressor(AppCore.getInstance())
                .compressToFileAsFlowable(fileToUpload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ file ->
                    // Save Image
                    file.copyTo(ImageUtils.getFileImagePath(fileName))
                    // Upload to Firebase
                    firebaseStorage.reference.child(fileNameTemp).putFile(Uri.fromFile(file))
                            .addOnSuccessListener { }
                            .addOnProgressListener { }
                            .addOnFailureListener { it.printStackTrace() }
                }, { it.printStackTrace() }).isDisposed

        return fileNameTemp
    }

    /**
     * The storage path is fixed per uid, so each upload replaces the previous picture. After
     * success the current time in millis becomes profile_pic, names the local copy <uid>_<time>
     * and sets profilePicChanged; a failure shows a toast.
     */
    fun uploadImageProfileToFirebaseStorage(path: String, context: Context) {
        val fileStorage = "profile_pics/${UserHelper.uid}/profilePic.jpg"

        // Compress Image
        Compressor(AppCore.getInstance())
                .compressToFileAsFlowable(File(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ file ->
                    // Upload image to firebase storage
                    firebaseStorage.reference.child(fileStorage).putFile(Uri.fromFile(file))
                            .addOnSuccessListener {
                                val newTimeStamp = Date().time
                                val finalFileName = "${UserHelper.uid}_$newTimeStamp"
                                // Save Image local
                                file.copyTo(ImageUtils.getFileImagePath(finalFileName, TypeImage.PROFILE))
                                // Update new profile pic time in database
                                val data = mutableMapOf<String, Any>()
                                data["profile_pic"] = newTimeStamp
                                UserHelper.profilePicChanged = true
                                updateProfile(data)
                            }
                            .addOnProgressListener { }
                            .addOnFailureListener {
                                Toast.makeText(context, context.getString(R.string.alert_image_upload_fail), Toast.LENGTH_SHORT).show()
                                it.printStackTrace()
                            }
                }, { it.printStackTrace() }).isDisposed
    }

    /**
     * Same as uploadImageProfileToFirebaseStorage for a given userId, using the caller's
     * imageTimeStamp as profile_pic instead of the current time.
     */
    fun uploadImageProfileToFirebaseStorageFromFacebook(imageFile: File, context: Context, userId: String, imageTimeStamp: Long) {
        val fileStorage = "profile_pics/$userId/profilePic.jpg"

        // Compress Image
        Compressor(AppCore.getInstance())
                .compressToFileAsFlowable(File(imageFile.path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ file ->
                    // Upload image to firebase storage
                    firebaseStorage.reference.child(fileStorage).putFile(Uri.fromFile(file))
                            .addOnSuccessListener {
                                val finalFileName = "${userId}_$imageTimeStamp"
                                // Save Image local
                                file.copyTo(ImageUtils.getFileImagePath(finalFileName, TypeImage.PROFILE))
                                // Update new profile pic time in database
                                val data = mutableMapOf<String, Any>()
                                data["profile_pic"] = imageTimeStamp
                                UserHelper.profilePicChanged = true
                                updateProfile(data)
                            }
                            .addOnProgressListener { }
                            .addOnFailureListener {
                                Toast.makeText(context, context.getString(R.string.alert_image_upload_fail), Toast.LENGTH_SHORT).show()
                                it.printStackTrace()
                            }
                }, { it.printStackTrace() }).isDisposed
    }

    /**
     * Unknown extensions are treated as images. Images are compressed and copied to the CHAT local
     * path in onNext, and the upload starts in the onComplete handler, so it reads the finished
     * local copy; video and audio go up unchanged. uploadImageSuccess receives the storage path
     * only after a successful upload.
     */
    fun uploadChatImageCompressToFirebaseStorage(fileName: String, path: String, groupId: String, uploadImageSuccess: (pathFirebase: String) -> Unit) {
        var fileNameTemp = ""
        var isVideoOrAudio = false

        when {
            path.contains(".jpg") || path.contains(".png") -> fileNameTemp =
                    "groups/${UserHelper.tripId}/chats/$groupId/$fileName.jpg"
            path.contains(".mp4") -> {
                fileNameTemp = "groups/${UserHelper.tripId}/chats/$groupId/$fileName.mp4"
                isVideoOrAudio = true
            }
            path.contains(".m4a") -> {
                fileNameTemp = "groups/${UserHelper.tripId}/chats/$groupId/$fileName.m4a"
                isVideoOrAudio = true
            }
            else -> {
                fileNameTemp = "groups/${UserHelper.tripId}/chats/$groupId/$fileName.jpg"
            }
        }

        val reference = firebaseStorage.reference.child(fileNameTemp)

        if (isVideoOrAudio.not()) {
            val localPath = ImageUtils.getFileImagePath(fileName, TypeImage.CHAT)
            // Compress Image
            Compressor(AppCore.getInstance())
                    .compressToFileAsFlowable(File(path))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ file ->
                        // Save Image
                        file.copyTo(localPath)
                    }, { it.printStackTrace() }) {
                        // Upload to Firebase
                        reference.putFile(Uri.fromFile(localPath))
                                .addOnSuccessListener { uploadImageSuccess.invoke(fileNameTemp) }
                                .addOnProgressListener { }
                                .addOnFailureListener { it.printStackTrace() }
                    }.isDisposed
        } else {
            // The file path becomes a file URI through java.io.File.toURI.
            reference.putFile(Uri.parse(File(path).toURI().toString()))
                    .addOnSuccessListener { uploadImageSuccess.invoke(fileNameTemp); Log.d("UPLOAD_MEDIA", " Video/Audio: Success!!") }
                    .addOnProgressListener { Log.d("UPLOAD_MEDIA", " Video/Audio: Progress: ${(it.bytesTransferred * 100) / it.totalByteCount}%") }
                    .addOnFailureListener { Log.d("UPLOAD_MEDIA", " Video/Audio: Failed!!") }
        }
    }

    /**
     * Sets connected false directly and cancels the pending onDisconnect write so it cannot fire
     * later; it must run while UserHelper.uid is still set, since every path here uses it.
     */
    fun invalidateUser() {
        // Unsubscribe from 'user_{uid}' topic
        FirebaseMessaging.getInstance().unsubscribeFromTopic("user_${UserHelper.uid}")
        firebaseDatabase.reference.child("users").child(UserHelper.uid).child("connected").setValue(false)
        userConnectionRef?.cancel()
        userConnectionRef = null
    }

    /**
     * Marks the user idle in the trip and the trip false in the user's groups, unsubscribes from
     * the trip and chat topics, then detaches the listeners in setListener and databaseReleases.
     * Topics are read from chatItemsMap before the store is reset, and ourInstance is cleared
     * because the cancelled job leaves both scopes unusable.
     */
    fun invalidateTrip() {
        // Mark the user as idle in the trip
        firebaseDatabase.reference.child("groups").child(UserHelper.tripId).child("users").child(UserHelper.uid).setValue("idle")
        firebaseDatabase.reference.child("users").child(UserHelper.uid).child("groups").child(UserHelper.tripId).setValue(false)

        // Unsubscribe from 'tripId' topic
        FirebaseMessaging.getInstance().unsubscribeFromTopic(UserHelper.tripId)
        // Unsubscribe from every chat topic
        appStore.state.chatItemsMap.keys.forEach { FirebaseMessaging.getInstance().unsubscribeFromTopic(it) }
        // Remove firebase listeners
        setListener.forEach { it.remove() }
        databaseReleases.forEach { it.invoke() }
        job.cancel()
        // Clear Stores
        appStore.state = FirebaseState()
        // Clear Instance Reference
        ourInstance = null
    }

    companion object {

        /**
         * Cleared by invalidateTrip so the next access creates a new helper.
         */
        private var ourInstance: FirebaseHelper? = null

        val instance: FirebaseHelper
            @JvmName("instance") get() {
                if (ourInstance == null) {
                    ourInstance = FirebaseHelper()
                }

                return ourInstance!!
            }

        fun getInstance(): FirebaseHelper = instance
    }
}
