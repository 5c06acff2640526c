/*
 * Names of collections, tables, fields and user kinds used with Firebase. Several constants share
 * one value: "groups" for TABLE_GROUPS, GROUPS and COLLECTION_GROUPS; "chats" for
 * COLLECTION_CHATS, TABLE_CHATS and CHATS; "users" for TABLE_USERS and USERS; "date" for FEED_DATE
 * and FIELD_DATE. Changing one of these does not change the others that share its value.
 */
package com.belrizo.data.common

object FirebaseConstants {

    /**
     * String labels that tell the three user kinds apart.
     */
    const val EMAIL_PASS_USER = "Email_Pass"
    const val FB_USER = "Facebook"
    const val GOOGLE_USER = "Google"

    const val COLLECTION_FEED = "feed"
    const val COLLECTION_FILES = "files"
    const val COLLECTION_COMPANIES = "companies"
    const val COLLECTION_PROFILE_PICS = "profile_pics"
    const val COLLECTION_COMMENTS = "comments"
    const val COLLECTION_CHATS = "chats"

    const val COLLECTION_CONTACTS = "contacts"
    const val COLLECTION_COUNTRIES = "countries"
    const val COLLECTION_CITIES = "cities"
    const val COLLECTION_EVENTS = "events"
    const val COLLECTION_MAPS = "maps"
    const val COLLECTION_PINS = "pins"
    const val COLLECTION_FLIGHTS = "flights"
    const val COLLECTION_TRAVELS = "travels"

    const val COLLECTION_POLLS = "polls"
    const val COLLECTION_SURVEYS = "surveys"
    const val COLLECTION_FEEDBACK = "feedback"
    const val COLLECTION_ATTENDANCE = "attendance"

    const val FEED_DATE = "date"

    const val TABLE_GROUPS = "groups"
    const val TABLE_CHATS = "chats"
    const val TABLE_USERS = "users"

    const val DEVICE_TOKEN = "device_token"
    const val SHARING_LOCATION = "location_sharing"

    const val USERS = "users"
    const val GROUPS = "groups"
    const val CHATS = "chats"
    const val MESSAGES = "messages"
    const val SEEN_MESSAGES = "seen_messages"

    const val LOCATIONS = "locations"

    /**
     * This value is hyphenated, unlike the underscored names elsewhere in this object.
     */
    const val AUDIO_GUIDES = "audio-guides"
    const val ROUTES = "routes"

    const val COLLECTION_GROUPS = "groups"
    const val COLLECTION_SUBGROUPS = "subgroups"

    //Firebase Fields
    const val FIELD_MODIFIED = "modified"
    const val FIELD_DATE = "date"
    const val FIELD_DELETED = "deleted"
    const val FIELD_SERVER_MODIFIED = "server_modified"
}
