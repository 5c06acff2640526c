/*
 * Holds three mutable lists of AudioGuidesCountriesTrip, AudioGuidesCitiesTrip and
 * AudioGuidesPlacesTrip. Each default is a new empty ArrayList per instance, so default states
 * never share lists.
 */
package com.belrizo.audioguides.store

import com.belrizo.audioguides.model.AudioGuidesCitiesTrip
import com.belrizo.audioguides.model.AudioGuidesCountriesTrip
import com.belrizo.audioguides.model.AudioGuidesPlacesTrip

data class GeneralState (
        var audioCountriesList: MutableList<AudioGuidesCountriesTrip> = ArrayList(),
        var audioGuidesList: MutableList<AudioGuidesCitiesTrip> = ArrayList(),
        var audioPlacesList: MutableList<AudioGuidesPlacesTrip> = ArrayList()
    )
