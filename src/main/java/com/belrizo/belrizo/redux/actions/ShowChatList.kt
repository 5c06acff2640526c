package com.belrizo.belrizo.redux.actions

import com.belrizo.belrizo.model.ChatItem
import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update ShowChatList
 */
class ShowChatList(val chatItemList: List<ChatItem>) : Action
