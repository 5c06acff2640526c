/*
 * Writes byte arrays into a directory under given names, checks whether a named file exists, and
 * builds PDF paths under the feedFiles directory in the app's filesDir. Both saveFile variants
 * create the directory when it is missing and overwrite any file of the same name. If the
 * directory cannot be created they return without writing. The listener variant reports whether
 * the write succeeded but is not called at all when directory creation fails.
 */
package com.belrizo.data.common

import android.content.Context
import java.io.File
import java.io.FileOutputStream

object FileHelper {

    const val DIR_STORAGE_FLIGHTS = "flights"
    const val DIR_STORAGE_FILES_FEED = "feedFiles"
    const val DIR_STORAGE_WEATHER = "weatherData"

    const val EXT_FILE_PDF = ".pdf"

    fun saveFile(bytes: ByteArray, fileName: String, storageDir: File) {
        var storageDirCreated = true
        if (!storageDir.exists()) { storageDirCreated = storageDir.mkdirs() }
        if (storageDirCreated) {
            val file = File(storageDir, fileName)
            try {
                val mFileOutputStream = FileOutputStream(file)
                mFileOutputStream.write(bytes)
                mFileOutputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * The listener runs on the calling thread right after close, or with false after any exception
     * from opening or writing.
     */
    fun saveFile(bytes: ByteArray, fileName: String, storageDir: File, listener: (saved:Boolean) -> Unit) {
        var storageDirCreated = true
        if (!storageDir.exists()) { storageDirCreated = storageDir.mkdirs() }
        if (storageDirCreated) {
            val file = File(storageDir, fileName)
            try {
                val mFileOutputStream = FileOutputStream(file)
                mFileOutputStream.write(bytes)
                mFileOutputStream.close()
                listener.invoke(true)
            } catch (e: Exception) {
                listener.invoke(false)
                e.printStackTrace()
            }
        }
    }

    fun validateExistsFile(fileName: String, storageDir: File): Boolean {
        val file = File(storageDir, fileName)
        return file.exists()
    }

    /**
     * For value "abc" this returns filesDir/feedFiles/abc.pdf; the directory itself is not created
     * here.
     */
    fun getFilePDFPath(context: Context, value:String): File {
        val file = File(context.filesDir, DIR_STORAGE_FILES_FEED)
        val fileFeedName = value + EXT_FILE_PDF
        return File(file, fileFeedName)
    }
}
