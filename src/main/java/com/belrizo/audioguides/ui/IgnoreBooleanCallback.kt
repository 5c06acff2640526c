/*
 * A (Boolean) -> Unit callback that ignores its argument.
 */
package com.belrizo.audioguides.ui

internal object IgnoreBooleanCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
