/*
 * Intent extra key under which VideoPlayerActivity reads the video URI.
 */
package com.belrizo.audioguides.ui

const val VIDEO_URI = "video_uri"
