/*
 * Intent extra keys that AttendersActivity reads and writes, plus the ATTENDANCE_RESULT integer.
 */
@file:JvmName("AttendersActivityKt")

package com.belrizo.belrizo.ui.utils.attenders

const val ACTUAL_PRIVACY = "actual_privacy"
const val ACTUAL_INVITED_USERS = "actual_invited_users"
const val INVITED_USERS = "invited_users"
const val ATTENDANCE = "attendance"
const val ATTENDANCE_RESULT = 3001
