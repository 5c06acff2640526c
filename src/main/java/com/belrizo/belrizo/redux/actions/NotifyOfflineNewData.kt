package com.belrizo.belrizo.redux.actions

import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update NotifyOfflineNewData
 */
class NotifyOfflineNewData(val notifyOfflineNewData: Boolean) : Action
