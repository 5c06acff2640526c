/*
 * A String callback that does nothing, passed where no create-chat step should run.
 */
package com.belrizo.belrizo.ui.chat.view

internal object NoCreateChatAction : (String) -> Unit {
        override fun invoke(value: String) {

        }
    }
