/*
 * Intent extra key constants, exposed to Java under the class name NewGroupChatActivityKt.
 */
@file:JvmName("NewGroupChatActivityKt")

package com.belrizo.belrizo.ui.chat.newgroupchat.view

const val CHAT_DATA = "chat_data"
const val IS_TRIP_CHAT = "trip_chat"
const val EDIT_MODE = "edit_mode"
