/*
 * Converts an audio-guide place model into its domain entity and maps each nested multimedia guide
 * through MultimediaGuideActivityMapper. Missing names become empty strings, missing images and
 * guides become empty lists, and missing coordinates become an empty map.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.AudioGuidesPlacesModel
import com.belrizo.data.model.MultimediaGuideModel
import com.belrizo.domain.entities.AudioGuidesPlacesTrip
import com.belrizo.domain.entities.MultimediaGuideTrip

class PlacesActivityMapper : Mapper<AudioGuidesPlacesModel, AudioGuidesPlacesTrip> {
    fun getEntity(): AudioGuidesPlacesTrip = AudioGuidesPlacesTrip()

    fun getModel(): AudioGuidesPlacesTrip = AudioGuidesPlacesTrip()

    override fun modelToEntity(model: AudioGuidesPlacesModel?) = getEntity().apply {
        name = model?.name ?: EMPTY_VALUE
        nameJa = model?.nameJa ?: EMPTY_VALUE
        images = model?.images ?: emptyList()
        coordinates = model?.coordinates ?: HashMap()
        guides = model?.guides?.let { getGuidesList(it) } ?: emptyList()
    }

    override fun entityToModel(entity: AudioGuidesPlacesTrip): AudioGuidesPlacesModel {
        val model = AudioGuidesPlacesModel().apply {

        }
        return model
    }

    /**
     * One mapper instance is created per guide, and the result keeps the input order and length.
     */
    fun getGuidesList(list: List<MultimediaGuideModel>): List<MultimediaGuideTrip> = list.map { MultimediaGuideActivityMapper().modelToEntity(it) }
}
