/*
 * Progress callback for one guide of a place summary download. Each byte-count update becomes a
 * percent, which is shown through PlaceGuidesDownloadProgressOnUi on the UI thread and written to
 * a debug log line.
 */
package com.belrizo.audioguides.ui

import android.util.Log
import com.belrizo.audioguides.model.MultimediaGuideTrip
import java.io.File
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class PlaceSummaryGuideDownloadProgress(
        private val doAsync: AnkoAsyncContext<AudioGuidesActivity>,
        private val activity: AudioGuidesActivity,
        private val trip: MultimediaGuideTrip,
        private val file: File,
        private val placeForStorage: Ref.ObjectRef<String>): (Long, Long) -> Unit {

    override fun invoke(downloaded: Long, fileSize: Long) {
        // Multiplying before dividing keeps precision: 512 of 2048 bytes gives 25, whereas
        // dividing first would give 0. A fileSize of 0 throws ArithmeticException.
        val p: Int = (downloaded * 100 / fileSize).toInt()
        // This UI step is shared with the playlist download, so both downloads drive
        // pBarDownload2, btnDownloadAG and btnDownload2.
        doAsync.uiThread(PlaceGuidesDownloadProgressOnUi(activity, p, trip, file))
        Log.d("AUDIO_GUIDES", "Download progress: $p")
    }
}
