package com.belrizo.belrizo.utils

/**
 * The kind of an image, which decides the folder ImageUtils.getFileImagePath keeps it in.
 */
enum class TypeImage {
    FEED,
    CHAT,
    PROFILE,
    THUMB
}
