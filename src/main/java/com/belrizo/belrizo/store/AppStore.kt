/*
 * Groups a replaceable FirebaseState and GeneralState, each starting as a fresh default instance.
 */
package com.belrizo.belrizo.store

data class AppStore(
    var state: FirebaseState = FirebaseState(),
    var generalState: GeneralState = GeneralState()
)
