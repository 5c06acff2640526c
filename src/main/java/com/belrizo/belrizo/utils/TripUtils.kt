package com.belrizo.belrizo.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.belrizo.belrizo.ui.utils.DeepLinkUtils
import java.io.File

/**
 * Reading a trip code: the trip and sub-group ids of a scanned link, and a readable file for a
 * picked image.
 */
object TripUtils {

    fun getTripIdByUrl(url: String?): String? = DeepLinkUtils.getTripIdByUrl(url)

    fun getSubGroupIdByUrl(url: String?): String? = DeepLinkUtils.getSubGroupIdByUrl(url)

    /**
     * The file path of the uri; content is first copied into the cache folder.
     */
    fun getPath(uri: Uri, context: Context): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        val file = File(context.cacheDir, "picked_${uri.lastPathSegment?.substringAfterLast('/') ?: "image"}")
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file.path
    }
}
