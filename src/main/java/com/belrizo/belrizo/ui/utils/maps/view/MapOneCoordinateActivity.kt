package com.belrizo.belrizo.ui.utils.maps.view

const val REQUEST_CODE_AUTOCOMPLETE = 0x01
const val LOCATION_COORD = "location_coord"
const val ADDRESSS_LOCATION = "address_location"
const val CURRENT_LOCATION = "current_loc"
const val FINAL_LOCATION = "final_location"
const val LOCATION_ADDRESS = "location_address"
const val TIMEZONE_RESULT = "timezone_result"
/**
 * Result code 3006, the same value as LOCATION_RESULT_MTC.
 */
const val LOCATION_RESULT = 3006

const val COORDINATE_TYPE = "coordinate_type"
