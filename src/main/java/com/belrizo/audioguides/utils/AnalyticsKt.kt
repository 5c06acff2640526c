/*
 * Names shared with Analytics: event names, content-type values and item-list IDs. Of these, only
 * EVENT_PLAY_GUIDE and EVENT_PLAY_GUIDE_END are referenced inside Analytics itself.
 */
package com.belrizo.audioguides.utils

const val EVENT_PLAY_GUIDE = "play_guide"

const val EVENT_PLAY_GUIDE_END = "play_guide_end"

const val CONTENT_TYPE_AG_MAP_CITY = "audio_guides_map_city"

const val CONTENT_TYPE_AG_MAP_PLACE = "audio_guides_map_place"

const val LIST_ID_AG_MAP_PLACE_PLAYLIST = "audio_guides_map_place_playlist"

const val LIST_ID_AG_PLACE_PLAYLIST = "audio_guides_place_playlist"

const val LIST_ID_AG_COUNTRY_CITIES = "audio_guides_country_cities"

const val LIST_ID_AG_CITY_PLACES = "audio_guides_city_places"

const val CONTENT_TYPE_LIST_PLACE = "list_place"

const val CONTENT_TYPE_MAP_PLACE = "map_place"

const val CONTENT_TYPE_LIST_GUIDE = "list_guide"

const val EVENT_AG_DOWNLOAD = "audio_guides_download"
