/*
 * An application-scoped Android view model for flight details that declares no members of its own.
 */
package com.belrizo.belrizo.ui.itinerary.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class FlightDetailViewModel(application: Application) :
    AndroidViewModel(application) {

}
