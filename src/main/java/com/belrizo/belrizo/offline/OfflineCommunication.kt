package com.belrizo.belrizo.offline

/**
 * Milliseconds: 2 * 60 * 1000 = 120000, two minutes.
 */
const val ADVERTISEMENT_TIME = 2 * 60 * 1000L
/**
 * Four seconds, in milliseconds.
 */
const val LET_KNOW_NEW_DATA_DELAY = 4 * 1000L

/**
 * The exchange of trip data with nearby devices while offline; HomeViewModel only holds and drops
 * it, and nothing in the app starts one.
 */
class OfflineCommunication
