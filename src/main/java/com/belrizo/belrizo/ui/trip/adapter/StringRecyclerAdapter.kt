/*
 * Lists trips in a normal or larger row layout, chosen by the xl flag, with StringViewHolder
 * binding each row.
 */
package com.belrizo.belrizo.ui.trip.adapter

import android.view.View
import com.belrizo.belrizo.R
import com.belrizo.belrizo.base.BaseRecyclerAdapter
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.ui.trip.adapter.viewholder.StringViewHolder

class StringRecyclerAdapter(private val xl: Boolean, onClickItem: (Trip) -> Unit) : BaseRecyclerAdapter<Trip>(onClickItem) {

    override val itemViewResource: Int get() {
        // StringViewHolder looks up views by the item_trips_list ids for both layouts, so
        // item_trips_list_xl has to declare the same ids.
        return if (!xl)
            R.layout.item_trips_list
        else
            R.layout.item_trips_list_xl
    }

    override fun getViewHolder(itemView: View): StringViewHolder {
        return StringViewHolder(itemView)
    }
}
