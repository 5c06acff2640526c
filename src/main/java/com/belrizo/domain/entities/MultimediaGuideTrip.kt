/*
 * Guide media item with titles, images, URL, local path, and two state checks.
 */
package com.belrizo.domain.entities

class MultimediaGuideTrip {
    var duration: Long = 0
    var size: Long = 0
    var title = ""
    var titleJa = ""
    var url = ""
    var images = listOf<String>()
    var manuscriptJa = ""
    var fileLocation = ""
    var guideImageLocations = mutableListOf<String>()

    fun isVideo(): Boolean {
        // Matches "mp4" anywhere in the URL, not just the extension.
        return url.contains("mp4")
    }

    fun isDownloaded(): Boolean {
        return fileLocation.isNotEmpty()
    }
}
