/*
 * Holds chat group and trip ids, plus a seen-messages map and a user id.
 */
package com.belrizo.domain.usecases

import java.util.HashMap

data class ChatMessagesParamsForQuery(val chatGroupId: String, val tripId:String,val seenMessagesMap: HashMap<String, String>,val userId: String)
