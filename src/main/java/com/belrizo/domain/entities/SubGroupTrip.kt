/*
 * Named group of user ids with a chat flag and a Firestore change type; newSubGroupTrip duplicates
 * it.
 */
package com.belrizo.domain.entities

import com.google.firebase.firestore.DocumentChange

class SubGroupTrip {
    var id = ""
    var chat = false
    var name = ""
    var user_ids = hashMapOf<String, Boolean>()

    var documentTypeChange = DocumentChange.Type.ADDED

    constructor()

    constructor(idT: String) {
        this.id = idT
    }

    /**
     * The copy shares the same user_ids map object, and its documentTypeChange resets to ADDED.
     */
    fun newSubGroupTrip(): SubGroupTrip {
        val newSubgroup = SubGroupTrip(id)
        newSubgroup.name = name
        newSubgroup.chat = chat
        newSubgroup.user_ids = user_ids
        return newSubgroup
    }

}
