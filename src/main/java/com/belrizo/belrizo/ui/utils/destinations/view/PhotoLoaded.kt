/*
 * Runs on the UI thread after PhotoUrlLookup has filled the shared photoUrl holder, and applies
 * that result to both the dialog view and the pending destination. An empty URL shows a toast and
 * an error image and offers the gallery button; otherwise the URL becomes the destination's image
 * and is displayed.
 */
package com.belrizo.belrizo.ui.utils.destinations.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import com.squareup.picasso.Picasso
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.Cities
import kotlin.jvm.internal.Ref

internal class PhotoLoaded(
    private val photoUrl: Ref.ObjectRef<String>,
    private val activity: DestinationsActivity,
    private val view: View,
    private val newDestinationData: Cities,
) : (DestinationsActivity) -> Unit {
    override fun invoke(ui: DestinationsActivity) {
        if (photoUrl.element == "") {
            Toast.makeText(
                activity,
                activity.getString(R.string.alert_unable_to_find_photo),
                Toast.LENGTH_SHORT
            ).show()
            view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            view.findViewById<ImageView>(R.id.imageError).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.btnFromGallery).visibility = View.VISIBLE
            // Clears any image set earlier on the destination, so it carries no photo in this
            // case.
            newDestinationData.image = ""
        } else {
            newDestinationData.image = photoUrl.element
            // Picasso loads asynchronously, so the progress bar is hidden right away rather than
            // when the image has arrived.
            Picasso.get().load(photoUrl.element).into(view.findViewById<ImageView>(R.id.cityImage))
            view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
    }
}
