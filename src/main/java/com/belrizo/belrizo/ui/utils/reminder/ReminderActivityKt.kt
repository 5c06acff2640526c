/*
 * Shared constants; REMINDER is the extra key that carries the chosen reminder type.
 */
package com.belrizo.belrizo.ui.utils.reminder

const val REMINDER_RESULT: Int = 3000
const val REMINDER = "reminder"
