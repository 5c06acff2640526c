/*
 * Binds one place row. It shows the place name, the summed size of its guides, a Japanese-locale
 * hint and a download icon chosen by which guide MP3s already exist in app storage. Tapping the
 * row calls the adapter's listener. Tapping the icon walks the guides on a background thread,
 * downloads each missing file and reports progress on the UI thread. Holders are recycled, so
 * setData records the bound place and the asynchronous callbacks only touch the views while that
 * same place is still bound.
 */
package com.belrizo.audioguides.adapters

import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.audioguides.R
import com.belrizo.audioguides.model.AudioGuidesPlacesTrip
import com.belrizo.audioguides.utils.Analytics
import com.belrizo.audioguides.utils.CommonUtils
import com.belrizo.audioguides.utils.MusicPlayerUtils
import java.io.File
import java.util.Locale
import kotlinx.android.synthetic.main.item_city_list.view.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PlacesItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The place this holder currently shows, compared by identity in async callbacks so a recycled
     * row is not overwritten with another place's progress.
     */
    private var boundLocation: AudioGuidesPlacesTrip? = null

    fun setData(
        location: AudioGuidesPlacesTrip, position: Int,
        analytics: Analytics?, listener: (AudioGuidesPlacesTrip, Int) -> Unit
    ) {
        boundLocation = location
        itemView.setOnClickListener {
            // The position is captured at bind time, not looked up when the click happens.
            listener(location, position)
        }
        itemView.tvCityName.text =
            CommonUtils.getPreferredLanguageText(location.name, location.nameJa)
        // Sums every guide's size. For example, guides of 3 and 5 give 8 for getFileSize, and an
        // empty guide list gives 0.
        var totalSize: Long = 0
        for (guide in location.guides) {
            totalSize += guide.size
        }
        itemView.tvFileSize.text = MusicPlayerUtils.getFileSize(totalSize)
        // The row adds the name field in parentheses only when the device language is Japanese.
        // Otherwise the view is hidden and cleared, so a recycled row keeps no old text.
        if (Locale.getDefault().language == Locale.JAPAN.language) {
            itemView.tvNameNoJa.visibility = View.VISIBLE
            itemView.tvNameNoJa.text = "(${location.name})"
        } else {
            itemView.tvNameNoJa.visibility = View.GONE
            itemView.tvNameNoJa.text = ""
        }

        // Count the guides of this place that are already stored locally
        var itemsDownloaded = 0
        for (guide in location.guides) {
            // This path must match the one the download below writes to:
            // filesDir/audioGuides/<place name>/<title>.mp3, with spaces turned into hyphens. For
            // example, "Old Town" becomes audioGuides/Old-Town.
            val file = File(
                itemView.context.filesDir,
                "audioGuides/${location.name.replace(" ", "-")}"
            )
            val destination = File(file, "/${guide.title.replace(" ", "-")}.mp3")
            if (destination.exists()) {
                itemsDownloaded += 1
            }
        }
        // A chevron means every guide is stored locally, while partial or no downloads keep the
        // cloud icon. A place with no guides counts as complete, since 0 equals 0.
        if (itemsDownloaded == location.guides.size) {
            itemView.ivDownload.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_chevron_right
                )
            )
        } else if (itemsDownloaded > 0) {
            itemView.ivDownload.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_cloud_download
                )
            )
        } else if (itemsDownloaded == 0) {
            itemView.ivDownload.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_cloud_download
                )
            )
        }
        // The download widgets are reset on every bind because a recycled holder may still show a
        // progress bar.
        itemView.ivDownload.visibility = View.VISIBLE
        itemView.pBar.visibility = View.INVISIBLE

        itemView.ivDownload.setOnClickListener {
            // File checks and downloads run off the main thread, and every view change goes
            // through uiThread.
            itemView.doAsync {
                for (guide in location.guides) {

                    val file = File(
                        itemView.context.filesDir,
                        "audioGuides/${location.name.replace(" ", "-")}"
                    )
                    // Creates the place folder before the first guide file is written into it.
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    val destination = File(file, "/${guide.title.replace(" ", "-")}.mp3")
                    if (!destination.exists()) {
                        CommonUtils.download(guide.url, destination.path) { progresVal, fileSize ->
                            val percentage1 = progresVal * 100 / fileSize
                            val percentage = percentage1.toInt()
                            uiThread {
                                // Views change only if this holder still shows the place that
                                // started the download.
                                val bound = boundLocation === location
                                if (bound) {
                                    itemView.ivDownload.visibility = View.INVISIBLE
                                    itemView.pBar.visibility = View.VISIBLE
                                    itemView.pBar.isIndeterminate = false
                                    itemView.pBar.progress = percentage
                                }
                                if (percentage == 100) {
                                    if (bound) {
                                        itemView.pBar.visibility = View.INVISIBLE
                                        itemView.ivDownload.setImageDrawable(
                                            ContextCompat.getDrawable(
                                                itemView.context,
                                                R.drawable.ic_chevron_right
                                            )
                                        )
                                        itemView.ivDownload.visibility = View.VISIBLE
                                    }
                                    // The path is stored on the guide and the analytics event is
                                    // sent even if the row was rebound, so that state does not
                                    // depend on the row being visible.
                                    guide.fileLocation = destination.path
                                    analytics?.newCustomEvent(
                                        "audio_guides_download",
                                        "list_place",
                                        location.name
                                    )
                                }
                            }
                            Log.d("AUDIO_GUIDES", "Download progress: $percentage")
                        }
                    } else {
                        // A guide that is already downloaded just restores the chevron icon, if
                        // the row still shows this place.
                        uiThread {
                            if (boundLocation !== location) return@uiThread
                            itemView.pBar.visibility = View.INVISIBLE
                            itemView.ivDownload.setImageDrawable(
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    R.drawable.ic_chevron_right
                                )
                            )
                            itemView.ivDownload.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}
