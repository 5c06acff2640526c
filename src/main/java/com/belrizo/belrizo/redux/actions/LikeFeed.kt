package com.belrizo.belrizo.redux.actions

import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update LikeFeed
 */
class LikeFeed(val uid: String, val isLike: Boolean, val feedId: String, val likes: HashMap<String, Boolean>) : Action
