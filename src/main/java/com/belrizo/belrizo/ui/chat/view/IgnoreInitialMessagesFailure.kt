/*
 * A failure callback that does nothing, so initial-message load errors go unreported.
 */
package com.belrizo.belrizo.ui.chat.view

import com.belrizo.domain.usecases.base.Failure

internal object IgnoreInitialMessagesFailure : (Failure) -> Unit {
        override fun invoke(failure: Failure) {

        }
    }
