/*
 * Identifies an authenticated user by uid, with nullable name and token that default to empty
 * strings.
 */
package com.belrizo.domain.entities

data class AuthUser(val uid: String, val name: String? = "", val token: String? = "")
