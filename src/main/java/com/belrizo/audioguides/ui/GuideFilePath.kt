package com.belrizo.audioguides.ui

import android.content.Context
import com.belrizo.audioguides.model.MultimediaGuideTrip
import com.belrizo.audioguides.utils.FileUtils
import java.io.File

/**
 * Where a guide's audio is stored: filesDir/audioGuides/<place>/<title>.mp3, spaces turned into
 * hyphens, the same path the lists and CommonUtils.totalDownloaded use.
 */
internal fun guideFilePath(context: Context, guide: MultimediaGuideTrip): File {
    val folder = File(context.filesDir, "${FileUtils.DIR_AUDIO_GUIDES}/${guide.dataForGuide.placeName.replace(" ", "-")}")
    return File(folder, "/${guide.title.replace(" ", "-")}.mp3")
}
