/*
 * Bundle keys shared by InfoAppFragment.newInstance and InfoAppFragment.onCreate.
 */
package com.belrizo.belrizo.ui.appIntroduction.view

const val EXTRA_INFO = "extra_info"

const val EXTRA_COUNT = "extra_count"

const val EXTRA_POSITION = "extra_position"
