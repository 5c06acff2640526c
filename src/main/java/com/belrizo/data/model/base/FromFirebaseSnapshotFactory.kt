/*
 * Declares a factory that builds a T from a possibly null snapshot alone, with no id.
 */
package com.belrizo.data.model.base

interface FromFirebaseSnapshotFactory<T> {

    fun fromFirebase(snapshot: Map<String, Any>?): T

}
