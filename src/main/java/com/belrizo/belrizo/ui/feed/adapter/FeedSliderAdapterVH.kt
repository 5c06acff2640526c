/*
 * Binds one slider page: sets the video overlay from the value, loads the picture through
 * ImageUtils into imageFile, and reports the page position on click.
 */
package com.belrizo.belrizo.ui.feed.adapter

import android.view.View
import android.widget.ImageView

import com.smarteist.autoimageslider.SliderViewAdapter
import com.belrizo.belrizo.R
import com.belrizo.belrizo.utils.ImageUtils

class FeedSliderAdapterVH(itemView: View): SliderViewAdapter.ViewHolder(itemView) {

    fun setData(key: String, value: String, position: Int, listener: (Int) -> Unit){
        // Any value containing ".mp4" shows the video icon and its backdrop; others hide both, so
        // a reused page keeps no stale overlay.
        if(value.contains(".mp4")){
            itemView.findViewById<ImageView>(R.id.videoIcon).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.videoIcon).visibility = View.GONE
            itemView.findViewById<View>(R.id.viewBg).visibility = View.GONE
        }
        ImageUtils.downloadAndLoadFeedImages(key, value,itemView.findViewById(R.id.imageFile))
        itemView.setOnClickListener { listener(position) }
    }

}
