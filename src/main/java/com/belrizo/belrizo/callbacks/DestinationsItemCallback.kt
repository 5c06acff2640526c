/*
 * Keeps the shared destinations map in the app store in sync with Firestore documents converted to
 * Cities, and caches each city's picture in an "itineraryPics" folder under the app's files
 * directory. An added or changed document is stored under its document key, gets that key as its
 * destinId, and has a local file name derived from its image URL. The picture is downloaded in the
 * background only when no file with that name exists yet. showData hands every city currently in
 * the map to the listener, so it reflects all earlier adds and removals.
 */
package com.belrizo.belrizo.callbacks

import android.util.Log
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.appStore
import com.belrizo.belrizo.listener.BaseFirebaseListener
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.utils.ImageUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import org.jetbrains.anko.doAsync

class DestinationsItemCallback(val listener: (List<Cities>) -> Unit): BaseFirebaseListener<Cities>() {
    override fun getValue(data: QueryDocumentSnapshot): Cities = data.toObject(Cities::class.java)
    override fun lastDocument(documentSnapshot: DocumentSnapshot) {
        //Ignored
    }

    @Throws(URISyntaxException::class)
    override fun addOrModifiedItem(data: Cities, key: String) {
        appStore.state.destinationsMap.put(key, data)
        data.destinId = key

        // A malformed image URL makes URI throw URISyntaxException here, after the city has
        // already been put in the map, so the entry stays but no picture is fetched.
        val uri = URI(data.image)
        // Wikimedia URLs become wikiCode plus the path's extension, for example path
        // "/x/Paris.jpg" with wikiCode "Q90" gives "Q90.jpg". Firebase Storage URLs become name
        // plus ".jpg". Anything else keeps the last path segment.
        val imageName = when {
            data.image.contains("wikimedia") -> when {
                uri.path.contains(".") -> "${data.wikiCode}${uri.path.substring(uri.path.lastIndexOf("."))}"
                else -> uri.path.split("/").last()
            }
            data.image.contains("firebasestorage.googleapis") -> "${data.name}.jpg"
            else -> uri.path.split("/").last()
        }
        val pictureDirectory = File(AppCore.instance.baseContext.filesDir, "itineraryPics")
        if (!pictureDirectory.exists()) {
            pictureDirectory.mkdirs()
        }

        // The file name is the only cache key, so changing the naming rules above makes existing
        // pictures look missing and be downloaded again.
        if (!ImageUtils.validateExistsImage(imageName, pictureDirectory)) {
            val itemPicPath = data.image
            val picName = imageName

            if (itemPicPath.isNotEmpty()) {
                doAsync {
                    URL(itemPicPath).readBytes().let {
                        val file = File(pictureDirectory, picName)
                        try {
                            FileOutputStream(file).use { out -> out.write(it) }
                        } catch (e: IOException) {
                            // A partly written file is removed so the existence check above does
                            // not treat a truncated picture as cached on the next update.
                            file.delete()
                            throw e
                        }
                        Log.d("IMAGE_D", "Downloading Done?: " + itemPicPath)
                    }
                }
            }
        }
    }

    override fun removeItem(key: String) {
        appStore.state.destinationsMap.remove(key)
    }

    override fun showData() {
        listener(appStore.state.destinationsMap.values.toList())
    }
}
