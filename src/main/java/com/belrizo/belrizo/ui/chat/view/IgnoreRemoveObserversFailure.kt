/*
 * A failure callback that does nothing, so observer-removal errors are never shown.
 */
package com.belrizo.belrizo.ui.chat.view

import com.belrizo.domain.usecases.base.Failure

internal object IgnoreRemoveObserversFailure : (Failure) -> Unit {
        override fun invoke(failure: Failure) {

        }
    }
