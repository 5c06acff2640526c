/*
 * Private snapshot key names for conversation fields, visible only in this file.
 */
@file:JvmName("ConversationModelKt")

package com.belrizo.data.model

private const val CREATED = "created"

private const val NAME = "name"

private const val IMAGE_PATH = "image_path"
