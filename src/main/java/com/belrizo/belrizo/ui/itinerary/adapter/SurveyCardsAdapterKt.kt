/*
 * Action codes that survey cards send as the listener's first argument.
 */
package com.belrizo.belrizo.ui.itinerary.adapter

const val START_BUTTON = 975
const val NOT_YET_BUTTON = 123
const val BACK_BUTTON = 864
const val SELECTED_OPTION = 486
const val SELECTED_OPTION_LAST = 487
const val NEXT_BUTTON = 154
