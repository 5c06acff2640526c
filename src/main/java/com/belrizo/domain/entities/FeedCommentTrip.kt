/*
 * Holds one feed comment: its text, sender, tagged devices, timestamps and the Firestore change
 * type, which defaults to ADDED.
 */
package com.belrizo.domain.entities

import com.google.firebase.firestore.DocumentChange
import java.util.Date

open class FeedCommentTrip {
    var commentId = ""
    var comment = ""
    var senderId = ""
    var taggedDevices: MutableMap<String, Boolean>? = mutableMapOf()
    var date = Date()
    var serverModified = Date()
    var documentTypeChange = DocumentChange.Type.ADDED
}
