/*
 * A failure callback that does nothing, so message-change errors are dropped silently.
 */
package com.belrizo.belrizo.ui.chat.view

import com.belrizo.domain.usecases.base.Failure

internal object IgnoreMessageChangeFailure : (Failure) -> Unit {
        override fun invoke(failure: Failure) {

        }
    }
