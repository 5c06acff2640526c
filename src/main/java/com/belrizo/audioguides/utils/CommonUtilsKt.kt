/*
 * Top-level message constants about an expired or unknown code, exposed to Java callers as
 * CommonUtilsKt.
 */
@file:JvmName("CommonUtilsKt")

package com.belrizo.audioguides.utils

const val CODE_EXPIRED = "The provided code has expired"
const val CODE_NOT_EXISTS = "The provided code doest not exist"
