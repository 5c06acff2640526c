package com.belrizo.belrizo.redux.actions

import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update InitializeChatList
 */
class InitializeChatList : Action
