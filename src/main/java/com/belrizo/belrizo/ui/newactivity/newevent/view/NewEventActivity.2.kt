package com.belrizo.belrizo.ui.newactivity.newevent.view

const val EVENT_EDIT_MODE = "event_edit_mode"
const val LOCATION_TIMEZONE = "location_timezone"
const val LOCATION_TIMEZONE_EXTRA = "location_timezone_extra"
/**
 * Integer code, unlike the string keys above; keep it distinct.
 */
const val LOCATION_TIMEZONE_RESULT = 9971
const val IS_HOTEL = "is_hotel"
