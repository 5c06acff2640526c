/*
 * Streams a trip's feed posts, polls and post comments from Firestore into LiveData. Each document
 * change is mapped to a domain entity, tagged with its change type and sent as Either.Success. The
 * post and poll listeners share two local flags, so whichever fires later with no changes, while
 * the other has seen an empty result, reports "no result". Posts with PDF files have each PDF
 * downloaded once into the app's feedFiles folder. The comment methods share the lastDocument
 * cursor: observeFeedComments resets it and fills it, observeNewFeedComments seeds it only when
 * unset, and getMoreComments pages older comments after it and moves it forward.
 */
package com.belrizo.data.repository

import android.content.Context
import android.net.Uri
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.belrizo.data.R
import com.belrizo.data.common.FileHelper
import com.belrizo.data.common.ImageHelper
import com.belrizo.data.mapper.CommentsActivityMapper
import com.belrizo.data.mapper.PollActivityMapper
import com.belrizo.data.mapper.PostActivityMapper
import com.belrizo.domain.entities.FeedCommentTrip
import com.belrizo.domain.entities.FeedTrip
import com.belrizo.domain.repositories.FeedRepository
import com.belrizo.domain.usecases.base.Either
import com.belrizo.domain.usecases.base.Failure
import com.belrizo.domain.usecases.base.State

import java.io.File

class FeedRepositoryImpl(
    private val postActivityMapper: PostActivityMapper,
    private val pollActivityMapper: PollActivityMapper,
    private val commentsActivityMapper: CommentsActivityMapper
) :
    FeedRepository {

    /**
     * Shared Firestore and Storage instances, fetched once when the repository is built and used
     * by every query below.
     */
    private val firebaseFirestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    private val firebaseStorage: FirebaseStorage = FirebaseStorage.getInstance()

    override fun observeFeedTrip(
        liveData: MutableLiveData<Either<Failure, FeedTrip>>,
        liveState: MutableLiveData<State>,
        tripId: String,
        context: Context
    ) {
        // Captured by both listener lambdas. Each flag is null until its listener's first
        // successful snapshot, then holds whether that result set is empty.
        var postsEmpty: Boolean? = null
        var pollsEmpty: Boolean? = null
        firebaseFirestore
            .collection("groups")
            .document(tripId)
            .collection("feed")
            .whereEqualTo("deleted", false)
            .orderBy("date", Query.Direction.DESCENDING)
            .addSnapshotListener { snapshot, firebaseFirestoreException ->
                if (firebaseFirestoreException == null) {
                    Log.d("FeedON_", "Snapshot listener before foreach POSTS")
                    // On the first snapshot every matching document arrives as ADDED; later
                    // snapshots carry only deltas. LiveData's value setter dispatches
                    // synchronously to active observers, so each entity reaches them one by one
                    // rather than only the last.
                    snapshot?.documentChanges?.forEach { document ->
                        val postEntity =
                            postActivityMapper.modelToEntityFromFirebase(
                                document.document.id,
                                document.document.data
                            )
                        // Carries ADDED, MODIFIED or REMOVED so the consumer can insert, update or
                        // drop the item instead of rebuilding the list.
                        postEntity.documentTypeChange = document.type
                        Log.d("FEED:", "Post: ${postEntity.id} is ${document.type}")
                        if (postEntity.files.isNotEmpty()) {
                            postEntity.files.forEach { filePath ->
                                when {
                                    ImageHelper.isVideo(filePath.value) -> {
                                        getVideoUrlFromStorage(filePath.value).addOnSuccessListener {
                                            Log.d("VIDEO: ", "URI: $it")
                                        }
                                    }
                                    // isPdf is set before the entity is emitted below, but the
                                    // download it starts finishes later and asynchronously.
                                    ImageHelper.isPdf(filePath.value) -> {
                                        postEntity.isPdf = true
                                        saveFeedFromFirebase(context, tripId, filePath.value)
                                    }
                                }
                            }
                        }
                        liveData.value = Either.Success(postEntity)
                    }
                    Log.d("FeedON_", "Snapshot listener after foreach POSTS")
                    // Recorded only after the changes are emitted, for the poll listener's
                    // empty-feed check.
                    postsEmpty = snapshot?.isEmpty
                } else {
                    // On an error the snapshot is null, so the empty-feed check just below stays
                    // false.
                    liveData.value =
                        Either.Error(Failure.FirebaseErrorMessage(R.string.error_no_result_found))
                }

                // Only the listener that fires second can report emptiness. Example: a trip with
                // no posts and no polls whose poll listener fires first sets pollsEmpty to true
                // while postsEmpty is still null, so no error is sent. The posts listener then
                // fires with zero changes, sees pollsEmpty true, and emits the error.
                if (snapshot?.documentChanges?.isEmpty() == true && pollsEmpty == true) {
                    liveData.value =
                        Either.Error(Failure.FirebaseErrorMessage(R.string.error_no_result_found))
                }
            }


        firebaseFirestore
            .collection("groups")
            .document(tripId)
            .collection("polls")
            .whereEqualTo("deleted", false)
            .orderBy("date", Query.Direction.DESCENDING)
            .addSnapshotListener { snapshot, fireBaseFirestoreException ->
                if (fireBaseFirestoreException == null) {
                    Log.d("FeedON_", "Snapshot listener before foreach POLLS")
                    snapshot?.documentChanges?.forEach { document ->
                        val postEntity =
                            pollActivityMapper.modelToEntityFromFirebase(
                                document.document.id,
                                document.document.data
                            )
                        postEntity.documentTypeChange = document.type
                        Log.d("FEED:", "Poll: ${postEntity.id} is ${document.type}")
                        liveData.value = Either.Success(postEntity)
                    }
                    Log.d("FeedON_", "Snapshot listener after foreach POLLS")
                    pollsEmpty = snapshot?.isEmpty
                    // Only the poll listener signals LOAD_COMPLETE. It uses postValue, so the
                    // state reaches observers after the synchronous values set above.
                    liveState.postValue(State.LOAD_COMPLETE)

                    // Mirror of the posts-side check, using the flag the posts listener recorded.
                    if (snapshot?.documentChanges?.isEmpty() == true && postsEmpty == true) {
                        liveData.value =
                            Either.Error(Failure.FirebaseErrorMessage(R.string.error_no_result_found))
                    }
                } else {
                    liveData.value =
                        Either.Error(Failure.FirebaseErrorMessage(R.string.error_no_result_found))
                    liveState.postValue(State.LOAD_COMPLETE)
                }
            }
    }

    /**
     * Cursor holding the oldest comment loaded so far. The three comment methods read and write
     * it, so it is tied to whichever post was observed most recently.
     */
    var lastDocument: DocumentSnapshot? = null

    /**
     * Resolves the path against the storage root and returns the pending download-URL task without
     * waiting for it.
     */
    private fun getVideoUrlFromStorage(valuePath: String): Task<Uri> {
        val getVideoStorageRef: StorageReference =
            firebaseStorage.reference.child(valuePath)

        return getVideoStorageRef.downloadUrl
    }


    /**
     * Downloads one stored file into filesDir/feedFiles unless a file of the derived name is
     * already there.
     */
    private fun saveFeedFromFirebase(context: Context, tripId: String, valuePath: String) {
        val getPdfStorageRef: StorageReference =
            firebaseStorage.reference.child(valuePath)
        val parentsFeedFolder = File(context.filesDir, "feedFiles")
        // Local file name is the part of the stored name after its first "-"
        val filename = valuePath
            .replace("groups/$tripId/files/", "")
            .split("-", limit = 2).last()

        // Example: "groups/t1/files/abc-report-v2.pdf" becomes "abc-report-v2.pdf", is split once
        // at "-" and gives "report-v2.pdf". A name with no "-" is kept whole.
        val baseCanonicalPath = parentsFeedFolder.canonicalPath
        val targetCanonicalPath = File(parentsFeedFolder, filename).canonicalPath
        // A name holding ".." resolves outside the folder and is skipped. The appended separator
        // also stops a sibling folder such as "feedFilesOld" from passing the prefix test.
        if (!targetCanonicalPath.startsWith(baseCanonicalPath + File.separator)) {
            Log.d("FEED:", "Skipping file outside of feed folder: $valuePath")
            return
        }

        // When FileHelper reports the name already present in the folder, no request is made.
        if (!FileHelper.validateExistsFile(filename, parentsFeedFolder)) {
            // Caps the download at 20 MiB (20,971,520 bytes). A larger file makes the task fail,
            // and the failure listener only prints the stack trace.
            val fileByteArray: Task<ByteArray> =
                getPdfStorageRef.getBytes(20L * 1024 * 1024)

            fileByteArray
                .addOnSuccessListener { byteArray ->
                    FileHelper.saveFile(byteArray, filename, parentsFeedFolder)
                }.addOnFailureListener {
                    it.printStackTrace()
                }
        }
    }


    /**
     * Listens to a one-comment window holding the newest comment. Example: newest is A and B is
     * posted, so the snapshot holds B as ADDED and A as REMOVED. Only the ADDED change is emitted.
     */
    override fun observeNewFeedComments(
        liveData: MutableLiveData<Either<Failure, FeedCommentTrip>>,
        liveState: MutableLiveData<State>,
        tripId: String,
        feedId: String
    ) {
        val collectionRef = firebaseFirestore
            .collection("groups")
            .document(tripId)
            .collection("feed")
            .document(feedId).collection("comments")

        collectionRef.orderBy("date", Query.Direction.DESCENDING)
            .limit(1)
            .addSnapshotListener { snapshot, firebaseFirestoreException ->
                if (firebaseFirestoreException == null) {
                    if (snapshot != null) {
                        // An empty collection returns before LOAD_COMPLETE is posted.
                        if (snapshot.isEmpty) return@addSnapshotListener
                    }

                    // With limit 1 the only document is the newest one. The cursor is seeded here
                    // only if observeFeedComments has not set it.
                    if (lastDocument == null) {
                        lastDocument = snapshot?.documents?.last()
                    }

                    snapshot?.documentChanges?.forEach {
                        when (it.type) {
                            DocumentChange.Type.ADDED -> {
                                val commentEntity =
                                    commentsActivityMapper.modelToEntityFromFirebase(
                                        it.document.id,
                                        it.document.data
                                    )

                                commentEntity.documentTypeChange = DocumentChange.Type.ADDED
                                liveData.value = Either.Success(commentEntity)
                            }
                            // The comment pushed out of the one-item window was not deleted, so
                            // nothing is emitted for it.
                            DocumentChange.Type.REMOVED -> {
                                Log.d("FeedON_", "Comment is not latest: ${it.document.data}")
                            }
                            else -> {}
                        }
                    }

                    liveState.postValue(State.LOAD_COMPLETE)
                }
            }
    }

    /**
     * One-shot fetch of up to `number` comments older than the cursor. Example: with the cursor on
     * the 8th newest and number 5, comments 9 to 13 are emitted and the cursor moves to the 13th.
     * Nothing happens until a listener has set the cursor.
     */
    override fun getMoreComments(
        liveData: MutableLiveData<Either<Failure, FeedCommentTrip>>,
        liveState: MutableLiveData<State>,
        tripId: String,
        feedId: String,
        number: Long
    ) {
        if (lastDocument == null) return

        val collectionRef = firebaseFirestore
            .collection("groups")
            .document(tripId)
            .collection("feed")
            .document(feedId).collection("comments")

        collectionRef.orderBy("date", Query.Direction.DESCENDING)
            .limit(number)
            .startAfter(lastDocument!!)
            .get().addOnSuccessListener { snapshot ->
                if (snapshot.documents.isEmpty()) {
                    liveState.postValue(State.LOAD_COMPLETE)
                    return@addOnSuccessListener
                }
                lastDocument = snapshot.documents.last()
                // Every document in a plain get() result is listed as an ADDED change.
                snapshot?.documentChanges?.forEach {
                    val commentEntity =
                        commentsActivityMapper.modelToEntityFromFirebase(
                            it.document.id,
                            it.document.data
                        )
                    commentEntity.documentTypeChange = it.type
                    liveData.value = Either.Success(commentEntity)
                }
                liveState.postValue(State.LOAD_COMPLETE)
            }.addOnFailureListener {
                Log.d("FeedON_", "Loading more comments failed: ${it.message}")
                liveState.postValue(State.LOAD_COMPLETE)
            }
    }


    /**
     * Resets the cursor, then keeps it on the oldest of the newest 8 comments through a first
     * listener. A second listener streams changes from one 8-comment page.
     */
    override fun observeFeedComments(
        liveData: MutableLiveData<Either<Failure, FeedCommentTrip>>,
        liveState: MutableLiveData<State>,
        tripId: String,
        feedId: String
    ) {
        val collectionRef = firebaseFirestore
            .collection("groups")
            .document(tripId)
            .collection("feed")
            .document(feedId).collection("comments")

        lastDocument = null
        collectionRef.orderBy("date", Query.Direction.DESCENDING).limit(8).addSnapshotListener { snapshot, firebaseFirestoreException ->
            if (firebaseFirestoreException == null) {
                if (snapshot != null) {
                    if (snapshot.isEmpty) return@addSnapshotListener
                }
                // This listener follows the first page by date, so last() is the oldest comment
                // on that page.
                lastDocument = snapshot?.documents?.last()
            }
        }

        // The page is chosen from the value of lastDocument at the moment this line runs: the
        // newest 8, or the 8 following the cursor.
        val final = if (lastDocument == null) {
            collectionRef.orderBy("date", Query.Direction.DESCENDING).limit(8)
        } else {
            collectionRef.orderBy("date", Query.Direction.DESCENDING).startAfter(lastDocument!!)
                .limit(8)
        }

        // Comments that drop out of the 8-comment window arrive here as REMOVED changes and are
        // passed on with that type.
        final.addSnapshotListener { snapshot, firebaseFirestoreException ->
            if (firebaseFirestoreException == null) {
                snapshot?.documentChanges?.forEach { document ->
                    val commentEntity =
                        commentsActivityMapper.modelToEntityFromFirebase(
                            document.document.id,
                            document.document.data
                        )
                    commentEntity.documentTypeChange = document.type
                    liveData.value = Either.Success(commentEntity)
                }

                // Posted after each successful snapshot, including ones with no changes.
                liveState.postValue(State.LOAD_COMPLETE)
            }
        }
    }
}
