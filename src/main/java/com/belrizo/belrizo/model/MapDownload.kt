/*
 * Lists the download states a map can be in.
 */
package com.belrizo.belrizo.model

enum class MapDownload {
    DOWNLOADING,
    DOWNLOADING_DELETING,
    DOWNLOADED,
    NOT_DOWNLOADED,
}
