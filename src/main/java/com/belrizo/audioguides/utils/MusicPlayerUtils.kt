/*
 * Holds string keys for player actions, intent extras and property names, plus two helpers. One
 * reads a track's duration from its metadata, and the other turns a byte count into a short size
 * label. Neither helper keeps state between calls.
 */
package com.belrizo.audioguides.utils

import android.media.MediaMetadataRetriever
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

object MusicPlayerUtils {

    const val ACTION_STOP = "com.belrizo.audioguides.ACTION_STOP"
    const val ACTION_PLAY = "com.belrizo.audioguides.ACTION_PLAY"
    const val ACTION_PAUSE = "com.belrizo.audioguides.ACTION_PAUSE"
    const val ACTION_REPLAY = "com.belrizo.audioguides.ACTION_REPLAY"
    const val ACTION_NEXT = "com.belrizo.audioguides.ACTION_NEXT"
    const val ACTION_PREVIOUS = "com.belrizo.audioguides.ACTION_PREVIOUS"
    const val ACTION_FORWARD = "com.belrizo.audioguides.ACTION_FORWARD"
    const val PLAYER_ACTION = "com.belrizo.audioguides.player_action"

    const val Broadcast_PLAY_NEW_AUDIO = "com.belrizo.audioguides.PlayNewAudio"

    /**
     * Reads the duration metadata, in milliseconds, from the given path or URL with an empty
     * header map. The retriever is released in finally on success or failure, and an absent
     * duration makes the !! throw.
     */
    fun getAudioDuration(url: String): Int {
        var mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(url, HashMap<String, String>())
            return mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt()
        } finally {
            mmr.release()
        }
    }

    fun getFileSize(size: Long): String? {
        // Zero and negative sizes return "0" without a unit.
        if (size <= 0) return "0"
        val units = arrayOf(
            "B",
            "KB",
            "MB",
            "GB",
            "TB"
        )
        // digitGroups is the whole number of times 1024 divides into size, which picks the unit.
        // For example, 1536 gives 1.058, truncated to 1, so 1536 / 1024 = 1.5 and the result is
        // "1.5 KB". 1023 stays at 0 and formats as "1,023 B", using the locale's grouping
        // separator.
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat(
            "#,##0.#"
        ).format(
            size / 1024.0.pow(digitGroups.toDouble())
        ) + " " + units[digitGroups]
    }

    const val COUNTRY_EXTRA = "country_extra"
    const val CITY_EXTRA = "city_extra"
    const val CITY_EXTRA_LIST = "city_extra_list"
    const val PLACE_INDEX = "place_index"
    const val CITY_INDEX = "city_index"
    const val PLACE_EXTRA = "place_extra"
    const val GUIDE_EXTRA = "guide_extra"
    const val PROPERTY_COUNTRY: String = "country"
    const val PROPERTY_PLACES: String = "places"
    const val PROPERTY_GUIDES: String = "guides"
    const val PROPERTY_NAME: String = "name"
    const val PROPERTY_TITLE: String = "title"
    const val PROPERTY_TYPE: String = "type"
    const val PROPERTY_SIZE: String = "size"
    const val PROPERTY_DURATION: String = "duration"
    const val PROPERTY_COORDINATES: String = "coordinates"
    const val PROPERTY_IMAGE_URLS: String = "image_urls"
    const val PROPERTY_MEDIA_URL: String = "media_url"


}
