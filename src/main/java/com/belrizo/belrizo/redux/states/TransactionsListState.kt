/*
 * Redux state holding the current list of transactions.
 */
package com.belrizo.belrizo.redux.states

import com.belrizo.belrizo.model.Transaction
import tw.geothings.rekotlin.StateType

data class TransactionsListState (var transactionsList: List<Transaction> = emptyList()) : StateType
