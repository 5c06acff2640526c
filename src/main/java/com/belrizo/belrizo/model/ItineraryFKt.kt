/*
 * Defines the document field keys for itinerary records as top-level constants, which Java sees
 * under the class name ItineraryFKt.
 */
@file:JvmName("ItineraryFKt")

package com.belrizo.belrizo.model

/**
 * Itinerary tables fields
 */
const val Name = "name"
const val Users = "users"
const val Subgroup = "subgroups"
const val ServerModified = "server_modified"
const val Modified = "modified"
const val Privacy = "privacy"
const val Attendance = "attendance"
const val Reminder = "reminder"
const val Description = "description"
const val ItineraryFiles = "files"
const val FeedbackValue = "feedback"
const val Deleted = "deleted"
const val Timezone = "time_zone"
const val AttendeesValue = "attendees"
const val RATINGS_VALUE = "ratings"
const val Alarm = "alarm"
