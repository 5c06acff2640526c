/*
 * Private key names for transaction records, visible only inside this file.
 */
@file:JvmName("TransactionKt")

package com.belrizo.belrizo.model

private val parentStr = "transactions"
private val amountStr = "amount"
private val paidByStr = "paid_by"
private val paidForStr = "paid_for"
private val nameStr = "name"
private val currencyStr = "currency"
private val dateStr = "date"
