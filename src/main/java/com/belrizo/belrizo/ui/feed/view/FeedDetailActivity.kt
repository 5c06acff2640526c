package com.belrizo.belrizo.ui.feed.view

/**
 * Intent extra key under which feed data is passed.
 */
const val EXTRA_FEED_DATA = "extra_feed_data"
