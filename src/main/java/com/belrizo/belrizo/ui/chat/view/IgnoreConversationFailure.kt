/*
 * A failure callback that does nothing, so conversation errors are dropped silently.
 */
package com.belrizo.belrizo.ui.chat.view

import com.belrizo.domain.usecases.base.Failure

internal object IgnoreConversationFailure : (Failure) -> Unit {
        override fun invoke(failure: Failure) {

        }
    }
