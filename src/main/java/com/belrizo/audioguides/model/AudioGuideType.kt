/*
 * Marks whether a guide's media is video or audio.
 */
package com.belrizo.audioguides.model

enum class AudioGuideType{
    VIDEO,
    AUDIO
}
