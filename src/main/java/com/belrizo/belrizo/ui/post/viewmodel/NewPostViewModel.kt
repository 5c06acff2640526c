/*
 * Holds the state of a new post being composed and decides how it is saved. When
 * CommonUtils.isUpperSDK29() is true, picking goes to FileUtils.mediaPicker and saving reads paths
 * from pickerFiles. Otherwise the Album picker fills albumFiles, which is republished through
 * filesList. On that path, canUpload is cleared when the picked set contains a video, set again by
 * onTrimmedVideo, and checked by savePost together with a duration check. trimmedVideos records
 * trimmed paths so that starting a new pick can warn that those trims will be lost.
 */
package com.belrizo.belrizo.ui.post.viewmodel

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.gowtham.library.utils.TrimmerUtils
import com.belrizo.belrizo.R
import com.belrizo.belrizo.extension.getString
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.utils.CommonUtils
import com.belrizo.belrizo.utils.FileUtils
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

class NewPostViewModel(application: Application)  : AndroidViewModel(application) {

    /**
     * Backing list for filesList, and also passed to the picker as checkedList so that reopening
     * it shows the current selection as checked.
     */
    private val albumFiles: ArrayList<AlbumFile> = ArrayList()

    /**
     * Not filled in this class; savePost and getPathList read it only on the isUpperSDK29 path.
     */
    val pickerFiles = ArrayList<String>()
    val filesList = MutableLiveData<List<AlbumFile>>()
    val newFilesList = MutableLiveData<List<Uri>>()

    val descriptionText = MutableLiveData<String>()
    val savePostSuccess = MutableLiveData<Boolean>()

    private val trimmedVideos = ArrayList<String>()
    /**
     * Gates the upload in savePost on the Album path; it starts as true and is recomputed on every
     * pick result.
     */
    private var canUpload = true

    val onUpper29Click = MutableLiveData<Boolean>()
    val intentPdfFile = MutableLiveData<Intent>()
    val pdfList = MutableLiveData<ArrayList<DocumentFile>>()

    fun onAddImageClick(activity: AppCompatActivity,context: Context){
        // A completed pick clears trimmedVideos and replaces albumFiles, so the user is asked
        // first whenever trimmed videos exist; answering no keeps the current selection.
        if(trimmedVideos.isNotEmpty()){
            AlertDialog.Builder(context)
                .setTitle(getString(R.string.alert_warning))
                .setMessage(context.getString(R.string.alert_warning_trim_video_lost))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes_option)){ dialog, which ->
                    onAlbumClick(activity,context)
                    dialog.dismiss()
                }
                .setNegativeButton(getString(R.string.label_not_now)){ dialog, which ->
                    dialog.dismiss()
                }
                .show()
        }else{
            onAlbumClick(activity,context)
        }
    }

    fun onAlbumClick(appCompatActivity: AppCompatActivity,context: Context){
        if(CommonUtils.isUpperSDK29()){
            FileUtils.mediaPicker(appCompatActivity)
        }else{
            val colorFilter: Int = ContextCompat.getColor(context, R.color.grayLight)
            val colorChecker: Int = ContextCompat.getColor(context, R.color.purple_accent_80)
            // The picker allows up to 5 items in 3 columns and limits camera recordings to 180000
            // ms, which is 180 seconds.
            Album.album(context)
                .multipleChoice()
                .widget(
                    Widget.newLightBuilder(context)
                        .title(context.getString(R.string.alert_select_image_album))
                        .statusBarColor(
                            ContextCompat.getColor(
                                context,
                                R.color.bgFeedContent
                            )
                        ) // Status bar color.
                        .toolBarColor(
                            ContextCompat.getColor(
                                context,
                                R.color.bgFeedContent
                            )
                        )
                        .navigationBarColor(
                            ContextCompat.getColor(
                                context,
                                android.R.color.transparent
                            )
                        )
                        .mediaItemCheckSelector(colorFilter, colorChecker) // Image or video selection box.
                        .bucketItemCheckSelector(colorFilter, colorChecker) // Select the folder selection box.
                        .buttonStyle(  // Used to configure the style of buttons when the image/video is not found.
                            Widget.ButtonStyle.newLightBuilder(context)
                                .setButtonSelector(Color.BLACK, Color.BLACK)
                                .build()
                        )
                        .build()
                )
                .camera(true)
                .cameraVideoQuality(1)
                .cameraVideoLimitDuration(180000)
                .columnCount(3)
                .selectCount(5)
                .checkedList(albumFiles)
                .filterSize { size: Long -> false }
                .filterMimeType { mimeType: String? -> false }
                .afterFilterVisibility(true)
                .onResult(object : Action<java.util.ArrayList<AlbumFile>> {
                    override fun onAction(result: java.util.ArrayList<AlbumFile>) {
                        // Recomputed from scratch for each result. For example, two images and one
                        // video give false, and images only give true.
                        canUpload = true
                        trimmedVideos.clear()
                        for(item in result){
                            if(item.mediaType == AlbumFile.TYPE_VIDEO){
                                canUpload = false
                            }
                        }
                        albumFiles.clear()
                        albumFiles.addAll(result)
                        // filesList is given the shared albumFiles instance, so its observers see
                        // later in-place edits such as those made by onTrimmedVideo.
                        filesList.value = albumFiles
                    }
                })
                .onCancel { }
                .start()
        }
    }

    fun onTrimmedVideo(position: Int, albumFile: AlbumFile){
        canUpload = true
        // Removing and then inserting at the same position swaps in the trimmed file without
        // shifting other entries; position must be a valid index.
        albumFiles.removeAt(position)
        albumFiles.add(position,albumFile)
        filesList.value = albumFiles

        trimmedVideos.add(albumFile.path)
    }

    fun savePost(context: Context,description:String,allowComments:Boolean){
        if(CommonUtils.isUpperSDK29()){
            // This path checks only that text or picked paths exist and runs no duration check.
            if(description.isNotEmpty() || pickerFiles.isNotEmpty()){
               FirebaseHelper.getInstance().writePostWithImagesUpper29(pickerFiles,description,allowComments){
                   savePostSuccess.value = true
               }
            }
        }else{
            // With neither a description nor media, the method returns silently and
            // savePostSuccess is not set.
            if(description.isNotEmpty() || filesList.value.orEmpty().isNotEmpty()){
                for(item in albumFiles){
                    // The context is cast to Activity, so a non-Activity context throws here.
                    val trim = TrimmerUtils.getDuration(context as Activity?, Uri.parse(item.path))
                    // Every item over the limit clears canUpload and opens its own dialog, so two
                    // long videos produce two dialogs; canUpload then stays false until a new pick
                    // or a trim.
                    if(trim > 180){
                        canUpload = false
                        AlertDialog.Builder(context)
                            .setTitle(getString(R.string.alert_warning))
                            .setMessage(getString(R.string.trim_alert_duration))
                            .setCancelable(true)
                            .setPositiveButton(getString(R.string.btn_ok)){ dialog, which ->
                                dialog.dismiss()
                            }
                            .show()
                    }
                }
                // This can also be false without any dialog when a picked video was never trimmed.
                if(canUpload) {
                    FirebaseHelper.getInstance().writePostWithImages(
                        albumFiles,
                        description,
                        allowComments
                    ) {
                        // Set only from the helper's callback, so observers learn of success only
                        // after the write reports back.
                        savePostSuccess.value = true
                    }
                }
            }
        }
    }

    fun onPdfClick(context:Context){
        // Only this method sets onUpper29Click, and it always sets it to true; the context
        // argument is not used.
        onUpper29Click.value = true
    }

    fun onActivityResult(requestCode: Int, data: Intent?) {

    }

    /**
     * Collects the path of every albumFiles entry, images included, into a fresh list.
     */
    fun getVideoPathList(): List<String> {
        val list = ArrayList<String>()
        for(item in albumFiles){
            list.add(item.path)
        }
        return list
    }

    /**
     * Returns a copy, so callers cannot change pickerFiles through the result.
     */
    fun getPathList(): List<String> {
        val list = ArrayList<String>()
        for(path in pickerFiles){
            list.add(path)
        }
        return list
    }
}
