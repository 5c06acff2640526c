/*
 * Runs on the UI thread after an image download step and, once it is complete, records the saved
 * file's path in the guide's image list.
 */
package com.belrizo.audioguides.ui

import com.belrizo.audioguides.model.MultimediaGuideTrip
import java.io.File

class AddImageLocationOnUi(private val progress: Int, private val guide: MultimediaGuideTrip,
                           private val index: Int, private val imageFile: File) : Function1<AudioGuidesActivity, Unit> {
    override fun invoke(it: AudioGuidesActivity) {
        if (progress == 100) {
            guide.guideImageLocations.add(index, imageFile.path)
        }
    }
}
