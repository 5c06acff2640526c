/*
 * Binds one trip row: the name, the start and end dates joined by " - ", and a header image, with
 * a tap on the whole row passing the trip to the callback.
 */
package com.belrizo.belrizo.ui.trip.adapter.viewholder

import android.view.View
import com.belrizo.belrizo.base.BaseViewHolder
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.DateUtils
import kotlinx.android.synthetic.main.item_trips_list.view.*

class StringViewHolder(itemView: View) : BaseViewHolder<Trip>(itemView) {
    override fun setData(data: Trip, onClickItem: (Trip) -> Unit) {
        itemView.tvTripName.text = data.name
        itemView.tvTripDates.text = DateUtils.getSlashDateByDate(data.startDate) + " - " + DateUtils.getSlashDateByDate(data.endDate)
        CommonUtils.loadHeader(itemView.ivTripImage, data)
        itemView.setOnClickListener {
            onClickItem(data)
        }
    }
}
