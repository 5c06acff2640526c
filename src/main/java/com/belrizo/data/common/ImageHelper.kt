/*
 * Holds directory names and extensions for images, PDFs and video, classifies paths by their
 * ending, and writes bitmaps to local files. saveImageLocal creates the directory if needed and
 * writes only when no file of that name exists yet. It compresses as PNG or JPEG at quality 100.
 * Its optional callback gets true after a full write and false when the write throws.
 * firebaseStorage is obtained when the object is first used.
 */
package com.belrizo.data.common

import android.graphics.Bitmap
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import java.io.FileOutputStream

object ImageHelper {

    private val firebaseStorage: FirebaseStorage = FirebaseStorage.getInstance()

    const val DIR_STORAGE_IMAGES = "profilePics"
    const val DIR_STORAGE_QR = "QRCodesPics"
    const val DIR_STORAGE_ITINERARY = "itineraryPics"
    const val DIR_STORAGE_CHATS = "chatPics"
    const val DIR_STORAGE_CITIES = "cities"
    const val DIR_STORAGE_IMAGES_FEED = "feedPics"
    const val DIR_STORAGE_METADATA = "meta"
    /**
     * Same value as FileHelper.DIR_STORAGE_FILES_FEED, so both name the same folder.
     */
    const val DIR_STORAGE_PDF = "feedFiles"

    const val EXT_IMAGE = ".jpg"
    const val EXT_IMAGE_PNG = ".png"
    const val EXT_PDF = ".pdf"
    const val EXT_VIDEO = ".mp4"
    const val EXT_UPLOADING = ".uploading"

    /**
     * These checks are case-sensitive and look only at the ending, so "photo.JPG" or a ".png" path
     * returns false from isImage.
     */
    fun isImage(valuePath: String) = valuePath.endsWith(EXT_IMAGE)

    fun isPdf(valuePath: String) = valuePath.endsWith(EXT_PDF)

    fun isVideo(valuePath: String) = valuePath.endsWith(EXT_VIDEO)

    fun saveFeedFromFirebase(tripId:String, valuePath:String) {
    }

    fun validateExistsImage(imageFileName: String, storageDir:File): Boolean {
        val file = File(storageDir, imageFileName)
        return file.exists()
    }

    /**
     * The callback is not invoked when the directory can't be created or the file already exists,
     * so a caller waiting on it gets no answer in those cases.
     */
    fun saveImageLocal(image: Bitmap, imageFileName: String, storageDir:File, isPNG:Boolean, savedSuccess: ((saved:Boolean) -> Unit)? = null) {
        var storageDirCreated = true
        if (!storageDir.exists()) { storageDirCreated = storageDir.mkdirs() }
        if (storageDirCreated) {
            val file = File(storageDir, imageFileName)
            if (!file.exists()) {
                var saved = false
                try {
                    val mFileOutputStream = FileOutputStream(file)
                    if (isPNG) {
                        image.compress(Bitmap.CompressFormat.PNG, 100, mFileOutputStream)
                    } else {
                        image.compress(Bitmap.CompressFormat.JPEG, 100, mFileOutputStream)
                    }
                    mFileOutputStream.close()
                    saved = true
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Because this call sits in finally, the callback fires after both success and
                    // a caught failure.
                    savedSuccess?.invoke(saved)
                }
            }
        }
    }
}
