package com.belrizo.audioguides.ui

/**
 * The two codes must differ so permission results can be told apart.
 */
private const val ACCESS_FINE_LOCATION_REQUEST_CODE: Int = 45681
private const val WRITE_EXTERNAL_STORAGE_REQUEST_CODE: Int = 45682
const val USER_ID_EXTRA: String = "user_id_extra"
const val JSON_EXTRA: String = "json_extra"
const val BACKPRESS_EXTRA: String = "backpress_extra"
