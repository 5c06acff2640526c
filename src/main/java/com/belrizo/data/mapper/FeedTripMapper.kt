/*
 * Base two-way conversion for the fields that every post and poll share. Subclasses supply fresh
 * objects through getEntity and getModel, call super first, and then fill their own fields on the
 * returned instance. Parsing raw snapshots in modelToEntityFromFirebase is left to each subclass.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.base.FeedModel
import com.belrizo.domain.entities.FeedTrip
import java.util.Date

abstract class FeedTripMapper<I:FeedModel, O:FeedTrip>: Mapper<I, O> {
    /**
     * Null models or null fields fall back to defaults: empty strings, deleted false, comments
     * allowed, a new Date() taken at call time for each of the three dates, and new empty maps.
     */
    override fun modelToEntity(model: I?): O {
        val entity = getEntity().apply {
            id = model?.id ?: EMPTY_VALUE
            date = model?.date ?: Date()
            modified = model?.modified ?: Date()
            serverModified = model?.serverModified ?: Date()
            senderId = model?.senderId ?: EMPTY_VALUE
            deleted = model?.deleted?: false
            urlClicks = model?.urlClicks ?: HashMap()
            allowComments = model?.allowComments ?:true
            seens = model?.seens ?: HashMap()
        }

        return entity
    }

    override fun entityToModel(entity: O): I {
        val model = getModel().apply {
            id = entity.id
            date = entity.date
            modified = entity.modified
            serverModified = entity.serverModified
            senderId = entity.senderId
            deleted = entity.deleted
            urlClicks = entity.urlClicks
            allowComments = entity.allowComments
            seens = entity.seens
        }

        return model
    }

    abstract fun getEntity(): O
    abstract  fun getModel(): I

    abstract fun modelToEntityFromFirebase(activityId: String, snapshot: Map<String, Any>?): O
}
