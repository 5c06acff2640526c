package com.belrizo.belrizo.redux.actions

import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update InitializeMessageList
 */
class InitializeMessageList(val groupId: String, val lastSeenMessage: String) : Action
