/*
 * Lists offline maps using the item_map_offline row layout and ItemMapOfflineViewHolder, handing
 * the constructor listener to the base adapter for download requests.
 */
package com.belrizo.belrizo.ui.trip.adapter

import android.view.View
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseRecyclerAdapter
import com.belrizo.belrizo.model.OfflineMap
import com.belrizo.belrizo.ui.trip.adapter.viewholder.ItemMapOfflineViewHolder

class OfflineMapItemAdapter(listener: (OfflineMap) -> Unit) : BaseRecyclerAdapter<OfflineMap>(listener) {

    override val itemViewResource: Int get() {
        return R.layout.item_map_offline
    }

    override fun getViewHolder(itemView: View): ItemMapOfflineViewHolder {
        return ItemMapOfflineViewHolder(itemView)
    }

}
