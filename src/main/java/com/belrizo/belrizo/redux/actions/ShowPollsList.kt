package com.belrizo.belrizo.redux.actions

import com.belrizo.belrizo.model.Poll
import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update ShowPollsList
 */
class ShowPollsList(val polsList: List<Poll>) : Action
