package com.belrizo.belrizo.redux.actions

import com.belrizo.data.model.MessageTrip
import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update ShowMessageList
 */
class ShowMessageList(val messageList: List<MessageTrip>) : Action
