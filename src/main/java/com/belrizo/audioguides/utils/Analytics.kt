/*
 * Sends the app's analytics through a FirebaseAnalytics instance obtained from the given context.
 * registerUser sets the user ID and returns the ID it used. Each other method logs one event with
 * fixed parameter keys, using Firebase's standard event and parameter names where one exists. The
 * guide-play events use names from AnalyticsKt instead.
 */
package com.belrizo.audioguides.utils

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.Event.SELECT_CONTENT
import com.google.firebase.analytics.FirebaseAnalytics.Event.VIEW_ITEM_LIST
import com.google.firebase.analytics.FirebaseAnalytics.Param.CONTENT_TYPE
import com.google.firebase.analytics.FirebaseAnalytics.Param.ITEMS
import com.google.firebase.analytics.FirebaseAnalytics.Param.ITEM_ID
import com.google.firebase.analytics.FirebaseAnalytics.Param.ITEM_LIST_ID
import com.google.firebase.analytics.FirebaseAnalytics.Param.ITEM_LIST_NAME
import com.google.firebase.analytics.ktx.logEvent

import java.util.UUID

class Analytics(context: Context) {

    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Returns the ID actually set: "abc" comes back unchanged, while "" yields a freshly generated
     * random UUID string.
     */
    fun registerUser(userId: String): String {
        return if (userId.isNotEmpty()) {
            Log.d("USER_ID", "ExistedUserID: $userId")
            analytics.setUserId(userId)

            userId
        } else {
            val uuid = UUID.randomUUID().toString()

            Log.d("USER_ID", "NewUserID: $uuid")
            analytics.setUserId(uuid)

            uuid
        }
    }

    fun newEventSelectContent(contentType: String, itemId: String) {
        analytics.logEvent(SELECT_CONTENT) {
            param(CONTENT_TYPE, contentType)
            param(ITEM_ID, itemId)
        }
    }

    fun newEventViewItemList(listId: String, listName: String, items: Array<Bundle>) {
        analytics.logEvent(VIEW_ITEM_LIST) {
            param(ITEM_LIST_ID, listId)
            param(ITEM_LIST_NAME, listName)
            // Each Bundle describes one list item and is sent as an array under the standard items
            // parameter.
            param(ITEMS, items)
        }
    }

    /**
     * Unlike newEventSelectContent, the event name is supplied by the caller.
     */
    fun newCustomEvent(eventName: String, contentType: String, itemId: String) {
        analytics.logEvent(eventName) {
            param(CONTENT_TYPE, contentType)
            param(ITEM_ID, itemId)
        }
    }

    fun newPlayGuide(country: String, city: String, place: String, guide: String, downloaded: Boolean) {
        analytics.logEvent(EVENT_PLAY_GUIDE) {
            param("country", country)
            param("city", city)
            param("place", place)
            param("guide", guide)
            // The flag is sent as a number, so downloaded = true logs 1 and false logs 0.
            param("downloaded", if (downloaded) 1L else 0L)
        }
    }

    fun newPlayGuideEnd(guide: String) {
        analytics.logEvent(EVENT_PLAY_GUIDE_END) {
            param("guide", guide)
        }
    }
}
