package com.belrizo.belrizo.redux.actions

import com.belrizo.belrizo.model.Transaction
import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update ShowTransactionsList
 */
class ShowTransactionsList(val transactionList: List<Transaction>) : Action
