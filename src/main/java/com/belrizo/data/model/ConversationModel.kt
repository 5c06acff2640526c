/*
 * Builds a conversation from a snapshot and a group id supplied by the caller, reading its name,
 * image path, admin flag, member map and creation date. The companion turns a null snapshot into
 * an empty map, so every field except groupId stays null in that case.
 */
package com.belrizo.data.model

import com.belrizo.data.extension.tryCast
import com.belrizo.data.model.base.FromFirebaseOfflineModelFactory
import com.belrizo.domain.common.toDateBelriZo

import java.util.Date

class ConversationModel {

    var groupId: String? = null
    var created: Date? = null
    var name: String? = null
    var imagePath: String? = null
    var adminChanel: Boolean? = null
    var users: HashMap<String, Boolean>? = null

    constructor()

    constructor(id: String, snapshot: Map<String, Any?>) {
        this.groupId = id
        // created is converted with toDateBelriZo instead of a plain cast.
        created = snapshot["created"].toDateBelriZo()
        name = snapshot["name"].tryCast()
        imagePath = snapshot["image_path"].tryCast()
        // The stored key is "admin_channel" while the property is spelled adminChanel.
        adminChanel = snapshot["admin_channel"].tryCast()
        users = snapshot["users"].tryCast<HashMap<String, Boolean>>()
    }

    companion object : FromFirebaseOfflineModelFactory<ConversationModel> {
        override fun fromFirebase(
            activityId: String,
            snapshot: Map<String, Any>?
        ): ConversationModel {
            return ConversationModel(activityId, snapshot.orEmpty())
        }

        override fun fromOffline(activityId: String, snapshot: Map<String, Any>) {
        }
    }
}
