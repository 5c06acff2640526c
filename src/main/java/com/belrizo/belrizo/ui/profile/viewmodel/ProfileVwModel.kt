/*
 * Holds only the Application, exposed as app, for the profile screen's layout binding.
 */
package com.belrizo.belrizo.ui.profile.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class ProfileVwModel(application: Application):AndroidViewModel(application) {
    val app: Application = application
}
