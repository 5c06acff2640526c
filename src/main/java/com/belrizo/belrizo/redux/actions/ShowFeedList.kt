package com.belrizo.belrizo.redux.actions

import com.belrizo.belrizo.model.Feed
import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update ShowFeedList
 */
class ShowFeedList(val feedList: List<Feed>) : Action
