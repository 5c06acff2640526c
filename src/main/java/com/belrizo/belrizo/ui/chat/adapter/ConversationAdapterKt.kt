/*
 * View type codes that ConversationAdapter uses to tell the user's own messages from other
 * people's.
 */
package com.belrizo.belrizo.ui.chat.adapter

const val MESSAGE_ME=1
const val MESSAGE_OTHER=0
