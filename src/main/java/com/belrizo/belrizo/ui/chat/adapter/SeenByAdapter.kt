/*
 * Shows a mixed list of HeaderStandard headers and TripUser rows in one RecyclerView.
 * getItemViewType maps each element's class to HEADER_VIEW_ALL or ITEM_VIEW_ALL, and
 * onCreateViewHolder inflates the header layout or the small user layout for that type.
 * onBindViewHolder then casts the element back to the matching type. setData replaces the whole
 * list and redraws it.
 */
package com.belrizo.belrizo.ui.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.domain.entities.TripUser
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.HeaderStandard

class SeenByAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Typed as Any so headers and users can be interleaved. Every element that is not a
     * HeaderStandard must be a TripUser, or the cast in onBindViewHolder throws.
     */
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
                ItemSeenByVH(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_user_standard_small,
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
        if (holder is ItemSeenByVH){
            holder.setData(itemsList[position] as TripUser)
        }else if(holder is SectionSeenByVH){
            holder.setData(itemsList[position] as HeaderStandard)
        }
    }

    fun setData(list: List<Any>) {
        itemsList.clear()
        itemsList.addAll(list)
        notifyDataSetChanged()
    }
}
