/*
 * Carries the trip id and Context into AdminFilesObserverChangeUseCase.run.
 */
package com.belrizo.domain.usecases

import android.content.Context

class AdminFilesParams(val tripId: String, val context: Context)
