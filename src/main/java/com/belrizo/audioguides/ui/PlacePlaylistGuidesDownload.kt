/*
 * Downloads every guide of a place for the playlist panel. Each guide's file is
 * audioGuides/<place>/<title>.mp3 under filesDir, with spaces turned into hyphens; missing files
 * are downloaded with a PlacePlaylistGuideDownloadProgress passed along, and existing ones mark
 * the playlist button done on the UI thread.
 */
package com.belrizo.audioguides.ui

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.belrizo.audioguides.R
import com.belrizo.audioguides.model.MultimediaGuideTrip
import com.belrizo.audioguides.utils.CommonUtils
import java.io.File
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext

/**
 * Same download loop as PlaceSummaryGuidesDownload, but the skip branch updates btnDownload2 and
 * pBarDownload2 instead of btnDownloadAG and pBarDownload.
 */
internal class PlacePlaylistGuidesDownload (
    private val guidesList: ArrayList<MultimediaGuideTrip>,
    private val activity: AudioGuidesActivity,
    private val placeForStorage: Ref.ObjectRef<String>
): (AnkoAsyncContext<AudioGuidesActivity>) -> Unit {

    /**
     * placeForStorage is a shared holder read on each pass, so the task uses the place name
     * current when it runs, not when it was built.
     */
    override fun invoke(doAsync: AnkoAsyncContext<AudioGuidesActivity>) {
        //begin download for audioguides of current place
        for (guide in guidesList) {
            val storageDir =
                File(activity.applicationContext.filesDir, "audioGuides/" + placeForStorage.element.replace(" ", "-"))
            // mkdirs creates the place folder and any missing parents before the first file is
            // written.
            if (!storageDir.exists()) { storageDir.mkdirs() } //create parent dirs
            val file = File(storageDir, "/" + guide.title.replace(" ", "-") + ".mp3")
            if (!file.exists()) { //start download if file does not exist
                CommonUtils.download(
                    guide.url,
                    file.path,
                    PlacePlaylistGuideDownloadProgress(doAsync, activity, guide, file)
                )
            } else activity.runOnUiThread {
                activity.findViewById<ImageView>(R.id.btnDownload2)
                    .setImageDrawable(
                        ContextCompat.getDrawable(activity, R.drawable.ic_checked_round)
                    )
                activity.findViewById<CircularProgressIndicator>(R.id.pBarDownload2)
                    .visibility = View.INVISIBLE
            }
        }
    }
}
