/*
 * Handles the text returned by the payload fetch started in startDialog. Three known error strings
 * each show their own toast, hide the spinner and reopen the code dialog. Any other string is
 * taken as the wrapped JSON payload: manageData parses it and the map is set up again so
 * onMapReady pins the loaded cities. Permissions are requested last, location always and storage
 * only up to API 28.
 */
package com.belrizo.audioguides.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.belrizo.audioguides.R

internal class ServerResultHandler(
    private val activity: AudioGuidesActivity,
    private val savedInstanceState: Bundle?
): (String) -> Unit {

    override fun invoke(result: String) {
        when (result) {
            "error-code-invalid" -> {
                val toast = Toast.makeText(activity, R.string.error_code_invalid, Toast.LENGTH_SHORT)
                toast.show()
                activity.findViewById<ProgressBar>(R.id.progressBarAG).visibility = View.GONE
                activity.startDialog(savedInstanceState)
                return
            }
            "error-code-expired" -> {
                val toast = Toast.makeText(activity, R.string.error_code_expired, Toast.LENGTH_SHORT)
                toast.show()
                activity.findViewById<ProgressBar>(R.id.progressBarAG).visibility = View.GONE
                activity.startDialog(savedInstanceState)
                return
            }
            "Bad Request" -> {
                val toast = Toast.makeText(activity, R.string.error_unknown, Toast.LENGTH_SHORT)
                toast.show()
                activity.findViewById<ProgressBar>(R.id.progressBarAG).visibility = View.GONE
                activity.startDialog(savedInstanceState)
                return
            }
        }
        // A response that isn't JSON makes manageData throw here.
        activity.manageData(result)
        activity.findViewById<MapView>(R.id.mapViewAG).onCreate(savedInstanceState)
        // A second getMapAsync runs onMapReady again now that citiesList is filled.
        activity.findViewById<MapView>(R.id.mapViewAG).getMapAsync(activity as OnMapReadyCallback)
        activity.findViewById<ProgressBar>(R.id.progressBarAG).visibility = View.GONE
        //request permissions
        activity.requestLocationPermission()
        //storage permission only up to API 28
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            activity.requestExternalStoragePermission()
        }
    }
}
