/*
 * Keys for the intent extras that InvitedSelectorActivity reads at launch and writes into its
 * result, plus the integer constant INVITED_RESULT.
 */
@file:JvmName("InvitedSelectorActivityKt")

package com.belrizo.belrizo.ui.chat.newgroupchat.view

const val TRANSACTION_ONE = "transaction_once"
const val TRANSACTION_TWO_OR_MORE = "two_or_more"
const val ACTUAL_INVITED_USERS_IS = "actual_invited_users_is"
const val INVITED_USERS_IS = "invited_users_is"
const val TRANSACTION_ONE_FOR = "transaction_once_for"
const val LIST_POSITION = "listPosition"
const val INVITED_RESULT = 3046
