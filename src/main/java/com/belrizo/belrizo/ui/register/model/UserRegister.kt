package com.belrizo.belrizo.ui.register.model

import android.util.Patterns
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Minimum age, in years, to sign up.
 */
private const val MINIMUM_AGE = 18

/**
 * The sign-up form. dob is "yyyy-MM-dd", as RegisterViewModel stores it.
 */
data class UserRegister(var name: String?, var email: String?, var password: String?, var dob: String) {

    fun isNameInvalid(): Boolean = name.isNullOrBlank()

    /**
     * True when the date of birth is less than MINIMUM_AGE years ago, or can't be read.
     */
    fun minorLaw(): Boolean {
        val birth = try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dob)
        } catch (e: ParseException) {
            null
        } ?: return true
        val limit = Calendar.getInstance().apply { add(Calendar.YEAR, -MINIMUM_AGE) }
        return birth.after(limit.time)
    }

    fun isEmailInvalid(): Boolean = !Patterns.EMAIL_ADDRESS.matcher(email.orEmpty()).matches()

    fun isShortEmail(): Boolean = email.orEmpty().length < 6

    /**
     * Despite the name, true means the password is too short (under 6 characters, Firebase's
     * minimum); the caller treats true as a failure.
     */
    fun isValidPassword(): Boolean = password.orEmpty().length < 6
}
