/*
 * Pairs a trip id with the Android Context that the feed observer needs.
 */
package com.belrizo.domain.usecases

import android.content.Context

class FeedObserverParams(val tripId:String, val context: Context)
