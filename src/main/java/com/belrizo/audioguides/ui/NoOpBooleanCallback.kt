package com.belrizo.audioguides.ui

// Dialog callback that ignores the chosen option
object NoOpBooleanCallback : Function1<Boolean, Unit> {
    /**
     * Used for the no-internet dialog, where the answer changes nothing.
     */
    override fun invoke(value: Boolean) {
    }
}
