/*
 * Both Album loader calls end in one Glide request. An AlbumFile is loaded by its path string.
 */
package com.belrizo.belrizo.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.AlbumLoader

/**
 * Loads the Album picker's thumbnails and previews with Glide.
 */
class MediaLoader : AlbumLoader {
    override fun load(imageView: ImageView, albumFile: AlbumFile) {
        load(imageView, albumFile.path)
    }

    override fun load(imageView: ImageView, url: String) {
        // Glide ties the request to the lifecycle of the ImageView's context.
        Glide.with(imageView.context)
            .load(url)
            .into(imageView)
    }
}
