/*
 * Applies one progress percentage to the download views of the guide screen. The circular
 * indicator leaves indeterminate mode and shows the value. At 100 the indicator is hidden, both
 * download buttons switch to the checked icon, and the guide records its file path.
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

/**
 * UI-thread progress step for a single guide. It updates the same views as
 * PlaceGuidesDownloadProgressOnUi.
 */
internal class GuideDownloadProgressOnUi(
        private val activity: AudioGuidesActivity,
        private val p: Int,
        private val guide: MultimediaGuideTrip,
        private val file: File
): (AudioGuidesActivity) -> Unit {

    /**
     * The activity that uiThread passes in is ignored; the one captured at construction is used
     * instead.
     */
    override fun invoke(it: AudioGuidesActivity) {
        // Indeterminate mode is turned off first, otherwise the indicator keeps spinning and does
        // not show the value.
        activity.findViewById<CircularProgressIndicator>(R.id.pBarDownload2)
            .isIndeterminate = false
        activity.findViewById<CircularProgressIndicator>(R.id.pBarDownload2).progress = p
        // Only exactly 100 counts as finished. Then both buttons show the check and
        // guide.fileLocation gets the local path.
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
            activity.findViewById<ImageView>(R.id.btnDownload2).setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.ic_checked_round
                ))
            // Set only at completion, so a partly written file is never recorded as the guide's
            // location.
            guide.fileLocation = file.path
        }
    }
}
