/*
 * Defines the preference file names and the keys under which UserHelper stores each value. The
 * file-level JvmName exposes them to Java as members of UserHelperKt.
 */
@file:JvmName("UserHelperKt")

package com.belrizo.belrizo.helper

/**
 * If a key string is renamed, values already written under the old name are no longer read, and
 * the getters return their defaults.
 */
const val USER_UID = "user_uid"
const val CALLS_ACCESS_TOKEN = "calls_access_token"
const val PREFS_FILENAME = "com.belrizo.belrizo"
const val PREFS_NOTIFICATIONS_FILENAME = "com.belrizo.belrizo.notifications"
const val PREFS_CALLS_FILENAME = "com.belrizo.belrizo.calls"
const val USER_SHARE_LOCATION = "user_share_location"
const val LAST_MODIFIED = "last_modified"
const val LAST_SERVER_MODIFIED = "last_server_modified"
const val OFFLINE_COMMUNICATION = "offline_communication"
const val FCM_TOKEN = "fcm_token"
const val COLOR_ACCENT = "color_accent"
const val TRIP_ID_ACTIVE = "trip_id_active"
const val EMPTY_ITINERARY = "empty_itinerary"
const val TERMS_AGREE = "terms_agree"
const val DEEP_LINK_STRING = "deep_link_string"
const val TRIP_DATA = "trip_data"
const val WEATHER_DATA = "weather_data"
const val WEATHER_TRIES = "weather_tries"
const val COMPANY_DATA = "company_data"
const val CURRENT_CITY = "current_city"
const val USER_DATA = "user_data"
const val ITINERARY_SCHEDULED_NOTIFICATIONS = "itinerary_scheduled_notifications"
