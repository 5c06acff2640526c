/*
 * Request code that tags image picks made from the gallery.
 */
package com.belrizo.belrizo.ui.trip.view

const val RESULT_CODE_GALLERY = 1200
