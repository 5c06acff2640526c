package com.belrizo.belrizo.ui.itinerary.view

/**
 * Intent extra key carrying the itinerary entry id between activities.
 */
const val ACTIVITY_ID = "activity_id"
