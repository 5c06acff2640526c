package com.belrizo.belrizo.redux.actions

import com.belrizo.belrizo.model.Contact
import tw.geothings.rekotlin.Action

/**
 * Redux action [Action] to update ShowContactList
 */
class ShowContactList(val contactList: List<Contact>) : Action
