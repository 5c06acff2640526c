/*
 * Background task that finishes adding a destination. It fetches a JSON document from baseUrl to
 * get the city's time zone, then stores the destination through FirebaseHelper. The earlier
 * photoUrl decides how the image is handled: a Firebase Storage URL is used as is; otherwise the
 * image gets a local id and, when not yet in filesDir/itineraryPics, is downloaded here and saved
 * by SaveImageAndAddDestination. Every path that completes ends on the UI thread by hiding the
 * progress dialog.
 */
package com.belrizo.belrizo.ui.utils.destinations.view

import android.graphics.BitmapFactory
import com.mapbox.api.geocoding.v5.models.CarmenFeature
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.utils.ImageUtils
import java.io.File
import java.net.URI
import java.net.URL
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import org.json.JSONObject

internal class TimezoneAndImageLookup(
    private val baseUrl: String,
    private val newDestinationData: Cities,
    private val photoUrl: Ref.ObjectRef<String>,
    private val feature: CarmenFeature,
    private val activity: DestinationsActivity,
) : (AnkoAsyncContext<DestinationsActivity>) -> Unit {
    override fun invoke(ctx: AnkoAsyncContext<DestinationsActivity>) {
        val url = URL(baseUrl)
        // This is a blocking network read on the background thread, and only the first feature is
        // used. A missing or empty features array, or a missing TZID, throws a JSONException.
        val jsonParsed = JSONObject(url.readText())
            .getJSONArray("features")
            .getJSONObject(0)
            .getJSONObject("properties")
        val cityTimeZone = jsonParsed.getString("TZID")
        // The time zone is set before any branch below adds the destination, so every destination
        // stored here carries it.
        newDestinationData.timeZone = cityTimeZone
        // Image already in Firebase Storage: no local copy is saved
        if (photoUrl.element.contains("firebasestorage.googleapis")) {
            // Add the destination
            FirebaseHelper.instance.addNewDestination(
                newDestinationData, feature.text()!!
            )
            // In this branch the destination was already added on the background thread, and only
            // the view updates move to the UI thread.
            ctx.uiThread {
                activity.hideOrShowProgressDialog(false)
                activity.adapter.notifyDataSetChanged()
            }
        } else {
            // Save the image locally if it isn't stored yet
            val photoUrlParts = photoUrl.element.split("/")
            // Builds the local file name for the image. For a Wikimedia URL, wikidata "Q42" and
            // path /x/Paris.jpg give Q42.jpg.
            fun setId(): String {
                return if (photoUrl.element.contains("wikimedia")) {
                    val myUrl = URI(photoUrl.element)
                    // The extension is taken from the last dot anywhere in the path. A path with
                    // no dot falls back to its last segment unchanged.
                    if ((myUrl.path).contains(".")) {
                        ((feature.properties()!!
                            .get("wikidata").toString())
                            .replace("\"", "") + (myUrl
                            .path).substring((myUrl.path).lastIndexOf(".")))
                    } else {
                        ((myUrl.path).split("/")).last()
                    }
                } else {
                    photoUrlParts.last()
                }
            }

            val photoId = setId()
            // The same directory is checked for the id and passed on as the save target, so later
            // runs find the saved file.
            val directory = File(activity.filesDir, "itineraryPics")
            if (!ImageUtils.getImageExistence(photoId, directory)) {
                // An empty URL means no photo was found, so the destination is added without one.
                if (photoUrl.element != "") {
                    // Download the image and save it locally
                    val connection = URL(photoUrl.element).openConnection()
                    connection.setDoInput(true)
                    connection.connect()
                    // Decoding runs here on the background thread, and use closes the stream. Only
                    // the save and the Firebase call move to the UI thread.
                    val bitmap = connection.getInputStream().use { BitmapFactory.decodeStream(it) }
                    ctx.uiThread(
                        SaveImageAndAddDestination(
                            bitmap,
                            photoId,
                            directory,
                            newDestinationData,
                            feature,
                            activity,
                        )
                    )
                } else {
                    ctx.uiThread(
                        AddDestinationWithoutImage(
                            newDestinationData, feature, activity
                        )
                    )
                }
            } else {
                // Image already saved locally: only add the destination
                ctx.uiThread(
                    AddDestinationWithoutImage(
                        newDestinationData, feature, activity
                    )
                )
            }
        }
    }
}
