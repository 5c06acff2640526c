package com.belrizo.audioguides.ui

import com.belrizo.audioguides.model.MultimediaGuideTrip
import com.belrizo.audioguides.utils.CommonUtils
import java.io.File
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class DownloadImagesTask(private val storageDir: File,
                         private val guide: MultimediaGuideTrip) : Function1<AnkoAsyncContext<AudioGuidesActivity>, Unit> {
    override fun invoke(doAsync: AnkoAsyncContext<AudioGuidesActivity>) {
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }

        for ((ig, img) in guide.images.withIndex()) {
            // The name is the title with spaces turned into hyphens, plus the index. For example,
            // "Old Town" image 2 gives Old-Town-2.jpg.
            val imageFile = File(storageDir,
                    "/${guide.title.replace(" ", "-")}-${ig}.jpg")

            // An existing file skips the download entirely.
            if (!imageFile.exists()) {
                CommonUtils.download(img, imageFile.path, ImageDownloadProgress(doAsync, guide,
                        ig, imageFile))
            } else {
                // The file is already on disk; its path is recorded on the UI thread, after any
                // earlier image's download.
                doAsync.uiThread {
                    guide.guideImageLocations.add(minOf(ig, guide.guideImageLocations.size), imageFile.path)
                }
            }
        }
    }
}
