package com.belrizo.domain.usecases

import android.content.Context

/**
 * Params for [TravelersObserverChangeUseCase]; both maps are keyed by user id.
 **/
class TravelersObserverParams(
    val users: HashMap<String, Boolean>,
    val removedUsers: HashMap<String, Boolean>,
    val context: Context
)
