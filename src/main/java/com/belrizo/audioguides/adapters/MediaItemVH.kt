/*
 * Binds one multimedia guide row and handles its on-demand download. setData shows the localized
 * title and a play or download icon, and wires two click paths. The row itself always calls
 * listener. The icon calls listener for a downloaded guide, or otherwise starts a background
 * download into app storage. Progress from CommonUtils.download is applied on the UI thread, and
 * boundFile lets late callbacks check whether this reused holder still shows the same guide.
 */
package com.belrizo.audioguides.adapters

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.belrizo.audioguides.R
import com.belrizo.audioguides.model.MultimediaGuideTrip
import com.belrizo.audioguides.utils.CommonUtils
import java.io.File
import java.util.Locale
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MediaItemVH(itemView : View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set on every bind. Download callbacks compare it by identity with their own guide, so they
     * do not draw into a row that now shows another item.
     */
    private var boundFile: MultimediaGuideTrip? = null

    fun setData(
        file: MultimediaGuideTrip, position: Int, listener: (MultimediaGuideTrip, Int) -> Unit,listenerDownload : (Boolean,String) -> Unit
    ) {
        boundFile = file
        itemView.setOnClickListener {
            listener.invoke(file, position)
        }
        itemView.findViewById<TextView>(R.id.tvFileName).text =
            CommonUtils.getPreferredLanguageText(file.title,file.titleJa)

        // Under a Japanese locale the second line shows title and place, e.g. "(Main Hall/Old
        // Town)".
        if (Locale.getDefault().language == Locale.JAPAN.language) {
            itemView.findViewById<TextView>(R.id.tvMediaName2).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvMediaName2).text =
                "(" + file.title + "/" + file.dataForGuide.placeName + ")"
        } else {
            itemView.findViewById<TextView>(R.id.tvMediaName2).visibility = View.GONE
        }

        if (file.isDownloaded) {
            itemView.findViewById<ImageView>(R.id.imageView3).setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_play_circle
                )
            )
        } else {
            itemView.findViewById<ImageView>(R.id.imageView3).setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_cloud_download
                )
            )
        }
        // Clears any progress display left from a previous guide, since holders are reused.
        itemView.findViewById<ImageView>(R.id.imageView3).visibility = View.VISIBLE
        itemView.findViewById<CircularProgressIndicator>(R.id.pBar3).visibility = View.INVISIBLE

        itemView.findViewById<ImageView>(R.id.imageView3).setOnClickListener {
            if (file.isDownloaded) {
                listener.invoke(file, position)
            }else{
                // Directory creation and the download run in an anko doAsync block, and view
                // changes are posted back with uiThread.
                itemView.doAsync {
                    Log.d(
                        "AUDIO_GUIDES",
                        "Placename: ${file.dataForGuide.placeName}\tGuidename: ${file.title}"
                    )

                    // Spaces become hyphens in folder and file names. Place "Old Town" with title
                    // "Main Hall" gives audioGuides/Old-Town/Main-Hall.mp3 under filesDir.
                    val dir =
                        File(itemView.context.filesDir, "audioGuides/${file.dataForGuide.placeName.replace(" ","-")}")
                    if (!dir.exists())
                        dir.mkdirs()
                    val storageFile = File(dir, "/" + file.title.replace(" ", "-") + ".mp3")

                    Log.d("AUDIO_GUIDES", "storagefile: ${dir.absoluteFile}")

                    // If the file already exists, the download is skipped and the row only shows
                    // the play icon. On that path fileLocation and listenerDownload are left
                    // untouched.
                    if (!storageFile.exists()) {
                        CommonUtils.download(file.url, storageFile.path) { downloaded: Long, total: Long ->
                            val progress = (downloaded * 100 / total).toInt()

                            // Progress is an integer percentage: 512 of 2048 bytes gives 25, and
                            // 999 of 1000 gives 99. The completion branch therefore first runs
                            // when downloaded equals total.
                            uiThread {
                                // If the holder was rebound to another guide, its views are left
                                // alone. The completion steps below still record fileLocation and
                                // call listenerDownload for the original guide.
                                val bound = boundFile === file
                                if (bound) {
                                    itemView.findViewById<ImageView>(R.id.imageView3).visibility = View.INVISIBLE
                                    itemView.findViewById<CircularProgressIndicator>(R.id.pBar3).visibility = View.VISIBLE
                                    itemView.findViewById<CircularProgressIndicator>(R.id.pBar3).isIndeterminate = false
                                    itemView.findViewById<CircularProgressIndicator>(R.id.pBar3).progress = progress
                                }


                                if (progress == 100) {
                                    if (bound) {
                                        itemView.findViewById<CircularProgressIndicator>(R.id.pBar3).visibility = View.INVISIBLE
                                        itemView.findViewById<ImageView>(R.id.imageView3).setImageDrawable(
                                            ContextCompat.getDrawable(
                                                itemView.context,
                                                R.drawable.ic_play_circle
                                            )
                                        )
                                        itemView.findViewById<ImageView>(R.id.imageView3).visibility = View.VISIBLE
                                    }
                                    file.fileLocation = storageFile.path
                                    listenerDownload.invoke(true,file.dataForGuide.placeName)
                                }
                            }
                            // Logs once per progress report on the callback's own thread, outside
                            // the UI block.
                            Log.d("AUDIO_GUIDES", "Download progress: $progress")
                        }
                    } else {
                        uiThread {
                            // If the holder was rebound in the meantime, it keeps the new guide's
                            // icon.
                            if (boundFile !== file) return@uiThread
                            itemView.findViewById<CircularProgressIndicator>(R.id.pBar3).visibility = View.INVISIBLE
                            itemView.findViewById<ImageView>(R.id.imageView3).setImageDrawable(
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    R.drawable.ic_play_circle
                                )
                            )

                            itemView.findViewById<ImageView>(R.id.imageView3).visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}
