/*
 * Key under which a post snapshot holds its link metadata map.
 */
@file:JvmName("PostModelKt")

package com.belrizo.data.model

internal const val LINK_METADATA_MAP = "link_metadata"
