/*
 * Holds the file name and keys that OfflineHelper uses for its preferences.
 */
package com.belrizo.belrizo.helper

const val PREFS_FILENAME_OFFLINE = "com.belrizo.belrizo.offline"
const val SERVER_UPDATE_USER = "ServerUpdate"
const val OFFLINE_TIMESTAMPS_MAP = "Offline_Stored_Timestamp"
const val OFFLINE_MAPS = "offline_maps"
