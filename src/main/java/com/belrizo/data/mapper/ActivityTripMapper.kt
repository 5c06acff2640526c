/*
 * Base for two-way mapping between activity models and activity entities. Subclasses supply fresh
 * instances through getEntity and getModel, and parse raw Firebase snapshots. modelToEntity fills
 * every field from a possibly null model, falling back to empty strings, false, 0, privacy 2, the
 * current Date, GMT and empty maps. entityToModel copies the same fields across without defaults.
 * Attendee and rating maps are rebuilt entry by entry into the other layer's value types in both
 * directions, keeping their keys.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.AttenderLocationModel
import com.belrizo.data.model.FeedbackModel
import com.belrizo.data.model.base.ActivityModel
import com.belrizo.domain.entities.ActivityTrip
import com.belrizo.domain.entities.AttenderLocationTrip
import com.belrizo.domain.entities.FeedbackTrip
import java.util.Date
import java.util.TimeZone

abstract class ActivityTripMapper<I : ActivityModel, O : ActivityTrip> : Mapper<I, O> {

    /**
     * With a null model the result carries only defaults. For example, privacy becomes 2, reminder
     * becomes 0, and every date becomes the moment of this call.
     */
    override fun modelToEntity(model: I?): O {
        val entity = getEntity()

        entity.id = model?.id ?: ""
        entity.name = model?.name ?: ""
        entity.description = model?.description ?: ""
        entity.quillDescription = model?.quillDescription ?: ""
        entity.timeZone = model?.timeZone ?: TimeZone.getTimeZone("GMT")
        // Each missing date gets its own new Date(), so sortedDate, modified and serverModified
        // can differ by a few milliseconds when all three are absent.
        entity.sortedDate = model?.sortedDate ?: Date()
        entity.deleted = model?.deleted ?: false
        entity.alarm = model?.alarm ?: false
        entity.reminder = model?.reminder ?: 0
        entity.modified = model?.modified ?: Date()
        entity.serverModified = model?.serverModified ?: Date()
        entity.privacy = model?.privacy ?: 2
        entity.attendance = model?.attendance ?: false
        entity.feedback = model?.feedback ?: false
        entity.groups = model?.groups ?: HashMap()
        entity.files = model?.files ?: HashMap()
        entity.users = model?.users ?: HashMap()
        entity.attendees = attendeesModelToEntity(model?.attendees)
        entity.ratings = ratingsModelToEntity(model?.ratings)
        entity.hideTime = model?.hideTime ?: false

        entity.startDate = model?.startDate ?: Date()
        entity.endDate = model?.endDate ?: Date()
        entity.displayTimeZone = model?.displayTimeZone ?: TimeZone.getTimeZone("GMT")

        return entity
    }

    /**
     * No fallbacks are applied here, so any null the entity holds is passed straight to the model.
     */
    override fun entityToModel(entity: O): I {
        val model = getModel()

        model.id = entity.id
        model.name = entity.name
        model.description = entity.description
        model.quillDescription = entity.quillDescription
        model.timeZone = entity.timeZone
        model.sortedDate = entity.sortedDate
        model.deleted = entity.deleted
        model.alarm = entity.alarm
        model.reminder = entity.reminder
        model.modified = entity.modified
        model.serverModified = entity.serverModified
        model.privacy = entity.privacy
        model.attendance = entity.attendance
        model.feedback = entity.feedback
        model.groups = entity.groups
        model.files = entity.files
        model.users = entity.users
        model.attendees = attendeesEntityToModel(entity.attendees)
        model.ratings = ratingsEntityToModel(entity.ratings)
        model.hideTime = entity.hideTime

        model.startDate = entity.startDate
        model.endDate = entity.endDate
        model.displayTimeZone = entity.displayTimeZone

        return model
    }

    /**
     * Subclasses turn the raw snapshot map for the given activity id into an entity. The snapshot
     * may be null.
     */
    abstract fun modelToEntityFromFirebase(activityId: String, snapshot: Map<String, Any>?): O

    /**
     * This must return a new instance on each call, because modelToEntity mutates it in place; a
     * shared instance would make every mapped activity alias the same object.
     */
    abstract fun getEntity(): O

    abstract fun getModel(): I

    /**
     * A null map yields an empty map. Otherwise each value's location and timestamp are copied
     * into a new AttenderLocationTrip under the same key.
     */
    private fun attendeesModelToEntity(attendees: Map<String, AttenderLocationModel>?): Map<String, AttenderLocationTrip> {
        if (attendees == null) return mapOf()
        val result = attendees.map { r ->
            Pair(r.key, AttenderLocationTrip(r.value.location, r.value.timestamp))
        }.toMap()
        return result
    }

    /**
     * There is no null guard here, because the entity side is typed as non-null.
     */
    private fun attendeesEntityToModel(attendees: Map<String, AttenderLocationTrip>): Map<String, AttenderLocationModel> {
        val result = attendees.map { r ->
            Pair(r.key, AttenderLocationModel(r.value.location, r.value.timestamp))
        }.toMap()
        return result
    }

    /**
     * This mirrors the attendee conversion. A null map becomes empty, and each entry keeps its key
     * while comments and rating move into a FeedbackTrip.
     */
    private fun ratingsModelToEntity(ratings: Map<String, FeedbackModel>?): Map<String, FeedbackTrip> {
        if (ratings == null) return mapOf()
        val result = ratings.map { r ->
            Pair(r.key, FeedbackTrip(r.value.comments, r.value.rating))
        }.toMap()
        return result
    }

    private fun ratingsEntityToModel(ratings: Map<String, FeedbackTrip>): Map<String, FeedbackModel> {
        val result = ratings.map { r ->
            Pair(r.key, FeedbackModel(r.value.comments, r.value.rating))
        }.toMap()
        return result
    }
}
