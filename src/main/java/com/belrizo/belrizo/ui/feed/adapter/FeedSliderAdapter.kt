/*
 * Feeds an image slider from two parallel lists, passing the id and value at the same position,
 * the position itself and the click listener to each FeedSliderAdapterVH.
 */
package com.belrizo.belrizo.ui.feed.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.smarteist.autoimageslider.SliderViewAdapter
import com.belrizo.belrizo.R

class FeedSliderAdapter(private val listener: (Int) -> Unit): SliderViewAdapter<FeedSliderAdapterVH>(){

    /**
     * Both lists are read at the same index and the page count comes from filesIdList, so
     * filesValuesList must be at least as long.
     */
    private var filesIdList: List<String> = listOf()
    private var filesValuesList: List<String> = listOf()

    /**
     * Replaces both lists at once and redraws every page.
     */
    fun setData(filesIdList: List<String>, filesValuesList: List<String>){
        this.filesIdList = filesIdList
        this.filesValuesList = filesValuesList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup): FeedSliderAdapterVH {

        val inflate: View = LayoutInflater.from(parent.context).inflate(R.layout.image_pager_ag, parent,false)
        return FeedSliderAdapterVH(inflate)
    }

    override fun onBindViewHolder(viewHolder: FeedSliderAdapterVH, position: Int) {

        viewHolder.setData(filesIdList[position],filesValuesList[position],position,listener)
    }

    override fun getCount(): Int {

        return filesIdList.count()
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

}
