/*
 * Builds audio guide city entities from models, converting each nested place through
 * PlacesActivityMapper. Missing names become empty strings, missing coordinates an empty map, and
 * missing places an empty list.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.AudioGuidesCitiesModel
import com.belrizo.data.model.AudioGuidesPlacesModel
import com.belrizo.domain.entities.AudioGuidesCitiesTrip
import com.belrizo.domain.entities.AudioGuidesPlacesTrip

class CitiesActivityMapper : Mapper<AudioGuidesCitiesModel, AudioGuidesCitiesTrip> {

    fun getEntity(): AudioGuidesCitiesTrip = AudioGuidesCitiesTrip()

    fun getModel(): AudioGuidesCitiesModel = AudioGuidesCitiesModel()

    override fun modelToEntity(model: AudioGuidesCitiesModel?): AudioGuidesCitiesTrip {
        val entity = getEntity()
        entity.apply {
            this.name = model?.name ?: ""
            this.nameJa = model?.nameJa ?: ""
            this.countryName = model?.countryName ?: ""
            this.countryNameJa = model?.countryNameJa ?: ""
            this.coordinates = model?.coordinates ?: HashMap()
            // A null place list gives an empty list. Otherwise each place is converted in its
            // original order.
            this.places = model?.places?.let { getPlacesList(it) } ?: listOf()
        }
        return entity
    }

    override fun entityToModel(entity: AudioGuidesCitiesTrip): AudioGuidesCitiesModel = AudioGuidesCitiesModel()
    // TODO: Decide if is necesarray convert to model again

    fun getPlacesList(list: List<AudioGuidesPlacesModel>): List<AudioGuidesPlacesTrip> {
        val result = mutableListOf<AudioGuidesPlacesTrip>()
        // A new PlacesActivityMapper is created for every element. An empty input list returns an
        // empty result.
        list.forEach { result.add(PlacesActivityMapper().modelToEntity(it)) }
        return result
    }
}
