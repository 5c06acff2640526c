/*
 * Binds one content Uri into a slider page. The ContentResolver's MIME type decides how it is
 * shown. An image type is set straight on the ImageView; a video type turns on the play overlay
 * and loads through Glide. Any other type hides the overlays and also loads through Glide. Tap
 * listeners are rebound on each call with the current Uri and position.
 */
package com.belrizo.belrizo.ui.post.adapter

import android.net.Uri
import android.util.Log
import android.view.View

import com.bumptech.glide.Glide
import com.smarteist.autoimageslider.SliderViewAdapter

import kotlinx.android.synthetic.main.image_pager_post.view.*

class PostMediaUriSliderAdapterVH(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {

    fun setData(mediaFile: Uri, position: Int, listener: (mediaFile: Uri, position: Int, index: Int) -> Unit) {

        // A null MIME type becomes empty and matches neither typed branch, so the last branch
        // hides the icons and lets Glide load the Uri.
        val type: String = itemView.context.contentResolver.getType(mediaFile) ?: ""
        Log.d("MEDIA_PICKER", "type: $type")

        // Matching is by substring: "image/jpeg" takes this branch, "video/mp4" the next, and
        // "application/pdf" falls to the last.
        if (type.contains("image")) {

            itemView.videoIcon.visibility = View.GONE
            itemView.viewBg.visibility = View.GONE
            itemView.btnEdit.visibility = View.GONE
            itemView.imageFile.setImageURI(mediaFile)

        } else if (type.contains("video")) {

            itemView.videoIcon.visibility = View.VISIBLE
            itemView.viewBg.visibility = View.VISIBLE
            // Unlike the AlbumFile holder, the edit button stays hidden for videos.
            itemView.btnEdit.visibility = View.GONE

            Glide.with(itemView.context).load(mediaFile).into(itemView.imageFile)

        } else {

            // Overlays are reset here too, because a reused holder may have last shown a video.
            itemView.videoIcon.visibility = View.GONE
            itemView.viewBg.visibility = View.GONE
            itemView.btnEdit.visibility = View.GONE
            Glide.with(itemView.context).load(mediaFile).into(itemView.imageFile)

        }
        
        // Index 0 reports a tap on the page, carrying the Uri and position from this binding.
        itemView.setOnClickListener {
            Log.d("PMSA", "Click on Item")
            listener.invoke(mediaFile, position, 0)
        }
        itemView.btnEdit.setOnClickListener {
            Log.d("PMSA", "BtnEdit")
            listener.invoke(mediaFile, position, 1)
        }

    }

}
