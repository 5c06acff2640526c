/*
 * Holds TIMEZONE_RESULT and the extra key under which the chosen time zone name is returned.
 */
@file:JvmName("CitiesAndTimezonesActivityKt")

package com.belrizo.belrizo.ui.utils.citiesandtimezones

const val TIMEZONE_RESULT = 4582
const val R_TIMEZONE = "remote_timezone"
