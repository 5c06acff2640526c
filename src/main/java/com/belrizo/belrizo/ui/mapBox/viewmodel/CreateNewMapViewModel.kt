/*
 * An AndroidViewModel with no state or behaviour of its own.
 */
package com.belrizo.belrizo.ui.mapBox.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

class CreateNewMapViewModel(application: Application) : AndroidViewModel(application) {

}
