package com.belrizo.belrizo.ui.chat.view

/**
 * No-op callback for setUI, so nothing happens on the create-chat hook.
 */
internal object ChatConversationActivityOnCreate7StringHandler : (String) -> Unit {
        override fun invoke(value: String) {

        }
    }
