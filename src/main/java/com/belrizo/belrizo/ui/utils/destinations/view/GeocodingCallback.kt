/*
 * Turns a geocoding response into a Cities value and passes it to the destinations activity's city
 * dialog. onResponse takes the first feature and copies its name, country code, center, bounding
 * box and wikidata code; it also writes the center to the activity. If either corner is still at
 * latitude and longitude 0.0, it shows a map panel where the user frames the city, and the visible
 * map area becomes the box before the dialog opens. Otherwise the dialog opens at once. Failed
 * calls only print the stack trace.
 */
package com.belrizo.belrizo.ui.utils.destinations.view

import android.graphics.PointF
import android.os.Bundle
import android.util.Log
import android.view.View
import com.google.firebase.firestore.GeoPoint
import com.mapbox.api.geocoding.v5.models.GeocodingResponse
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.Cities
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GeocodingCallback(activity: DestinationsActivity, savedInstanceState: Bundle?) : Callback<GeocodingResponse> {

    val activity: DestinationsActivity
    /**
     * Kept only so it can be passed to MapView.onCreate when the framing panel is shown.
     */
    private val savedInstanceState: Bundle?

    init {
        this.activity = activity
        this.savedInstanceState = savedInstanceState
    }

    override fun onResponse(
        call: Call<GeocodingResponse>,
        response: Response<GeocodingResponse>
    ) {
        // A response without a body, such as an HTTP error, is ignored.
        val results = response.body()?.features() ?: return
        // Only the first feature is used; an empty list just logs.
        if (results.isNotEmpty()) {
            val feature = results[0]
            val city = Cities().apply {
                // A missing place name throws here, as do a missing center and a missing
                // properties object below.
                this.name = feature.placeName()!!
                // The country code comes from the last context entry. It is left unset if there
                // is no context or no short code.
                feature.context()?.lastOrNull()?.shortCode()?.uppercase()?.let { this.countyCode = it }
                // The same coordinates are built twice: a LatLng for the activity's map and a
                // GeoPoint for the stored city.
                this.center = feature.center()!!.let {
                    activity.centerPos = LatLng(it.latitude(), it.longitude())
                    GeoPoint(it.latitude(), it.longitude())
                }
                if (feature.bbox() != null) {
                    this.northEast =
                        feature.bbox()!!.let { GeoPoint(it.northeast().latitude(), it.northeast().longitude()) }
                    this.southWest =
                        feature.bbox()!!.let { GeoPoint(it.southwest().latitude(), it.southwest().longitude()) }
                }
                if (feature.properties()!!["wikidata"] != null) {
                    // The wikidata value is a JSON element whose string form keeps its quotes, so
                    // "\"Q1\"" is stored as Q1.
                    this.wikiCode = feature.properties()!!["wikidata"].toString().replace("\"", "")
                }
            }
            // Without a usable bounding box the user frames the city on the map to define it
            if (city.northEast.latitude == 0.0 && city.northEast.longitude == 0.0 || city.southWest.latitude == 0.0 && city.southWest.longitude == 0.0) {
                activity.binding.apply {
                    layoutAddCoord.visibility = View.VISIBLE
                    // The MapView is created and loaded only when this panel is needed.
                    // getMapAsync hands the map to the activity, and the OK handler reads
                    // activity.mapBoxMap, so it depends on that map being set by the time OK is
                    // tapped.
                    activity.findViewById<MapView>(R.id.mapBoxView).onCreate(savedInstanceState)
                    activity.findViewById<MapView>(R.id.mapBoxView).getMapAsync(activity)
                    btnOkDialog.setOnClickListener {
                        // Screen y grows downward, so pixel (0, height) is the bottom-left corner
                        // and becomes the south-west point, while (width, 0) is the top-right
                        // corner and becomes north-east.
                        val topLeftPos = activity.mapBoxMap.projection.fromScreenLocation(PointF(0f, activity.findViewById<MapView>(R.id.mapBoxView).height.toFloat()))
                        val bottomRightPos = activity.mapBoxMap.projection.fromScreenLocation(PointF(activity.findViewById<MapView>(R.id.mapBoxView).width.toFloat(), 0f))
                        city.southWest = GeoPoint(topLeftPos.latitude, topLeftPos.longitude)
                        city.northEast = GeoPoint(bottomRightPos.latitude, bottomRightPos.longitude)
                        layoutAddCoord.visibility = View.GONE
                        // The dialog receives the user-framed bounds, which replace the geocoder's
                        // zero corners.
                        activity.dialogOptionsCities(feature, city).show()
                    }
                    btnCancelDialog.setOnClickListener {
                        layoutAddCoord.visibility = View.GONE
                    }
                }
            } else {
                activity.dialogOptionsCities(feature, city).show()
            }
            Log.d("LE_TAG", "onResponse: ${feature.text()}")
        } else {
            Log.d("LE_TAG", "onResponse: No result found")
        }
    }

    override fun onFailure(
        call: Call<GeocodingResponse>,
        throwable: Throwable
    ) {
        // Nothing is shown to the user, and the panel and dialog are left as they are.
        throwable.printStackTrace()
    }
}
