package com.belrizo.belrizo.ui.utils.attenders.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.R

import kotlinx.android.synthetic.main.item_sub_group_list.view.*

class AttendeesSGItemVH(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    fun setData(
        idKey: String,
        userState: Boolean,
        listener: (String, Boolean) -> Unit,
    ) {
        // Every "sg_" is removed before the lookup, so "sg_abc" is looked up as "abc". If no sub
        // group is found, the name text is cleared.
        val sgData = appStore.state.subGroupsMap[idKey.replace("sg_", "")]
        if (sgData != null) {
            itemView.tvUsernameSg.text = sgData.name
        } else {
            itemView.tvUsernameSg.text = ""
        }

        if (userState) itemView.ivLocationSg.setImageResource(R.drawable.icon_check)
        else itemView.ivLocationSg.setImageResource(R.drawable.icon_transp)

        itemView.setOnClickListener {
            // The id passed on still carries its "sg_" prefix.
            listener(idKey, userState)
        }
    }
}
