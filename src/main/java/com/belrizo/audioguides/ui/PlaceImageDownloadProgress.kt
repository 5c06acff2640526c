/*
 * Progress callback for a place image download: it turns the bytes read into a whole percent and
 * posts it to the UI thread to store the image path.
 */
package com.belrizo.audioguides.ui

import com.belrizo.audioguides.model.AudioGuidesPlacesTrip
import java.io.File
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class PlaceImageDownloadProgress(private val doAsync: AnkoAsyncContext<AudioGuidesActivity>,
                            private val place: AudioGuidesPlacesTrip, private val index: Int,
                            private val file: File) : Function2<Long, Long, Unit> {
    override fun invoke(bytesRead: Long, contentLength: Long) {
        // Example: 1000 of 4000 bytes gives 25; a zero contentLength throws ArithmeticException.
        val progress = ((bytesRead * 100)/contentLength).toInt()
        doAsync.uiThread(AddPlaceImageLocationOnUi(progress, place, index, file))
    }
}
