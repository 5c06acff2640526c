/*
 * Redux state holding the current list of polls.
 */
package com.belrizo.belrizo.redux.states

import com.belrizo.belrizo.model.Poll
import tw.geothings.rekotlin.StateType

data class PollsListState (var pollsList: List<Poll> = emptyList()) : StateType
