/*
 * Open base for feed items, with sender, text, deletion and comment flags, per-key click and seen
 * maps, and the Firestore change type.
 */
package com.belrizo.domain.entities

import com.google.firebase.firestore.DocumentChange
import java.util.Date

open class FeedTrip {
    var id = ""
    var date = Date()
    var modified = Date()
    var deleted = false
    var senderId = ""
    var serverModified = Date()
    var documentTypeChange = DocumentChange.Type.ADDED
    var text = ""
    var urlClicks = hashMapOf<String, Boolean>()
    var allowComments = true
    var seens = hashMapOf<String, Boolean>()
}
