/*
 * Uses the same header-and-row structure as SeenByAdapter, but its non-header elements are
 * MessageInfo entries. These are shown with ItemSeenByMSGInfoVH in the
 * item_user_standard_small_msg_info layout, so each user can carry a date. Any element that is not
 * a HeaderStandard gets ITEM_VIEW_ALL and is cast to MessageInfo when bound, so an element of the
 * wrong type fails at bind time.
 */
package com.belrizo.belrizo.ui.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.HeaderStandard

class SeenByMessageInfoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val itemsList: ArrayList<Any> = arrayListOf()


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when(viewType){
            HEADER_VIEW_ALL -> {
                SectionSeenByVH(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_header_standard,
                        parent,
                        false
                    )
                )
            }
            else -> {
                ItemSeenByMSGInfoVH(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_user_standard_small_msg_info,
                        parent,
                        false
                    )
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if(itemsList[position] is HeaderStandard){
            HEADER_VIEW_ALL
        }else{
            ITEM_VIEW_ALL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemSeenByMSGInfoVH){
            holder.setData(itemsList[position] as MessageInfo)
        }else if(holder is SectionSeenByVH){
            holder.setData(itemsList[position] as HeaderStandard)
        }
    }

    /**
     * Copies the given elements into the adapter's own list instead of keeping the caller's list.
     * notifyDataSetChanged then rebinds every row, because no per-item change is computed.
     */
    fun setData(list: List<Any>) {
        itemsList.clear()
        itemsList.addAll(list)
        notifyDataSetChanged()
    }
}
