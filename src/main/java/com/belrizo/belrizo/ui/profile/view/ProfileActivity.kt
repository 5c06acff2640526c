package com.belrizo.belrizo.ui.profile.view

/**
 * Sender and reader must use this same key; change it only here.
 */
const val EXTRA_PROFILE_DATA = "extra_profile_data"
const val EXTRA_IS_MY_PROFILE = "extra_is_my_profile"
