/*
 * Pairs a user with a timestamp, where zero means no date is shown.
 */
package com.belrizo.belrizo.ui.chat.adapter

import com.belrizo.domain.entities.TripUser

data class MessageInfo(val user: TripUser, val date:Long)
