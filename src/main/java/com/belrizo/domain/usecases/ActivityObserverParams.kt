package com.belrizo.domain.usecases

import android.content.Context

/**
 * Params for [ActivityObserverChangeUseCase]
 **/
class ActivityObserverParams(val tripId : String, val context: Context)
