package com.belrizo.belrizo.utils

import android.content.Context
import android.location.LocationManager

object LocationUtils {

    /**
     * Whether the device's location (GPS or network) is switched on.
     */
    fun isEnabled(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
