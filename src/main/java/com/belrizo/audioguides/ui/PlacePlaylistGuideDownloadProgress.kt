/*
 * Download progress callback for one guide of a place playlist. It converts byte counts into a
 * percent, schedules PlaceGuidesDownloadProgressOnUi on the UI thread with that value, and logs
 * it.
 */
package com.belrizo.audioguides.ui

import android.util.Log
import com.belrizo.audioguides.model.MultimediaGuideTrip
import java.io.File
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class PlacePlaylistGuideDownloadProgress(
    private val doAsync: AnkoAsyncContext<AudioGuidesActivity>,
    private val activity: AudioGuidesActivity,
    private val trip: MultimediaGuideTrip,
    private val file: File): (Long, Long) -> Unit {

    override fun invoke(downloaded: Long, fileSize: Long) {
        // Integer percent, multiplied first: 1500 of 3000 bytes gives 50. A fileSize of 0 throws
        // ArithmeticException.
        val p: Int = (downloaded * 100 / fileSize).toInt()
        // A new step object for each update carries its own value of p.
        doAsync.uiThread(PlaceGuidesDownloadProgressOnUi(activity, p, trip, file))
        Log.d("AUDIO_GUIDES", "Download progress: $p")
    }
}
