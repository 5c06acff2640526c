/*
 * Runs as an Anko background block that queries the Mapbox tilequery service for one point. It
 * passes the first feature's TZID property to listener, or an empty string when that property is
 * absent.
 */
package com.belrizo.belrizo.utils

import android.content.Context
import android.util.Log
import com.mapbox.mapboxsdk.geometry.LatLng
import com.belrizo.belrizo.R
import java.net.URL
import org.jetbrains.anko.AnkoAsyncContext
import org.json.JSONObject

private class TileQueryTimeZoneCallback(private val latLng: LatLng, private val context: Context, private val listener: (String) -> Unit ):
    Function1<AnkoAsyncContext<CommonUtils>, Unit> {

    override fun invoke(it: AnkoAsyncContext<CommonUtils>) {
        // The request path gives longitude before latitude and appends the access token from
        // resources.
        val url = URL(
            "https://api.mapbox.com/v4/examples.4ze9z6tv/tilequery/" +
                    "${latLng.longitude},${latLng.latitude}.json?access_token=${context.getString(R.string.mapbox_access_token)}"
        )

        // readText blocks while the request runs, which is why this runs as a background block.
        val result = url.readText()

        Log.d("TILEQUERY", "result: " + result)
        val jsonResult = JSONObject(result)
        // An empty features array makes getJSONObject(0) throw, and listener is then not called.
        val properties = jsonResult.getJSONArray("features").getJSONObject(0).getJSONObject("properties")
        val timeZone = if(properties.has("TZID")) properties.getString("TZID") else ""
        listener(timeZone)
    }
}
