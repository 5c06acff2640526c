/*
 * Progress callback for a guide's map download: it computes a whole percent, posts a UI-thread
 * update for the indicator and the finishing steps, and logs the value.
 */
package com.belrizo.audioguides.ui

import android.util.Log
import com.belrizo.audioguides.model.MultimediaGuideTrip
import java.io.File
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class MapDownloadProgress(private val doAsync: AnkoAsyncContext<AudioGuidesActivity>,
                          private val activity: AudioGuidesActivity,
                          private val guide: MultimediaGuideTrip, private val file: File,
                          private val placeForStorage: String) : Function2<Long, Long, Unit> {
    override fun invoke(bytesRead: Long, contentLength: Long) {
        // Integer percent, e.g. 300 of 1200 bytes gives 25; a zero contentLength throws
        // ArithmeticException.
        val progress = ((bytesRead * 100)/contentLength).toInt()

        doAsync.uiThread(MapDownloadProgressOnUi(activity, progress, guide, file, placeForStorage))

        Log.d("AUDIO_GUIDES", "Download progress: $progress")
    }
}
