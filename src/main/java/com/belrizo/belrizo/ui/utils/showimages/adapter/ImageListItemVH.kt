/*
 * Binds one item_image_feed row in one of three ways. The first handles an entry whose value is
 * either a Firebase Storage video, with an optional local copy under files/videos, or a local
 * image. The second handles a local image only. The third handles a raw path, shown as a video or
 * an image. Each overload sets the visibility of the views it uses, because a recycled holder
 * keeps the state of its previous row.
 */
package com.belrizo.belrizo.ui.utils.showimages.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.MediaController
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.storage.FirebaseStorage
import com.belrizo.belrizo.utils.FileUtils
import com.belrizo.belrizo.utils.ImageUtils
import kotlinx.android.synthetic.main.item_image_feed.view.*
import java.io.File

class ImageListItemVH (itemView: View):RecyclerView.ViewHolder(itemView) {

    fun setData(imageId: String, feedValue: String, fileRoute:String,context: Context) {
        // The tag marks which entry this holder now shows. The download URL callback checks it, so
        // a late result for an entry bound earlier is dropped.
        itemView.videoView.tag = feedValue
        // Any value containing ".mp4" anywhere counts as a video. For example, "feeds/x.mp4"
        // plays, while "feeds/x.jpg" loads as an image.
        if (feedValue.contains(".mp4")){
            itemView.btnShareImageFeed.visibility =View.GONE
            itemView.imageFeed.visibility =View.GONE
            itemView.videoView.visibility =View.VISIBLE
            val storage = FirebaseStorage.getInstance()
            //Create media controller to see all controls for the media like foward,rewind,pause,play,seekbar etc
            val mediaController = MediaController(itemView.context)
            mediaController.setAnchorView(itemView.videoView)
            //set controller on videoView
            itemView.videoView.setMediaController(mediaController)
            val localDir = File(context.filesDir, "videos")
            // The local name comes from the id. For example, imageId "42" gives
            // files/videos/video_42.mp4.
            val fileName = "video_${imageId}.mp4"
            val file = FileUtils.validateExistsFile(fileName,localDir)
            // With no local copy, the video streams from a Storage download URL, using feedValue
            // as the Storage path, and the download button is shown.
            if (!file) {
                itemView.btnDownloadVideo.visibility =View.VISIBLE
                //Storage reference of the feed video
                val storageRef = storage.getReference().child(feedValue)
                storageRef.downloadUrl.addOnSuccessListener { uri ->
                    if (itemView.videoView.tag != feedValue) return@addOnSuccessListener
                    //set videoUri to videoView to play video
                    itemView.videoView.setVideoURI(uri)
                    itemView.videoView.requestFocus()
                    itemView.videoView.start()
                }
                    .addOnFailureListener {
                        Toast.makeText(itemView.context, "No se pudo cargar", Toast.LENGTH_SHORT).show()

                    }
            } else {
                // A local copy exists, so the video plays from the file and the download button is
                // hidden.
                itemView.btnDownloadVideo.visibility =View.GONE
                val videoFile =File(localDir,fileName)
                val videoUrlLocal = Uri.fromFile(videoFile)
                itemView.videoView.setVideoURI(videoUrlLocal)
                itemView.videoView.requestFocus()
                itemView.videoView.start()
            }

            // The listener is replaced on each bind, so it uses this bind's imageId and feedValue.
            // The progress bar shows until saveVideo calls back; on false, the button comes back
            // so the user can try again.
            itemView.btnDownloadVideo.setOnClickListener {
                itemView.btnDownloadVideo.visibility =View.GONE
                itemView.progressBar.visibility =View.VISIBLE
                val ctx = itemView.context
                FileUtils.saveVideo(ctx,imageId,feedValue) {
                    itemView.progressBar.visibility =View.GONE
                    if(it){
                    }else{
                        itemView.btnDownloadVideo.visibility =View.VISIBLE
                    }
                }
            }
        }else{
            //Cargar imagen
            itemView.btnShareImageFeed.visibility =View.VISIBLE
            itemView.imageFeed.visibility =View.VISIBLE
            itemView.videoView.visibility =View.GONE
            itemView.btnDownloadVideo.visibility =View.GONE
            ImageUtils.loadImageByDirLocal(fileRoute,imageId,itemView.imageFeed)
            itemView.btnShareImageFeed.setOnClickListener {
                // The image to share must be at filesDir/<fileRoute>/<imageId>.jpg. For example,
                // route "feed" and id "7" give files/feed/7.jpg. If that file is missing, the tap
                // does nothing.
                val localFile = File(context.filesDir, "$fileRoute/$imageId.jpg")
                if (localFile.exists()){
                    // A copy is also inserted into MediaStore images before the share intent is
                    // built.
                    MediaStore.Images.Media.insertImage(
                        context.contentResolver,
                        localFile.absolutePath,
                        localFile.name,
                        localFile.name
                    )
                    val share = Intent(Intent.ACTION_SEND)
                    // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when the passed context
                    // is not an Activity.
                    share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // The authority is packageName + ".provider". A FileProvider with that
                    // authority must cover this file's directory, or getUriForFile throws.
                    val uri = FileProvider.getUriForFile(context,
                        context.packageName + ".provider", localFile)
                    share.putExtra( Intent.EXTRA_STREAM,uri)
                    share.type = "image/jpg"
                    ContextCompat.startActivity(
                        context,
                        Intent.createChooser(share, "Share feed image"),
                        null
                    )
                }

            }

        }
        }
    /**
     * Image-only binding, with the same local load and share steps as the image branch above and
     * no video handling.
     */
    fun setData(imageId: String, fileRoute: String, context: Context) {
            //Cargar imagen
        itemView.btnShareImageFeed.visibility =View.VISIBLE
        itemView.imageFeed.visibility =View.VISIBLE
        itemView.videoView.visibility =View.GONE
        ImageUtils.loadImageByDirLocal(fileRoute,imageId,itemView.imageFeed)
        itemView.btnShareImageFeed.setOnClickListener {
            val localFile = File(context.filesDir, "$fileRoute/$imageId.jpg")

            if (localFile.exists()){
                MediaStore.Images.Media.insertImage(
                    context.contentResolver,
                    localFile.absolutePath,
                    localFile.name,
                    localFile.name
                )
                val share = Intent(Intent.ACTION_SEND)
                share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val uri = FileProvider.getUriForFile(context,
                    context.packageName + ".provider", localFile)
                share.putExtra( Intent.EXTRA_STREAM,uri)
                share.type = "image/jpg"
                ContextCompat.startActivity(
                    context,
                    Intent.createChooser(share, "Share feed image"),
                    null
                )
            }

        }
    }

    /**
     * Binds a raw path or URI string with no route. The share button stays hidden in both
     * branches, and a video plays straight from the parsed URI, with no Storage lookup or local
     * copy.
     */
    fun setData(filePath: String) {
        if (filePath.contains(".mp4")){
            itemView.btnShareImageFeed.visibility =View.GONE
            itemView.imageFeed.visibility =View.GONE
            itemView.videoView.visibility =View.VISIBLE
            //Create media controller to see all controls for the media like foward,rewind,pause,play,seekbar etc
            val mediaController = MediaController(itemView.context)
            mediaController.setAnchorView(itemView.videoView)
            val fileUri = Uri.parse(filePath )
            //set controller on videoView
            itemView.videoView.setMediaController(mediaController)
            itemView.videoView.setVideoURI(fileUri)
            itemView.videoView.requestFocus()
            itemView.videoView.start()
        }else{
            itemView.btnShareImageFeed.visibility =View.GONE
            itemView.imageFeed.visibility =View.VISIBLE
            itemView.videoView.visibility =View.GONE
            ImageUtils.loadImageByFile(filePath,itemView.imageFeed)
        }
    }

}
