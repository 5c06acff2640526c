/*
 * Reduces the contact slice: ShowContactList replaces the stored list, and a null slice first
 * becomes ContactListState's defaults.
 */
package com.belrizo.belrizo.redux.reducers

import com.belrizo.belrizo.redux.actions.ShowContactList
import com.belrizo.belrizo.redux.states.ContactListState
import tw.geothings.rekotlin.Action

fun contactListReducer(action: Action, state: ContactListState?): ContactListState {
    var state = state
    if (state == null) {
        state = ContactListState()
    }
    // Any other action returns the same slice instance.
    return when (action) {
        is ShowContactList -> state.copy(contactList = action.contactList)
        else -> state
    }
}
