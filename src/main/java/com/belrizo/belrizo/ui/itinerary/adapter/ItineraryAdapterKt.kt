/*
 * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
 */
package com.belrizo.belrizo.ui.itinerary.adapter

const val ITEM_ITINERARY  = 0
const val HEADER_ITINERARY = 1
const val TRANSP_ITINERARY = 2
const val SURVEY_ITINERARY = 3
const val BIRTHDAY_ITINERARY = 4
