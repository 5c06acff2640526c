/*
 * Progress callback for a guide image download: it turns the bytes read into a whole percent and
 * posts it to the UI thread to record the image path.
 */
package com.belrizo.audioguides.ui

import com.belrizo.audioguides.model.MultimediaGuideTrip
import java.io.File
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class ImageDownloadProgress(private val doAsync: AnkoAsyncContext<AudioGuidesActivity>,
                            private val guide: MultimediaGuideTrip, private val index: Int,
                            private val imageFile: File) : Function2<Long, Long, Unit> {
    override fun invoke(bytesRead: Long, contentLength: Long) {
        // Example: 512 of 2048 bytes gives 25; 100 needs every byte read.
        val progress = ((bytesRead * 100)/contentLength).toInt()
        doAsync.uiThread(AddImageLocationOnUi(progress, guide, index, imageFile))
    }
}
