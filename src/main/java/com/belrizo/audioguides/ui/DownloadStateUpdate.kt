/*
 * Refreshes both download buttons of a place after its download state changes. It finds the place
 * by name in the shared app store and counts how many of its guides are downloaded. It then shows
 * a checked icon when all of them are downloaded and a download icon otherwise. When updated is
 * false, nothing changes.
 */
package com.belrizo.audioguides.ui

import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.belrizo.audioguides.R
import com.belrizo.audioguides.utils.CommonUtils

class DownloadStateUpdate(private val activity: AudioGuidesActivity) : Function2<Boolean, String, Unit> {
    override fun invoke(updated: Boolean, placeForStorage: String) {
        if (updated) {
            // indexOfFirst gives -1 when no place has this name, and indexing with -1 on the next
            // line then throws.
            val placeIndex = AudioGuidesActivity.appStore.state.audioPlacesList.indexOfFirst {
                it.name == placeForStorage
            }

            val place = AudioGuidesActivity.appStore.state.audioPlacesList[placeIndex]
            val totalDownloaded = CommonUtils.totalDownloaded(activity, place.guides, placeForStorage)
            // Example: with 3 guides, a count of 3 shows the check icon, while 1 or 0 falls
            // through to the branches below and shows the cloud icon.
            if (totalDownloaded == place.guides.size) {
                activity.findViewById<ImageButton>(R.id.btnDownloadAG).setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable.ic_checked_round))
                activity.findViewById<ImageView>(R.id.btnDownload2).setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable.ic_checked_round))
            } else if (totalDownloaded > 0){
                activity.findViewById<ImageButton>(R.id.btnDownloadAG).setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable.ic_cloud_download))
                activity.findViewById<ImageView>(R.id.btnDownload2).setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable.ic_cloud_download))
            } else if (totalDownloaded == 0) {
                activity.findViewById<ImageButton>(R.id.btnDownloadAG).setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable.ic_cloud_download))
                activity.findViewById<ImageView>(R.id.btnDownload2).setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable.ic_cloud_download))
            }
        }
    }
}
