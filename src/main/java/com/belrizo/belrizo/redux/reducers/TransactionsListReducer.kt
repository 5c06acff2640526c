/*
 * Reduces the transactions slice: ShowTransactionsList's transactionList replaces the stored list,
 * and a null slice first becomes TransactionsListState's defaults.
 */
package com.belrizo.belrizo.redux.reducers

import com.belrizo.belrizo.redux.actions.ShowTransactionsList
import com.belrizo.belrizo.redux.states.TransactionsListState
import tw.geothings.rekotlin.Action

fun transactionsListReducer(action: Action, state: TransactionsListState?): TransactionsListState {
    var state = state
    if (state == null) {
        state = TransactionsListState()
    }
    // Any other action returns the same slice instance unchanged.
    return when (action) {
        is ShowTransactionsList -> state.copy(transactionsList = action.transactionList)
        else -> state
    }
}
