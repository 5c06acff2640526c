/*
 * Holds rekotlin store state for a list of Contact entries, empty by default.
 */
package com.belrizo.belrizo.redux.states

import com.belrizo.belrizo.model.Contact
import tw.geothings.rekotlin.StateType

data class ContactListState(var contactList: List<Contact> = listOf()) : StateType
