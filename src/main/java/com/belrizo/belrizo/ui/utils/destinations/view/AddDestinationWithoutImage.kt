/*
 * UI-thread step that stores the pending destination through FirebaseHelper, using the feature's
 * text as its name, and then hides the activity's progress dialog.
 */
package com.belrizo.belrizo.ui.utils.destinations.view

import com.mapbox.api.geocoding.v5.models.CarmenFeature
import com.belrizo.belrizo.helper.FirebaseHelper
import com.belrizo.belrizo.model.Cities

internal class AddDestinationWithoutImage(
    private val newDestinationData: Cities,
    private val feature: CarmenFeature,
    private val activity: DestinationsActivity,
) : (DestinationsActivity) -> Unit {
    override fun invoke(ui: DestinationsActivity) {
        // feature.text() must be non-null, since the !! throws before the progress dialog is
        // hidden.
        FirebaseHelper.instance.addNewDestination(newDestinationData, feature.text()!!)
        activity.hideOrShowProgressDialog(false)
    }
}
