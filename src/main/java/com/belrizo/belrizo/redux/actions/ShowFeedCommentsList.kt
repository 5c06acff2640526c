package com.belrizo.belrizo.redux.actions

import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update ShowFeedCommentsList
 */
class ShowFeedCommentsList(val notifyDataChange: Boolean) : Action
