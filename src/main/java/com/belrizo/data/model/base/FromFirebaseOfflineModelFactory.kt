/*
 * Factory contract: fromFirebase builds a T from an id and a nullable map, while fromOffline
 * returns nothing.
 */
package com.belrizo.data.model.base

interface FromFirebaseOfflineModelFactory<T> {

    fun fromFirebase(activityId: String, snapshot: Map<String, Any>?): T

    fun fromOffline(activityId: String, snapshot: Map<String, Any>)

}
