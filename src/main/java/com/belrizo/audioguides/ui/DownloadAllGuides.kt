package com.belrizo.audioguides.ui

import com.belrizo.audioguides.model.MultimediaGuideTrip
import org.jetbrains.anko.AnkoAsyncContext

/**
 * Progress listener for one guide of a place-wide download started from the map panel. The
 * folder is created here, since CommonUtils.download writes straight to the file.
 */
internal fun downloadAllGuides(
    doAsync: AnkoAsyncContext<AudioGuidesActivity>,
    placeForStorage: String,
    guideList: List<MultimediaGuideTrip>,
    guide: MultimediaGuideTrip,
    activity: AudioGuidesActivity
): (Long, Long) -> Unit {
    val file = guideFilePath(activity, guide)
    file.parentFile?.mkdirs()
    return MapDownloadProgress(doAsync, activity, guide, file, placeForStorage)
}
