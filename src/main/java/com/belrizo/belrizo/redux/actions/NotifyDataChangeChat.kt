package com.belrizo.belrizo.redux.actions

import com.belrizo.data.model.MessageTrip
import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update NotifyDataChangeChat
 */
class NotifyDataChangeChat(val lastMessage: MessageTrip? = null, val notifyDataChange: Boolean) : Action
