package com.belrizo.belrizo.ui.newactivity.newtravel.view

/**
 * Writers and readers must share this constant so the key strings always match.
 */
const val TRAVEL_EDIT_MODE = "travel_edit_mode"
