/*
 * Runs on the UI thread after a place image download step and, once it is complete, stores the
 * saved file's path in the place's image list.
 */
package com.belrizo.audioguides.ui

import com.belrizo.audioguides.model.AudioGuidesPlacesTrip
import java.io.File

class AddPlaceImageLocationOnUi(private val progress: Int, private val place: AudioGuidesPlacesTrip,
                           private val index: Int, private val file: File) : Function1<AudioGuidesActivity, Unit> {
    override fun invoke(it: AudioGuidesActivity) {
        if (progress == 100) {
            place.placeImageLocations.add(index, file.path)
        }
    }
}
