/*
 * Backs an auto image slider with parallel lists of remote URLs and optional local paths, and
 * binds each pair through ImageSliderAdapterVH.
 */
package com.belrizo.audioguides.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.smarteist.autoimageslider.SliderViewAdapter
import com.belrizo.audioguides.R

class ImagesSliderAdapter : SliderViewAdapter<ImageSliderAdapterVH>() {
    private var urlList: MutableList<String> = mutableListOf()
    private var pathList: MutableList<String> = mutableListOf()
    /**
     * Appends instead of replacing, so a second call adds pages after the first set.
     */
    fun setData(urlList: List<String>,pathList:List<String>) {
        this.urlList.addAll(urlList)
        this.pathList.addAll(pathList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup): ImageSliderAdapterVH {
        val inflate: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.image_pager, parent, false)
        return ImageSliderAdapterVH(inflate)
    }

    override fun onBindViewHolder(viewHolder: ImageSliderAdapterVH, position: Int) {
        // With no paths, every page gets an empty path and loads its URL. Otherwise pathList needs
        // an entry at each URL index.
        viewHolder.setData(urlList[position],if(pathList.isNotEmpty()) pathList[position] else "" )
    }

    override fun getCount(): Int {
        return urlList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }
}
