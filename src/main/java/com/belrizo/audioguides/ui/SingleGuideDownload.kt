/*
 * Downloads one guide into a given folder and file. The folder is created if needed; a missing
 * file is downloaded with a GuideDownloadProgress that receives the async context, while an
 * existing file marks btnDownload2 checked and hides pBarDownload2 on the UI thread.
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
import org.jetbrains.anko.AnkoAsyncContext

internal class SingleGuideDownload (
    private val storageDir: File,
    private val file: File,
    private val guide: MultimediaGuideTrip,
    private val activity: AudioGuidesActivity
) : (AnkoAsyncContext<AudioGuidesActivity>) -> Unit {

    override fun invoke(doAsync: AnkoAsyncContext<AudioGuidesActivity>) {
        //create parent dirs
        if (!storageDir.exists()) { storageDir.mkdirs() }
        //start download if file does not exist
        if (!file.exists()) { //start download
            CommonUtils.download(guide.url, file.path, GuideDownloadProgress(doAsync, activity, guide, file))
        } else {
            // For a file already present only the icons change; fileLocation is left as it is.
            activity.runOnUiThread {
                activity.findViewById<ImageView>(R.id.btnDownload2).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_checked_round))
                activity.findViewById<CircularProgressIndicator>(R.id.pBarDownload2).visibility = View.INVISIBLE
            }
        }
    }
}
