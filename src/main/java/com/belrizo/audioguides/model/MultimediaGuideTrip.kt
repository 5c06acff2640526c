/*
 * Builds one guide from its JSON object. Each field is read from its matching key and keeps its
 * default when that key is absent. The DataForGuide from the place is held by reference in both
 * dfg and dataForGuide, so a change through either is seen by the other and by the other guides of
 * that place. Video and download status are not stored but worked out on every read.
 */
package com.belrizo.audioguides.model

import org.json.JSONObject

class MultimediaGuideTrip(jsonObject: JSONObject, dfg: DataForGuide){
    var indexOfPlace = 0
    var guideIndex = 0
    var dfg = dfg
    var title: String = ""
    var titleJa: String = ""
    var duration: Long = 0L
    var manuscriptJa: String = ""
    var size: Long = 0L
    var url: String = ""
    var images: MutableList<String> = mutableListOf()
    var fileLocation: String = ""
    var coordinates: HashMap<String,Double> = HashMap()
    var guideImageLocations: MutableList<String> = mutableListOf()

    val isVideo: Boolean
        get(){
            // This is a substring test, so any url containing mp4 anywhere, not only as its
            // extension, counts as video.
            return url.contains("mp4")
        }

    var dataForGuide = dfg

    val isDownloaded: Boolean
        get(){
            // Any non-empty fileLocation counts as downloaded, and an empty one means not
            // downloaded.
            return fileLocation != ""
        }

    init {
        if (jsonObject.has("title")) title = jsonObject.getString("title")
        if (jsonObject.has("title_ja")) titleJa = jsonObject.getString("title_ja")
        if (jsonObject.has("duration")) duration = jsonObject.getLong("duration")
        if (jsonObject.has("manuscript_ja")) manuscriptJa = jsonObject.getString("manuscript_ja")
        if (jsonObject.has("size")) size = jsonObject.getLong("size")
        if (jsonObject.has("url")) url = jsonObject.getString("url")

        if (jsonObject.has("coordinates")){
            val coord: JSONObject = jsonObject.getJSONObject("coordinates")
            coordinates["lat"] = (coord.getDouble("lat"))
            coordinates["long"] = (coord.getDouble("long"))
        }
        if (jsonObject.has("images")){
            val imagesArray = jsonObject.getJSONArray("images")
            for (i in 0 until imagesArray.length()){
                val image: String = imagesArray.getString(i)
                images.add(image)
            }
        }
    }
}
