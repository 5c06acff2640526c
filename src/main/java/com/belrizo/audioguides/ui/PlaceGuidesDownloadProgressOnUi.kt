/*
 * Applies one download progress value to the place panel and finishes the guide at 100.
 * pBarDownload2 turns determinate and shows p; at completion it hides, both download buttons show
 * the check icon and the guide's fileLocation points to the file. Views are found through the
 * constructor's activity, not the invoke argument, and since it touches views it has to run on the
 * UI thread.
 */
package com.belrizo.audioguides.ui

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.belrizo.audioguides.R
import com.belrizo.audioguides.model.MultimediaGuideTrip
import java.io.File

internal class PlaceGuidesDownloadProgressOnUi(
        private val activity: AudioGuidesActivity,
        private val p: Int,
        private val trip: MultimediaGuideTrip,
        private val file: File
): (AudioGuidesActivity) -> Unit {
    override fun invoke(it: AudioGuidesActivity) {
        activity.findViewById<CircularProgressIndicator>(R.id.pBarDownload2)
            .isIndeterminate = false
        activity.findViewById<CircularProgressIndicator>(R.id.pBarDownload2).progress = p
        if (p == 100) {
            activity.findViewById<CircularProgressIndicator>(R.id.pBarDownload2)
                .visibility = View.INVISIBLE
            activity.findViewById<ImageButton>(R.id.btnDownloadAG)
                .setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.ic_checked_round
                    )
                )
            activity.findViewById<ImageView>(R.id.btnDownload2)
                .setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.ic_checked_round
                    )
                )
            trip.fileLocation = file.path
        }
    }
}
