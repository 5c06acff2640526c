/*
 * Holds a subgroup's id, chat flag, name and member map, read from a raw snapshot and written back
 * by toMap. The id comes from the caller, not the snapshot, and toMap leaves it out; toMap also
 * ignores toFirebase. fromFirebase treats a null snapshot as empty, which leaves every field but
 * id null, and fromOffline does nothing.
 */
package com.belrizo.data.model

import com.belrizo.data.model.base.FromFirebaseOfflineModelFactory

class SubGroupModel {
    var id: String? = null
    var chat: Boolean? = null
    var name: String? = null
    var user_ids: HashMap<String, Boolean>? = null

    constructor()

    constructor(subGroupId: String,
                snapshot: Map<String, Any?>) {
        this.id = subGroupId
        this.chat = snapshot["chat"] as? Boolean
        this.name = snapshot["name"] as? String
        this.user_ids = snapshot["user_ids"] as? HashMap<String, Boolean>
    }

    fun toMap(toFirebase: Boolean) = mutableMapOf<String, Any?>().apply {
        this@apply["name"] = name
        this@apply["chat"] = chat
        this@apply["user_ids"] = user_ids
    }

    companion object: FromFirebaseOfflineModelFactory<SubGroupModel> {
        override fun fromFirebase(subGroupId: String, snapshot: Map<String, Any>?): SubGroupModel {
            return SubGroupModel(subGroupId, snapshot ?: emptyMap())
        }

        override fun fromOffline(subGroupId: String, snapshot: Map<String, Any>) {
        }

    }
}
