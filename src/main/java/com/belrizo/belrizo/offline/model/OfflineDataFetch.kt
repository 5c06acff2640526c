/*
 * Carries one fetched payload as loosely typed feed, events and travels maps, plus a server update
 * time, a type and an empty flag.
 */
package com.belrizo.belrizo.offline.model

import com.google.gson.annotations.SerializedName

/**
 * JSON keys server_update and empty_dict fill serverUpdate and noUpdateData.
 */
data class OfflineDataFetch (val feed:HashMap<String,Any> = HashMap<String,Any>(), val events:HashMap<String,Any> = HashMap<String,Any>(),
                             val travels: HashMap<String,Any> = HashMap<String,Any>(),
                             @SerializedName(value = "server_update") val serverUpdate:Long = 0,
                             val type:String = "", @SerializedName(value = "empty_dict") val noUpdateData:Boolean = false)
{
}
