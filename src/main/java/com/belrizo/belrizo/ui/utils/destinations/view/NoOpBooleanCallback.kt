/*
 * Callback that ignores the Boolean it receives, for callers needing no result.
 */
package com.belrizo.belrizo.ui.utils.destinations.view

internal object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
