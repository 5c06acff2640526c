/*
 * Bundle keys shared by both image fragments' newInstance and onCreate.
 */
package com.belrizo.belrizo.ui.image

const val EXTRA_FILE_IMAGE = "extra_file_image"
const val EXTRA_FILE_IMAGE_VALUE = "extra_file_image_value"
