/*
 * Holds login credentials and checks them: the email against Android's email pattern, and the
 * password for fewer than five characters.
 */
package com.belrizo.domain.entities

import android.util.Patterns

data class UserLogin(var email: String, var password: String) {
    var name: String? = ""
    fun isEmailInvalid(): Boolean {
        return !Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun isPasswordLessThan5(): Boolean {
        return password.length < 5
    }
}
