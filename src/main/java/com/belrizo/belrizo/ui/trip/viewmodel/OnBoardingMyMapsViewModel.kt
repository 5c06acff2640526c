/*
 * Downloads map areas with Mapbox for offline use. Each OfflineMap's corner coordinates and zoom
 * range become a tile-pyramid region, saved with the map's name as JSON metadata. Every status
 * change is reported by changing fields on that same OfflineMap and posting it again on
 * mapDownloadComplete. Observers read download_status, and progress while downloading, to tell
 * progress, completion and failure apart. downloadAllMaps starts one download per stored map
 * without waiting for earlier ones to finish.
 */
package com.belrizo.belrizo.ui.trip.viewmodel

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.offline.OfflineManager
import com.mapbox.mapboxsdk.offline.OfflineRegion
import com.mapbox.mapboxsdk.offline.OfflineRegionError
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition
import com.belrizo.belrizo.helper.OfflineHelper
import com.belrizo.belrizo.model.MapDownload
import com.belrizo.belrizo.model.OfflineMap
import org.json.JSONObject

const val TAG = "downloadMap"
/**
 * Key for the region name inside the metadata; any code that reads the name back must use the same
 * key.
 */
const val JSON_FIELD_REGION_NAME = "field_region_name"

class OnBoardingMyMapsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Posted on every progress step and every failure as well as on completion, always with the
     * OfflineMap being downloaded.
     */
    val mapDownloadComplete = MutableLiveData<OfflineMap>()

    fun downloadMap(context: Context, offlineMap: OfflineMap) {
        val mapArea = offlineMap.map_doc.map_area
        // The north-east and south-west corners of the map area fully define the rectangle to
        // download.
        val bounds = LatLngBounds.Builder()
            .include(LatLng(mapArea.north_east.latitude, mapArea.north_east.longitude))
            .include(LatLng(mapArea.south_west.latitude, mapArea.south_west.longitude))
            .build()
        // The style URL is fixed, and the pixel ratio comes from screen density, for example 3.0
        // on an xxhdpi device, so tiles are fetched for that density.
        val definition = OfflineTilePyramidRegionDefinition(
            "mapbox://styles/mapbox/light-v10",
            bounds,
            mapArea.from_zoom,
            mapArea.to_zoom,
            context.resources.displayMetrics.density
        )
        val offlineManager = OfflineManager.getInstance(context)
        // The region name is stored as the region's metadata
        val jsonObject = JSONObject()
        jsonObject.put(JSON_FIELD_REGION_NAME, offlineMap.map_doc.name)
        val json = jsonObject.toString()
        // For a map named "Rome" this stores the bytes of {"field_region_name":"Rome"}.
        val metadata = json.toByteArray(charset("UTF-8"))

        offlineManager.createOfflineRegion(
            definition,
            metadata,
            object : OfflineManager.CreateOfflineRegionCallback {
                override fun onCreate(offlineRegion: OfflineRegion) {
                    // Setting the state to active starts the download; all progress then arrives
                    // through the observer set below.
                    offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE)
                    offlineRegion.setObserver(object : OfflineRegion.OfflineRegionObserver {
                        override fun onStatusChanged(status: OfflineRegionStatus) {
                            // For example, 250 of 1000 resources gives 25.0. A required count of 0
                            // gives 0.0 instead of dividing by zero.
                            val percentage =
                                if (status.requiredResourceCount > 0) 100.0 * status.completedResourceCount / status.requiredResourceCount else 0.0
                            // On completion only the status is set to DOWNLOADED; progress keeps
                            // its last reported value.
                            if (status.isComplete) {
                                // Download complete
                                offlineMap.download_status = MapDownload.DOWNLOADED
                                mapDownloadComplete.value = offlineMap
                                Log.d(TAG, "Map complete: $percentage%")
                            } else if (status.isRequiredResourceCountPrecise) {
                                offlineMap.download_status = MapDownload.DOWNLOADING
                                offlineMap.progress = percentage
                                mapDownloadComplete.value = offlineMap
                                Log.d(TAG, "Map Downloading: $percentage%")
                                // Progress update
                            } else {
                                // Progress uncertain
                                Log.d(TAG, "Map Downloading: $status")
                            }
                        }

                        override fun onError(error: OfflineRegionError) {
                            // If an error occurs, print to logcat
                            Log.d(TAG, "onError reason: " + error.reason)
                            Log.d(TAG, "onError message: " + error.message)
                            // On a download error the map is marked NOT_DOWNLOADED and posted, so
                            // observers can show it as not available offline.
                            offlineMap.download_status = MapDownload.NOT_DOWNLOADED
                            mapDownloadComplete.value = offlineMap
                        }

                        override fun mapboxTileCountLimitExceeded(limit: Long) {
                            // Notify if offline region exceeds maximum tile count
                            Log.d(TAG, "Mapbox tile count limit exceeded: $limit")
                            // Exceeding the tile limit is treated the same as an error: the map is
                            // marked NOT_DOWNLOADED and posted.
                            offlineMap.download_status = MapDownload.NOT_DOWNLOADED
                            mapDownloadComplete.value = offlineMap
                        }
                    })
                }

                // Creating the region failed, so no observer was set and this is the only report
                // for this map.
                override fun onError(error: String) {
                    Log.d(TAG, "Mapbox error: $error")
                    offlineMap.download_status = MapDownload.NOT_DOWNLOADED
                    mapDownloadComplete.value = offlineMap
                }
            })
    }

    /**
     * With a null context nothing starts; otherwise every map in OfflineHelper.offlineMaps is
     * passed to downloadMap, each getting its own region.
     */
    fun downloadAllMaps(context: Context?) {
        context?.let {
            for (map in OfflineHelper.offlineMaps.values) {
                downloadMap(context, map)
            }
        }
    }

}
