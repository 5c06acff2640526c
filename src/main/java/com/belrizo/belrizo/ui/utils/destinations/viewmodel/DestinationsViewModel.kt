/*
 * An application-scoped view model that holds no state and defines no members.
 */
package com.belrizo.belrizo.ui.utils.destinations.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class DestinationsViewModel(application: Application): AndroidViewModel(application) {
}
