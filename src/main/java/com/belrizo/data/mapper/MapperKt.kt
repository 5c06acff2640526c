@file:JvmName("MapperKt")

package com.belrizo.data.mapper

/**
 * Defaults that mappers use when a model or field is null.
 */
const val EMPTY_VALUE = ""

const val EMPTY_DOUBLE = 0.0

const val EMPTY_LONG = 0L
