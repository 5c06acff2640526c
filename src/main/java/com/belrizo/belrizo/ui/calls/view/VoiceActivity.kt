package com.belrizo.belrizo.ui.calls.view

/**
 * Intent extra key holding the call target.
 */
public const val CALL_TO = "call_to"

/**
 * Intent extra key marking a broadcast call.
 */
public const val IS_BROADCAST = "is_broadcast"
