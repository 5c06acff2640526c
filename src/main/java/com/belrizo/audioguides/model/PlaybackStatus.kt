/*
 * Tracks whether playback is currently playing or paused.
 */
package com.belrizo.audioguides.model

enum class PlaybackStatus{
    PLAYING,
    PAUSED
}
