/*
 * Tracks one map document's download, starting as NOT_DOWNLOADED at zero progress.
 */
package com.belrizo.belrizo.model

class OfflineMap {
    var progress: Double = 0.0
    var map_doc: MapDoc = MapDoc()
    var download_status: MapDownload = MapDownload.NOT_DOWNLOADED
}
