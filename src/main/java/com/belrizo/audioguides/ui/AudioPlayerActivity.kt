package com.belrizo.audioguides.ui

/**
 * Shared key: use this constant rather than retyping the literal.
 */
public const val IS_FROM_AGA = "ifaga"
