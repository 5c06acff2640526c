/*
 * Does the same job as the AlbumFile slider adapter but for content Uris, inflating the same page
 * layout. setData replaces the list and notifies the slider. Each holder receives the listener,
 * whose index argument separates a page tap (0) from the edit button (1).
 */
package com.belrizo.belrizo.ui.post.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup

import com.smarteist.autoimageslider.SliderViewAdapter
import com.belrizo.belrizo.R

class PostMediaUriSliderAdapter(private val listener: (mediaFile: Uri, position: Int, index: Int) -> Unit) : SliderViewAdapter<PostMediaUriSliderAdapterVH>() {

    private var mediaList: List<Uri> = emptyList()

    fun setData(mediaList: List<Uri>) {
        this.mediaList = mediaList
        // Without this notification the slider would keep the old page count.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup): PostMediaUriSliderAdapterVH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.image_pager_post, parent, false)
        return PostMediaUriSliderAdapterVH(v)
    }

    override fun onBindViewHolder(viewHolder: PostMediaUriSliderAdapterVH, position: Int) {
        // Assumes position is within the current list.
        viewHolder.setData(mediaList[position], position, listener)
    }

    override fun getCount(): Int {
        return mediaList.size
    }

    override fun getItemPosition(obj: Any): Int {
        return super.getItemPosition(obj)
    }

}
