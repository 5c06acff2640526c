/*
 * Empty string, long and int defaults, visible only in this file.
 */
package com.belrizo.audioguides.model

private const val EMPTY_VALUE = ""
private const val EMPTY_LONG = 0L
private const val EMPTY_INT = 0
