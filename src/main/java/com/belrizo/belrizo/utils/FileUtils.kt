package com.belrizo.belrizo.utils

import android.app.Activity
import android.content.Context
import com.belrizo.belrizo.AppCore
import com.belrizo.data.common.FileHelper
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import tech.mingxi.mediapicker.MXMediaPicker

/**
 * File helpers of the screens: the stored files of data.common.FileHelper, the media picker and the
 * local copies of chat audios and feed videos.
 */
object FileUtils {

    /**
     * The request code under which the screens read the media picker's result.
     */
    const val MEDIA_PICKER_REQUEST = 9989898

    fun saveFile(bytes: ByteArray, fileName: String, storageDir: File) = FileHelper.saveFile(bytes, fileName, storageDir)

    fun saveFile(bytes: ByteArray, fileName: String, storageDir: File, listener: (saved: Boolean) -> Unit) =
        FileHelper.saveFile(bytes, fileName, storageDir, listener)

    fun validateExistsFile(fileName: String, storageDir: File): Boolean = FileHelper.validateExistsFile(fileName, storageDir)

    fun getFilePDFPath(value: String): File = FileHelper.getFilePDFPath(AppCore.instance, value)

    /**
     * Opens the media picker for one image.
     */
    fun mediaPickerOne(activity: Activity) = MXMediaPicker.getInstance().pick(activity, MEDIA_PICKER_REQUEST, false, "image/*")

    /**
     * Opens the media picker for several images or videos.
     */
    fun mediaPicker(activity: Activity) = MXMediaPicker.getInstance().pick(activity, MEDIA_PICKER_REQUEST, true)

    /**
     * Copies a chat audio from storage to filesDir/audios/<groupId>/voice_<messageId>.m4a.
     */
    fun saveChatAudio(context: Context, messageId: String, audioPath: String, groupId: String, listener: (Boolean) -> Unit) =
        download(audioPath, File(File(context.filesDir, "audios/$groupId"), "voice_$messageId.m4a"), listener)

    /**
     * Copies a feed video from storage to filesDir/videos/video_<id>.mp4.
     */
    fun saveVideo(context: Context, id: String, storagePath: String, listener: (Boolean) -> Unit) =
        download(storagePath, File(File(context.filesDir, "videos"), "video_$id.mp4"), listener)

    private fun download(storagePath: String, file: File, listener: (Boolean) -> Unit) {
        file.parentFile?.mkdirs()
        FirebaseStorage.getInstance().reference.child(storagePath).getFile(file)
            .addOnSuccessListener { listener(true) }
            .addOnFailureListener { listener(false) }
    }
}
