/*
 * String key constant named for an image path extra.
 */
package com.belrizo.belrizo.ui.image

const val PATH_IMAGE_EXTRA = "path_image_extra"
