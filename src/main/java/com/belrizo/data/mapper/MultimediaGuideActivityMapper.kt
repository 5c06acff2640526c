/*
 * Converts a multimedia guide model into its domain entity and replaces every missing field with
 * an empty default. PlacesActivityMapper uses it for each guide of a place.
 */
package com.belrizo.data.mapper

import com.belrizo.data.model.MultimediaGuideModel
import com.belrizo.domain.entities.MultimediaGuideTrip

class MultimediaGuideActivityMapper : Mapper<MultimediaGuideModel, MultimediaGuideTrip> {
    fun getEntity(): MultimediaGuideTrip = MultimediaGuideTrip()

    fun getModel(): MultimediaGuideModel = MultimediaGuideModel()

    /**
     * Duration and size fall back to zero through EMPTY_LONG, and images fall back to a new empty
     * list.
     */
    override fun modelToEntity(model: MultimediaGuideModel?) = getEntity().apply {
        title = model?.title ?: EMPTY_VALUE
        titleJa = model?.titleJa ?: EMPTY_VALUE
        manuscriptJa = model?.manuscriptJa ?: EMPTY_VALUE
        url = model?.url ?: EMPTY_VALUE
        duration = model?.duration ?: EMPTY_LONG
        size = model?.size ?: EMPTY_LONG
        images = model?.images ?: ArrayList()
    }

    override fun entityToModel(entity: MultimediaGuideTrip): MultimediaGuideModel {
        val model = getModel().apply {

        }
        return model
    }
}
