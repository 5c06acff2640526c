package com.belrizo.belrizo.redux.actions

import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update SendMessage
 */
class SendMessage(val groupId: String, val pathImage: String, val message: String, val duration: Long) : Action
