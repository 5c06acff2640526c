/*
 * Opens a light-themed single-image picker, with the camera allowed, and keeps the picture chosen.
 * On a result, the first file's path goes into both pathImage and the observable imagePath, and
 * albumFiles is replaced by the full result list. Cancelling leaves all three values as they were.
 */
package com.belrizo.belrizo.ui.profile.editprofile.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belrizo.belrizo.R
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

class EditProfileViewModel(application: Application):AndroidViewModel(application) {

    val imagePath = MutableLiveData<String>()
    var pathImage= ""
    val albumFiles = ArrayList<AlbumFile>()

    fun onImageChangeClick(context: Context) {
        // Status bar, toolbar and both check selectors all use the bgFeedContent colour, with
        // black as the other state. The navigation bar is transparent and the buttons are black in
        // both states.
        Album.image(context)
            .singleChoice()
            .widget(
                Widget.newLightBuilder(context)
                    .title(context.getString(R.string.label_select_image_one))
                    .statusBarColor(ContextCompat.getColor(context, R.color.bgFeedContent))
                    .toolBarColor(ContextCompat.getColor(context, R.color.bgFeedContent))
                    .navigationBarColor(ContextCompat.getColor(context, android.R.color.transparent))
                    .mediaItemCheckSelector(Color.BLACK, ContextCompat.getColor(context, R.color.bgFeedContent))
                    .bucketItemCheckSelector(Color.BLACK, ContextCompat.getColor(context, R.color.bgFeedContent))
                    .buttonStyle(
                        Widget.ButtonStyle.newLightBuilder(context)
                            .setButtonSelector(Color.BLACK, Color.BLACK)
                            .build()
                    )
                    .build()
            )
            .camera(true)
            .filterSize {
                false
            }
            .filterMimeType {
                false
            }
            .afterFilterVisibility(true)
            .onResult {
                // first() needs a non-empty result, which a single-choice pick returns. The list
                // is cleared before adding, so it holds only the latest pick.
                pathImage= it.first().path
                imagePath.value=it.first().path
                albumFiles.clear()
                albumFiles.addAll(it)
            }
            .onCancel {

            }
            .start()
    }


}
