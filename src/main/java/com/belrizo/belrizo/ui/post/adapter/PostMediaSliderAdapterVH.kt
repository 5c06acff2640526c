/*
 * Binds one AlbumFile into a slider page. Video files show a play overlay and an edit button and
 * display a thumbnail. Other files hide those overlays and load the file's own path. Both the page
 * and the edit button report back through the same listener, distinguished by an index.
 */
package com.belrizo.belrizo.ui.post.adapter

import android.util.Log
import android.view.View

import com.smarteist.autoimageslider.SliderViewAdapter
import com.belrizo.belrizo.utils.ImageUtils
import com.yanzhenjie.album.AlbumFile

import kotlinx.android.synthetic.main.image_pager_post.view.*

class PostMediaSliderAdapterVH(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {

    fun setData(mediaFile: AlbumFile, position: Int, listener: (mediaFile: AlbumFile, position: Int, index: Int) -> Unit) {

        // Visibility is set in both branches because holders are reused; a page that last showed a
        // video would otherwise keep its overlays.
        if (mediaFile.mediaType == AlbumFile.TYPE_VIDEO) {

            itemView.videoIcon.visibility = View.VISIBLE
            itemView.viewBg.visibility = View.VISIBLE
            itemView.btnEdit.visibility = View.VISIBLE

            // Without a thumbnail path the image view gets the error placeholder instead of trying
            // to load the video itself.
            if (mediaFile.thumbPath != null) {
                ImageUtils.loadImageByFile(mediaFile.thumbPath, itemView.imageFile)
            } else {
                ImageUtils.loadThumbnailErrorImage(itemView.imageFile)
            }

        } else {
            itemView.videoIcon.visibility = View.GONE
            itemView.viewBg.visibility = View.GONE
            itemView.btnEdit.visibility = View.GONE
            ImageUtils.loadImageByFile(mediaFile.path, itemView.imageFile)
        }

        // Listeners are reassigned on each bind, so they report the file and position of the
        // latest binding. Index 0 means the page was tapped.
        itemView.setOnClickListener {
            Log.d("PMSA", "Click on Item")
            listener.invoke(mediaFile, position, 0)
        }
        // Index 1 marks the edit action.
        itemView.btnEdit.setOnClickListener {
            Log.d("PMSA", "BtnEdit")
            listener.invoke(mediaFile, position, 1)
        }

    }

}
