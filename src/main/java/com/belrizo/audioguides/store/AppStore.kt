/*
 * Holds one GeneralState, replaceable as a whole through its var.
 */
package com.belrizo.audioguides.store

data class AppStore (var state: GeneralState = GeneralState())
