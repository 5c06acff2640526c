/*
 * ViewModel base exposing LiveData that carries NotificationData events to observers.
 */
package com.belrizo.belrizo.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {

    val showNotification = MutableLiveData<NotificationData>()

}
