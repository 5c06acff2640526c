/*
 * Shows a list of image or video entries in a RecyclerView and chooses which
 * ImageListItemVH.setData overload binds each row. Only setList supplies data: it replaces the
 * context, the entries, the values and the route, then redraws the whole list. With the default
 * empty route, no context is needed.
 */
package com.belrizo.belrizo.ui.utils.showimages.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrizo.belrizo.R

class ImageAdapter : RecyclerView.Adapter<ImageListItemVH>() {
    /**
     * Sets the item count. When imagesValuesList is not empty, it is read at the same position, so
     * it must be at least as long.
     */
    private  var imagesList = emptyList<String>()
    private  var imagesValuesList = emptyList<String>()
    private var filesRoute =""
    private lateinit var context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageListItemVH {
        val inflater = LayoutInflater.from(parent.context)
        return ImageListItemVH(inflater.inflate(R.layout.item_image_feed, parent, false))
    }

    override fun getItemCount(): Int {
        return imagesList.size
    }

    override fun onBindViewHolder(holder: ImageListItemVH, position: Int) {
            // An empty route means each entry is a full path or URI string, shown by the
            // one-argument overload. For example, route "" with entry "a.mp4" plays that path as a
            // video.
            if (filesRoute.isEmpty()){
                val imageId = imagesList[position]
                holder.setData(imageId)
            }else{
                // A route with values means each value decides between a video and an image. A
                // route without values always binds a local image.
                if (imagesValuesList.isNotEmpty()){
                    val imageId = imagesList[position]
                    val imageValue = imagesValuesList[position]
                    holder.setData(imageId,imageValue,filesRoute,context)
                }else{
                    val imageId = imagesList[position]
                    holder.setData(imageId,filesRoute,context)
                }
            }
    }

    fun setList(imagesList: List<String>, imagesValuesList:List<String>, filesRoute: String, context: Context){
        this.context = context
        this.imagesList = imagesList
        this.imagesValuesList = imagesValuesList
        this.filesRoute = filesRoute
        notifyDataSetChanged()
    }
}
