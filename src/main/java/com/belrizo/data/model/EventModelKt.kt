/*
 * Snapshot keys for EventModel parsing and toMap; the private ones are visible only within this
 * file, the rest across the package.
 */
@file:JvmName("EventModelKt")

package com.belrizo.data.model

const val IS_HOTEL_MAP = "hotel"

const val LOCATION_MAP = "location"

private const val TIME_MAP = "time"

const val DURATION_MAP = "duration"

const val ALL_DAY_MAP = "all_day"

private const val ACTIVITY_TIMEZONE_MAP = "time_zone"

const val REMOTE_TZ = "remote_tz"

const val MEETING_URL = "meeting_url"

const val COORDINATES_MAP = "coordinates"
