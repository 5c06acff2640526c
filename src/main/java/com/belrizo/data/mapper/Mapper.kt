package com.belrizo.data.mapper

/**
 * modelToEntity takes a nullable model but must still return a non-null entity.
 */
interface Mapper<I, O> {
    fun modelToEntity(model: I?): O
    fun entityToModel(entity: O): I
}
