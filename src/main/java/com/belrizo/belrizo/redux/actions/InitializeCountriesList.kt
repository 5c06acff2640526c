package com.belrizo.belrizo.redux.actions

import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update InitializeCountriesList
 */
class InitializeCountriesList : Action
