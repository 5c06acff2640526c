/*
 * Bundle key under which DialogFeedback reads its itinerary id.
 */
package com.belrizo.belrizo.dialog.feedback

const val EXTRA_ITINERARY_ID = "extra_itinerary_id"
