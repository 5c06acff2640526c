/*
 * Checks for and writes bitmap files in a given directory, creating the directory on first write
 * and never overwriting an existing file.
 */
package com.belrizo.domain.common

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object ImageDomUtils {
    const val DIR_STORAGE_IMAGES = "profilePics"
    const val EXT_IMAGE = ".jpg"
    fun validateExistsImage(imageFileName: String, storageDir: File): Boolean {
        return File(storageDir, imageFileName).exists()
    }
    fun saveImageLocal(
        image: Bitmap,
        imageFileName: String,
        storageDir: File,
        isPNG: Boolean,
        savedSuccess: ((Boolean) -> Unit)? = null
    ) {
        var success = true
        if (!storageDir.exists()) {
            // If the directory cannot be created, nothing is written and savedSuccess is not
            // called.
            success = storageDir.mkdirs()
        }
        if (success) {
            val imageFile = File(storageDir, imageFileName)
            // An existing file is left as it is, and savedSuccess is not called in that case.
            if (!imageFile.exists()){
                try {
                    val fOut = FileOutputStream(imageFile)
                    // Quality 100 is the maximum; PNG ignores it because the format is lossless.
                    if (isPNG){
                        image.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                    } else {
                        image.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                    }
                    fOut.close()
                    savedSuccess?.invoke(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    savedSuccess?.invoke(false)
                }
            }
        }
    }
}
