/*
 * Constants: the private preferences file name, its keys, and error strings passed to listeners.
 */
@file:JvmName("DataHelperKt")

package com.belrizo.audioguides.store

const val ERROR_EXPIRATION = "error-code-expired"
const val ERROR_INVALID = "error-code-invalid"
/**
 * Sent to the listener when the request throws or returns neither 200 nor 400.
 */
const val BAD_REQUEST = "Bad Request"
const val PREFS_FILENAME = "com.belrizo.audioguides"
const val USER_ID = "user_id"
const val BUILD_TYPE = "build_type"
const val CODE_DATA = "code_data"
const val EXPIRATION_DATE = "expiration_date"
const val JSON_DATA = "json_data"
