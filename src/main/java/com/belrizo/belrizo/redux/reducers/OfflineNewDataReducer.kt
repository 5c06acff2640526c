/*
 * Reduces the offline data slice: NotifyOfflineNewData copies its notifyOfflineNewData value into
 * the state, and a null slice starts from defaults.
 */
package com.belrizo.belrizo.redux.reducers

import com.belrizo.belrizo.redux.actions.NotifyOfflineNewData
import com.belrizo.belrizo.redux.states.OfflineNewDataListState
import tw.geothings.rekotlin.Action

fun offlineNewDataReducer(action: Action, state: OfflineNewDataListState?): OfflineNewDataListState {
    var state = state
    if (state == null) {
        state = OfflineNewDataListState()
    }
    // Any other action returns the same slice instance unchanged.
    return when (action) {
        is NotifyOfflineNewData ->
            state.copy(notifyOfflineNewData = action.notifyOfflineNewData)
        else ->
            state
    }
}
