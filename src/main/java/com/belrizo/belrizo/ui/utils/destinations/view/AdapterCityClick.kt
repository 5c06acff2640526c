/*
 * Click handler for a city item: builds the activity's options dialog for the given city and shows
 * it.
 */
package com.belrizo.belrizo.ui.utils.destinations.view

import com.belrizo.belrizo.model.Cities

internal class AdapterCityClick(
    private val activity: DestinationsActivity,
) : (Cities) -> Unit {
    override fun invoke(city: Cities) {
        activity.dialogOptionsCity(city).show()
    }
}
