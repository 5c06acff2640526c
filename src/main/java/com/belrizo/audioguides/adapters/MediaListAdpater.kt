/*
 * Feeds a RecyclerView with multimedia guide rows. Each row view is inflated from item_media_list
 * and handed to a MediaItemVH along with its item, position and both callbacks. The row set
 * changes only through setList, which swaps the list reference and redraws every row.
 */
package com.belrizo.audioguides.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.audioguides.R
import com.belrizo.audioguides.model.MultimediaGuideTrip

class MediaListAdpater(
    private val listener: (MultimediaGuideTrip, Int) -> Unit,
    private val listenerDownload: (Boolean, String) -> Unit
) : RecyclerView.Adapter<MediaItemVH>() {
    private var list: List<MultimediaGuideTrip> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaItemVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_media_list, parent, false)
        return MediaItemVH(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MediaItemVH, position: Int) {
        holder.setData(list[position], position, listener, listenerDownload)
    }

    fun setList(arrayList: List<MultimediaGuideTrip>) {
        list = arrayList
        notifyDataSetChanged()
    }

    /**
     * Redraws all rows without replacing the list, so changes made inside the existing items show
     * up.
     */
    fun updateList() {
        notifyDataSetChanged()
    }
}
