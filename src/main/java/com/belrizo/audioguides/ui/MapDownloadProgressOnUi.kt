/*
 * Applies one map-download progress value to the screen on the UI thread. Each call switches the
 * circular indicator to determinate mode and sets its value. At 100 it also hides the indicator,
 * puts checked icons on both download buttons, stores the file path in the guide and sends a
 * download analytics event with the place name.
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

class MapDownloadProgressOnUi(private val activity: AudioGuidesActivity, private val progress: Int,
                              private val guide: MultimediaGuideTrip, private val file: File,
                              private val placeForStorage: String) : Function1<AudioGuidesActivity, Unit> {
    /**
     * The activity passed to invoke is ignored; every view lookup uses the one given at
     * construction.
     */
    override fun invoke(it: AudioGuidesActivity) {
        activity.findViewById<CircularProgressIndicator>(R.id.pBarDownload).isIndeterminate = false
        activity.findViewById<CircularProgressIndicator>(R.id.pBarDownload).progress = progress

        if (progress == 100) {
            activity.findViewById<CircularProgressIndicator>(R.id.pBarDownload).visibility = View.INVISIBLE
            activity.findViewById<ImageButton>(R.id.btnDownloadAG).setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.ic_checked_round))
            activity.findViewById<ImageView>(R.id.btnDownload2).setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.ic_checked_round))
            // The guide receives this path only after the final progress report, not during a
            // partial download.
            guide.fileLocation = file.path

            activity.analytics.newCustomEvent("audio_guides_download", "map_place",
                    placeForStorage)
        }
    }
}
