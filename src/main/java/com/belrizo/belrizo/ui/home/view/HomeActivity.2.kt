package com.belrizo.belrizo.ui.home.view

/**
 * Request code for the fine-location permission prompt; the permission result is matched against
 * it.
 */
private const val ACCESS_FINE_LOCATION_REQUEST_CODE = 45681
