/*
 * Persists a playlist of MultimediaGuideTrip items and the current position in it to a private
 * SharedPreferences file, with the list serialized to JSON by Gson. Each method reopens the
 * preferences from the context kept at construction, so the methods can be called in any order.
 * Before anything is stored, loadAudio returns an empty list and loadAudioIndex returns -1. The
 * store methods write asynchronously with apply. clearCachedAudioPlaylist erases the whole file,
 * list and index alike, and writes synchronously with commit.
 */
package com.belrizo.audioguides.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belrizo.audioguides.model.MultimediaGuideTrip
import java.lang.reflect.Type

class StorageUtil(context: Context) {
    private val STORAGE = " com.belrizo.audioguides.STORAGE"
    private var context: Context? = null
    private var preferences: SharedPreferences? = null
    fun storeAudio(arrayList: List<MultimediaGuideTrip?>) {
        preferences = context?.getSharedPreferences(STORAGE, Context.MODE_PRIVATE)
        val editor = preferences!!.edit()
        val gson = Gson()
        // Each call replaces the entire stored list with the new JSON string, so partial updates
        // need the full list passed in.
        val json = gson.toJson(arrayList)
        editor.putString("audioArrayList", json)
        editor.apply()
    }

    fun loadAudio(): List<MultimediaGuideTrip> {
        preferences = context?.getSharedPreferences(STORAGE, Context.MODE_PRIVATE)
        val gson = Gson()
        val json = preferences!!.getString("audioArrayList", null)
        // The TypeToken keeps the element type that erasure would drop, so Gson builds
        // MultimediaGuideTrip objects instead of maps. With no playlist stored, the list is empty.
        val type: Type = object : TypeToken<ArrayList<MultimediaGuideTrip?>?>() {}.type
        return gson.fromJson(json, type) ?: arrayListOf()
    }

    fun storeAudioIndex(index: Int) {
        preferences = context?.getSharedPreferences(STORAGE, Context.MODE_PRIVATE)
        val editor = preferences!!.edit()
        editor.putInt("audioIndex", index)
        editor.apply()
    }

    fun loadAudioIndex(): Int {
        preferences = context?.getSharedPreferences(STORAGE, Context.MODE_PRIVATE)
        return preferences!!.getInt("audioIndex", -1) //return -1 if no data found
    }

    /**
     * Clears every key in this preferences file, not only the playlist, so the stored index is
     * reset to -1 as well.
     */
    fun clearCachedAudioPlaylist() {
        preferences = context?.getSharedPreferences(STORAGE, Context.MODE_PRIVATE)
        val editor = preferences!!.edit()
        editor.clear()
        editor.commit()
    }

    init {
        this.context = context
    }
}
