/*
 * Declares a factory that builds a T from an activity id, a gid and a possibly null snapshot.
 */
package com.belrizo.data.model.base

interface FromFirebaseModelFactory<T> {

    fun fromFirebase(activityId: String, gid: String, snapshot: Map<String, Any>?): T

}
