/*
 * Holds the audioGuides folder name that CommonUtils.totalDownloaded looks under inside the app's
 * files directory.
 */
package com.belrizo.audioguides.utils

object FileUtils {
    const val DIR_AUDIO_GUIDES = "audioGuides"
}
