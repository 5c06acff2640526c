/*
 * Loads one slider image with Picasso into the imageFile view from either a local file or a remote
 * URL, and shows the other drawable on error.
 */
package com.belrizo.audioguides.adapters

import android.view.View
import android.widget.ImageView
import com.smarteist.autoimageslider.SliderViewAdapter
import com.squareup.picasso.Picasso
import com.belrizo.audioguides.R
import java.io.File

class ImageSliderAdapterVH(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {

    fun setData(url: String,path : String) {
        itemView?.let {
            // An empty path selects the URL; any other path loads that local file.
            if(path.isNullOrEmpty()){
                Picasso.get()
                    .load(url)
                    .error(R.drawable.other)
                    .into(it.findViewById<ImageView>(R.id.imageFile))
            }else{
                Picasso.get()
                    .load(File(path))
                    .error(R.drawable.other)
                    .into(it.findViewById<ImageView>(R.id.imageFile))
            }
        }
    }
}
