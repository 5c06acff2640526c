/*
 * Feeds a list of AlbumFile media into an auto image slider, inflating one image_pager_post view
 * per item. Each holder receives the shared listener. The listener gets the file, its position and
 * an action index: 0 for a tap on the item, 1 for the edit button.
 */
package com.belrizo.belrizo.ui.post.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.smarteist.autoimageslider.SliderViewAdapter
import com.belrizo.belrizo.R
import com.yanzhenjie.album.AlbumFile

class PostMediaSliderAdapter(private val listener: (mediaFile: AlbumFile, position: Int, index: Int) -> Unit) : SliderViewAdapter<PostMediaSliderAdapterVH>() {

    private var mediaList: List<AlbumFile> = emptyList()

    fun setData(mediaList: List<AlbumFile>) {
        this.mediaList = mediaList
        // The slider has to be notified after the list reference changes, otherwise it keeps
        // showing the old count and pages.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup): PostMediaSliderAdapterVH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.image_pager_post, parent, false)
        return PostMediaSliderAdapterVH(v)
    }

    override fun onBindViewHolder(viewHolder: PostMediaSliderAdapterVH, position: Int) {
        // Indexes the current list directly, so the position must be below getCount.
        viewHolder.setData(mediaList[position], position, listener)
    }

    override fun getCount(): Int {
        return mediaList.size
    }

    override fun getItemPosition(obj: Any): Int {
        return super.getItemPosition(obj)
    }

}
