/*
 * Handles a tap on a guide media item. Video items open the video player with the item's URL.
 * Other items open the audio player with the saved place and city indexes and the tapped position.
 * If such an item is not downloaded and the device is offline, an error dialog appears instead.
 */
package com.belrizo.audioguides.ui

import android.content.Intent
import com.belrizo.audioguides.R
import com.belrizo.audioguides.model.MultimediaGuideTrip
import com.belrizo.audioguides.utils.CommonUtils

class MediaItemClick(private val activity: AudioGuidesActivity) : Function2<MultimediaGuideTrip, Int, Unit> {
    override fun invoke(file: MultimediaGuideTrip, i: Int) {
        if (!file.isVideo) {
            val ag = activity.savedIndexes

            // With no saved indexes, tapping a non-video item does nothing.
            ag?.let { ags ->

                if (!file.isDownloaded && !CommonUtils.isOnline(activity)) {
                    // The dialog has a single option that needs no handling, so a no-op callback
                    // is passed.
                    CommonUtils.customDialogOneOption(activity, activity.getString(R.string.error_no_internet),
                            activity.getString(R.string.message_error_no_internet),
                            NoOpBooleanCallback).show()
                } else {
                    val intent = Intent(activity.applicationContext, AudioPlayerActivity::class.java)
                    intent.putExtra("place_index", ags.placeIndex)
                    intent.putExtra("city_index", ags.cityIndex)
                    intent.putExtra("guide_extra", i)
                    intent.putExtra("ifaga", true)
                    activity.startActivity(intent)
                }
            }
        } else {
            val intent = Intent(activity, VideoPlayerActivity::class.java)
            intent.putExtra("video_uri", file.url)
            activity.startActivity(intent)
        }
    }
}
