/*
 * Binds one offline map row: the name, plus either a progress bar or a download icon, depending on
 * the map's download status.
 */
package com.belrizo.belrizo.ui.trip.adapter.viewholder

import android.view.View
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseViewHolder
import com.belrizo.belrizo.model.MapDownload
import com.belrizo.belrizo.model.OfflineMap
import kotlinx.android.synthetic.main.item_map_offline.view.*

class ItemMapOfflineViewHolder(itemView: View) : BaseViewHolder<OfflineMap>(itemView) {

    override fun setData(data: OfflineMap, onClickItem: (OfflineMap) -> Unit) {
        itemView.labelMapName.text = data.map_doc.name

        // Every branch sets the visibility of both views because a recycled row keeps whatever
        // state the previous item left behind.
        when (data.download_status) {
            MapDownload.DOWNLOADING -> {
                itemView.imageDownloadMap.visibility = View.GONE
                itemView.loadingMap.visibility = View.VISIBLE
                itemView.loadingMap.progress = data.progress.toInt()
            }
            MapDownload.DOWNLOADED -> {
                itemView.loadingMap.visibility = View.GONE
                itemView.imageDownloadMap.visibility = View.VISIBLE
                itemView.imageDownloadMap.setImageResource(R.drawable.ic_downloaded_map)
                // The listener is cleared so that a recycled row that once offered a download
                // cannot start one again for a map that is already downloaded.
                itemView.imageDownloadMap.setOnClickListener(null)
            }
            else -> {
                itemView.loadingMap.visibility = View.GONE
                itemView.imageDownloadMap.visibility = View.VISIBLE
                itemView.imageDownloadMap.setImageResource(R.drawable.ic_download_file)
                itemView.imageDownloadMap.setOnClickListener {
                    // The views switch to the progress bar before the callback runs, which gives
                    // feedback on the tap at once, without waiting for the status to change and
                    // the row to be bound again.
                    itemView.imageDownloadMap.visibility = View.GONE
                    itemView.loadingMap.visibility = View.VISIBLE
                    onClickItem(data)
                }
            }
        }
    }
}
