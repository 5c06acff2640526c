/*
 * Downloads every guide of a place from the place summary panel. For each guide it builds
 * audioGuides/<place>/<title>.mp3 under filesDir, with spaces turned into hyphens, downloads it if
 * absent, and otherwise hides pBarDownload and checks btnDownloadAG on the UI thread.
 */
package com.belrizo.audioguides.ui

import android.view.View
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.belrizo.audioguides.R
import com.belrizo.audioguides.model.MultimediaGuideTrip
import com.belrizo.audioguides.utils.CommonUtils
import java.io.File
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext

internal class PlaceSummaryGuidesDownload (
        private val guidesList: ArrayList<MultimediaGuideTrip>,
        private val activity: AudioGuidesActivity,
        private val placeForStorage: Ref.ObjectRef<String>
): (AnkoAsyncContext<AudioGuidesActivity>) -> Unit {

    /**
     * placeForStorage is read at run time and also handed to each progress object. Example: place
     * Old Town and guide North Gate give audioGuides/Old-Town/North-Gate.mp3.
     */
    override fun invoke(doAsync: AnkoAsyncContext<AudioGuidesActivity>) {
        //begin download for audioguides of current place
        for (guide in guidesList) {
            val storageDir =
                File(activity.applicationContext.filesDir, "audioGuides/" + placeForStorage.element.replace(" ", "-"))
            if (!storageDir.exists()) { storageDir.mkdirs() } //create parent dirs
            val file = File(storageDir, "/" + guide.title.replace(" ", "-") + ".mp3")
            // The existence test keeps a guide from being downloaded again; a file left from an
            // earlier run counts as done.
            if (!file.exists()) { //start download if file does not exist
                CommonUtils.download(
                    guide.url,
                    file.path,
                    PlaceSummaryGuideDownloadProgress(doAsync, activity, guide, file, placeForStorage)
                )
            } else {
                activity.runOnUiThread {
                    activity.findViewById<CircularProgressIndicator>(R.id.pBarDownload)
                        .visibility = View.INVISIBLE
                    activity.findViewById<ImageButton>(R.id.btnDownloadAG)
                        .setImageDrawable(
                            ContextCompat.getDrawable(activity, R.drawable.ic_checked_round)
                        )
                }
            }
        }
    }
}
