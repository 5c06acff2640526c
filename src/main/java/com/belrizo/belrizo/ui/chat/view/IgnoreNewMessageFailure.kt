/*
 * A failure callback that does nothing, so new-message errors are dropped silently.
 */
package com.belrizo.belrizo.ui.chat.view

import com.belrizo.domain.usecases.base.Failure

internal object IgnoreNewMessageFailure : (Failure) -> Unit {
        override fun invoke(failure: Failure) {

        }
    }
