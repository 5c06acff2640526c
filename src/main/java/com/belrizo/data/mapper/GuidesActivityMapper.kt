/*
 * Turns an audio-guide country model into its domain entity and converts each nested city through
 * CitiesActivityMapper. Snapshot input is parsed by AudioGuidesCountriesModel.fromFirebase first.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.AudioGuidesCitiesModel
import com.belrizo.data.model.AudioGuidesCountriesModel
import com.belrizo.domain.entities.AudioGuidesCitiesTrip
import com.belrizo.domain.entities.AudioGuidesCountriesTrip

class GuidesActivityMapper : Mapper<AudioGuidesCountriesModel, AudioGuidesCountriesTrip> {

    fun getEntity(): AudioGuidesCountriesTrip = AudioGuidesCountriesTrip()

    fun getModel(): AudioGuidesCountriesModel = AudioGuidesCountriesModel()

    fun modelToEntityFromFirebase(snapshot: Map<String, Any>?) = modelToEntity(AudioGuidesCountriesModel.fromFirebase(snapshot))

    /**
     * Missing names become empty strings, and a missing city list becomes an empty list rather
     * than null.
     */
    override fun modelToEntity(model: AudioGuidesCountriesModel?) = getEntity().apply {
        name = model?.name ?: EMPTY_VALUE
        nameJa = model?.nameJa ?: EMPTY_VALUE
        cities = model?.cities?.let { getCitiesList(it) } ?: ArrayList()
    }

    override fun entityToModel(entity: AudioGuidesCountriesTrip): AudioGuidesCountriesModel {
        val model = getModel().apply {

        }
        return model
    }

    /**
     * A new CitiesActivityMapper is created for each city, and the output keeps the input order
     * and length.
     */
    fun getCitiesList(list: List<AudioGuidesCitiesModel>): List<AudioGuidesCitiesTrip> = list.map { CitiesActivityMapper().modelToEntity(it) }

}
