/*
 * Background task that looks up a photo URL for a geocoded place and hands the result to
 * PhotoLoaded on the UI thread. The result travels through the Ref holder that both classes share,
 * so PhotoLoaded reads whatever this step last wrote into it.
 */
package com.belrizo.belrizo.ui.utils.destinations.view

import android.view.View
import com.mapbox.api.geocoding.v5.models.CarmenFeature
import com.belrizo.belrizo.model.Cities
import com.belrizo.belrizo.utils.ImageUtils
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class PhotoUrlLookup(
    private val photoUrl: Ref.ObjectRef<String>,
    private val feature: CarmenFeature,
    private val activity: DestinationsActivity,
    private val view: View,
    private val newDestinationData: Cities,
) : (AnkoAsyncContext<DestinationsActivity>) -> Unit {
    override fun invoke(ctx: AnkoAsyncContext<DestinationsActivity>) {
        // Teleport first, Wikidata as fallback
        photoUrl.element = ImageUtils.getImageFromTeleport(feature.text()!!)
        if (photoUrl.element == "") {
            // Wikidata is tried only when Teleport returned an empty string and the feature has a
            // wikidata property.
            if (feature.properties()!!.get("wikidata") != null) {
                // The property is read as JSON text, so its quotes are stripped: "Q42" becomes
                // Q42.
                val wikicode = (feature.properties()!!.get("wikidata").toString())
                    .replace("\"", "")
                photoUrl.element = ImageUtils.getImageFromWikicode(wikicode)
            }
        }
        // Posted on every path, even when both sources gave an empty URL, so the UI can show its
        // error state.
        ctx.uiThread(PhotoLoaded(photoUrl, activity, view, newDestinationData))
    }
}
