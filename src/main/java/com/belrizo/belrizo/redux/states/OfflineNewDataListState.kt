/*
 * Holds rekotlin store state as a single reassignable Boolean flag that starts false.
 */
package com.belrizo.belrizo.redux.states

import tw.geothings.rekotlin.StateType

data class OfflineNewDataListState(
    var notifyOfflineNewData: Boolean = false
) :
    StateType
