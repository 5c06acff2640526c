package com.belrizo.belrizo.ui.login.viewmodel

/**
 * Top-level constant, so any file can use it without a LoginViewModel instance.
 */
const val NEW_USER = "new_user"
