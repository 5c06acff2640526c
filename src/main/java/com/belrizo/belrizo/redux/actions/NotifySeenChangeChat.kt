package com.belrizo.belrizo.redux.actions

import com.belrizo.data.model.MessageTrip
import com.belrizo.belrizo.model.ChatItem
import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update NotifySeenChangeChat
 */
class NotifySeenChangeChat(val newChatItem: ChatItem? = null, val lastMessage: MessageTrip? = null, val notifyDataChange: Boolean) : Action
