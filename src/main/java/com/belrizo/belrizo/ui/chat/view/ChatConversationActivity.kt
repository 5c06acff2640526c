package com.belrizo.belrizo.ui.chat.view

const val CONTENT_TYPE_AUDIO: Byte = 111
/**
 * Intent extra keys; sender and receiver must use the same strings.
 */
const val EXTRA_CHAT_GROUP_ID = "chat_group_id"
const val EXTRA_USER_LIST = "extra_user_list"
const val EXTRA_MESSAGE_GROUP = "extra_message_group"
const val EXTRA_ID_SINGLE = "extra_id_single"
const val EXTRA_USER_OR_GROUP = "extra_user_or_group"
const val IS_FROM_HANDLER = "is_from_handler"
const val SOS_MESSAGE = "S.O.S."
const val CCA_REQUEST_CODE = 8877
const val CCA_RESULT_CODE = 7788
