package com.belrizo.belrizo.ui.post.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup

import com.smarteist.autoimageslider.SliderViewAdapter
import com.belrizo.belrizo.R

/**
 * The listener gets the Uri, its slide position and an index: 0 for a tap on the slide, 1 for the
 * edit button.
 */
class PostMediaSliderAdapterTwo(private val listener: (mediaFile: Uri, position: Int, index: Int) -> Unit) : SliderViewAdapter<PostMediaSliderAdapterVHTwo>() {

    private var mediaList: List<Uri> = emptyList()

    /**
     * Replaces the list and redraws every slide.
     */
    fun setData(mediaList: List<Uri>) {
        this.mediaList = mediaList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup): PostMediaSliderAdapterVHTwo {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.image_pager_post, parent, false)
        return PostMediaSliderAdapterVHTwo(v)
    }

    override fun onBindViewHolder(viewHolder: PostMediaSliderAdapterVHTwo, position: Int) {
        viewHolder.setData(mediaList[position], position, listener)
    }

    override fun getCount(): Int {
        return mediaList.size
    }

    override fun getItemPosition(obj: Any): Int {
        return super.getItemPosition(obj)
    }

}
