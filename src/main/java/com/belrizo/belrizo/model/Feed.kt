/*
 * Holds one post, built from a snapshot map and written back either for Firebase (Date objects
 * plus a server-timestamp placeholder) or for local transfer (epoch millis plus the id). It also
 * moves between Android components through a Parcel. The Parcel carries only text, id, senderId,
 * isPdf, files, commentIds and date, so every other field comes back at its default. The companion
 * gathers posts from the app store that changed after a given time, with their newer comments,
 * into one map keyed by post id.
 */
package com.belrizo.belrizo.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.extension.readDate
import com.belrizo.belrizo.extension.writeDate
import java.io.Serializable
import java.util.Date
import timber.log.Timber

class Feed : Parcelable, Serializable {
    var text: String = ""
    var date: Date = Date()
    var modified: Date = Date()
    var id: String = ""
    var senderId: String = ""
    var likes = HashMap<String, Boolean>()
    var files = HashMap<String, String>()
    var commentIds = HashMap<String, Boolean>()
    var link: String = ""
    var linkInfo = HashMap<String, String>()
    var isPdf = false
    var hasLink = false
    var deleted = false
    /**
     * Null means no server time is known yet. serialize(true) then writes a server-timestamp
     * placeholder, and fetchFeedDataFrom lets the post through its server-time check.
     */
    var serverModified: Date? = null

    constructor()

    constructor(documentId: String, snapshot: Map<String, Any?>) {
        this.id = documentId
        this.text = snapshot[Text] as? String ?: ""
        this.senderId = snapshot[SenderId] as? String ?: ""
        this.deleted = snapshot["deleted"] as? Boolean ?: false
        // dateCaster returns null for a missing key or an unknown type, so date and modified fall
        // back to the current time while serverModified stays null.
        this.date = dateCaster(snapshot[Date]) ?: Date()
        this.modified = dateCaster(snapshot["modified"]) ?: Date()
        this.serverModified = dateCaster(snapshot["server_modified"])
        // The as? cast checks only that the value is a HashMap; the key and value types are not
        // checked at runtime, so a bad element fails later, where it is read.
        this.commentIds = snapshot[CommentIds] as? HashMap<String, Boolean> ?: HashMap()
        this.likes = snapshot[Likes] as? HashMap<String, Boolean> ?: HashMap()
        // Both constants hold "files", so the fallback looks up the same key again.
        this.files = (snapshot[FeedFiles] ?: snapshot[OldFeedFiles]) as? HashMap<String, String> ?: HashMap()
    }

    /**
     * Neither form writes commentIds, link, linkInfo, isPdf or hasLink. In the local form, a null
     * serverModified stays null rather than getting a placeholder.
     */
    fun serialize(toFirebase: Boolean): Map<String, Any?> {

        return mutableMapOf<String, Any?>(
            SenderId to this.senderId,
            "deleted" to this.deleted
        ).also {
            if (!toFirebase) {
                it[Id] = this.id
                it[Date] = this.date.time
                it["modified"] = this.modified.time
                it["server_modified"] = this.serverModified?.time
            } else {
                it[Date] = this.date
                it["modified"] = this.modified
                it["server_modified"] = this.serverModified ?: FieldValue.serverTimestamp()
            }

            it[Likes] = this.likes
            it[Text] = this.text
            it[FeedFiles] = this.files
        }
    }

    /**
     * Accepts only a Timestamp or epoch millis as a Long; any other type, Double included, gives
     * null.
     */
    fun dateCaster(obj: Any?): Date? {
        return when(obj) {
            is Timestamp -> obj.toDate()
            is Long -> Date(obj)
            else -> null
        }
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, or every later value is
     * read from the wrong bytes.
     */
    constructor(parcel: Parcel) : this() {
        text = parcel.readString() ?: ""
        id = parcel.readString() ?: ""
        senderId = parcel.readString() ?: ""
        isPdf = parcel.readByte() != 0.toByte()
        // readMap adds entries into the existing empty map instead of replacing it.
        parcel.readMap(files as MutableMap<Any?, Any?>, String::class.java.classLoader)
        parcel.readMap(commentIds as MutableMap<Any?, Any?>, Boolean::class.java.classLoader)
        date = parcel.readDate()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(id)
        parcel.writeString(senderId)
        parcel.writeByte(if (isPdf) 1 else 0)
        parcel.writeMap(files as Map<Any?, Any?>)
        parcel.writeMap(commentIds as Map<Any?, Any?>)
        parcel.writeDate(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Feed> {
        override fun createFromParcel(parcel: Parcel): Feed {
            return Feed(parcel)
        }

        override fun newArray(size: Int): Array<Feed?> {
            return arrayOfNulls(size)
        }

        // Serializes posts modified after dateMillis, with their comments newer than dateMillis
        fun fetchFeedDataFrom(dateMillis: Long, serverUpdate: Long) : HashMap<String, Any?> {
            val date = Date(dateMillis)
            val data = HashMap<String, Any?>()
            val feeds = appStore.state.feedMap.values
            feeds.forEach {
                val serverModified = it.serverModified
                // Both tests are strict. Example: dateMillis 1000 and modified 1500 pass the first
                // test. A serverModified equal to serverUpdate is left out, while a null
                // serverModified is kept.
                if (date < it.modified && (serverModified == null || serverModified > Date(serverUpdate))) {
                    val feedMap = it.serialize(false).toMutableMap()
                    val commentMap = HashMap<String, Any?>()
                    // Comments are looked at only when the post has a non-empty comment map in the
                    // store.
                    if (appStore.state.feedCommentsMap[it.id] != null && (appStore.state.feedCommentsMap[it.id]?.size ?: 0) > 0) {
                        val feedComments = appStore.state.feedCommentsMap[it.id]?.values ?: listOf()
                        val comments = mutableListOf<FeedComment>()
                        // The loop runs over a new list filled from the map's values, not over the
                        // store's map itself.
                        comments.addAll(feedComments)
                        comments.forEach { fc ->
                            if (date < fc.date) {
                                val serialized = fc.serialize(false)
                                commentMap[fc.comment_id] = serialized
                            }
                        }
                    }
                    // The comments entry is always set, even when empty, so every post in the
                    // result has it.
                    feedMap[CommentsChild] = commentMap
                    data[it.id] = feedMap
                    Timber.d("BridgefyMessage => fetching post: ${it.id}")
                }
            }
            return data
        }
    }
}
