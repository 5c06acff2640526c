package com.belrizo.belrizo.ui.utils.maps.view

/**
 * Departure and arrival codes must differ so the two results can be told apart.
 */
const val REQUEST_CODE_LOCATION_DEPARTURE = 0x65
const val REQUEST_CODE_LOCATION_ARRIVAL = 0x66

const val LOCATION_COORD_ORIGIN = "location_coord_origin"
const val ADDRESSS_LOCATION_ORIGIN = "address_location_origin"
const val CURRENT_ORIGIN_LOCATION = "current_origin"
const val FINAL_ORIGIN_LOCATION = "final_origin"

const val LOCATION_COORD_DESTIN = "location_coord_destin"
const val ADDRESSS_LOCATION_DESTIN = "address_location_destin"
const val CURRENT_DESTIN_LOCATION = "current_destin"
const val FINAL_DESTIN_LOCATION = "final_destin"
/**
 * Same value, 3006, as LOCATION_RESULT.
 */
const val LOCATION_RESULT_MTC = 3006
