/*
 * Turns the byte counts of one download into a whole percent and hands each value to the UI thread
 * as a GuideDownloadProgressOnUi step. Each value is also logged.
 */
package com.belrizo.audioguides.ui

import android.util.Log
import com.belrizo.audioguides.model.MultimediaGuideTrip
import java.io.File
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class GuideDownloadProgress(
    private val doAsync: AnkoAsyncContext<AudioGuidesActivity>,
    private val activity: AudioGuidesActivity,
    private val guide: MultimediaGuideTrip,
    private val file: File): (Long, Long) -> Unit {

    override fun invoke(downloaded: Long, fileSize: Long) {
        // Percent via multiply-then-divide: 750 of 1000 bytes gives 75. A fileSize of 0 throws
        // ArithmeticException.
        val p: Int = (downloaded * 100 / fileSize).toInt()
        // Anko's uiThread runs the step on the main thread, where views may be touched.
        doAsync.uiThread(GuideDownloadProgressOnUi(activity, p, guide, file))
        Log.d("AUDIO_GUIDES", "Download progress: $p")
    }
}
