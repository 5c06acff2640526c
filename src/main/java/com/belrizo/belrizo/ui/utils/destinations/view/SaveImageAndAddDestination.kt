/*
 * UI-thread step used once a remote image has been downloaded and decoded. It writes the bitmap to
 * imageStorageDir under filename, then adds the destination to Firebase and hides the progress
 * dialog.
 */
package com.belrizo.belrizo.ui.utils.destinations.view

import android.graphics.Bitmap
import com.mapbox.api.geocoding.v5.models.CarmenFeature
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.utils.ImageUtils
import java.io.File

internal class SaveImageAndAddDestination(
    private val bitmap: Bitmap,
    private val filename: String,
    private val imageStorageDir: File,
    private val newDestinationData: Cities,
    private val feature: CarmenFeature,
    private val activity: DestinationsActivity,
) : (DestinationsActivity) -> Unit {
    override fun invoke(ui: DestinationsActivity) {
        // The save's Boolean result goes to NoOpBooleanCallback, so nothing here reads it before
        // the destination is added.
        ImageUtils.saveImageLocal(
            bitmap,
            filename,
            imageStorageDir,
            false,
            NoOpBooleanCallback
        )
        FirebaseHelper.instance.addNewDestination(newDestinationData, feature.text()!!)
        activity.hideOrShowProgressDialog(false)
    }
}
