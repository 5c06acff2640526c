/*
 * Pairs a group id with a seen-messages map; the map reference is held, not copied.
 */
package com.belrizo.domain.usecases

import java.util.HashMap

data class ChatMessagesResult(val groupId:String, val seenMessagesMap:HashMap<String, String> )
