/*
 * Converts stored date values to Date and shifts instants by minutes, including the 15-minute
 * window behind the trip timing checks.
 */
package com.belrizo.domain.common

import com.google.firebase.Timestamp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Accepts Date, Firestore Timestamp, or epoch milliseconds as Long or Double (truncated); anything
 * else, null included, gives null.
 */
fun toDateBelriZo(value: Any?): Date? {
    return when (value) {
        is Date -> value
        is Timestamp -> value.toDate()
        is Long -> Date(value)
        is Double -> Date(value.toLong())
        else -> null
    }
}

@JvmName("anyToDateBelriZo")
fun Any?.toDateBelriZo(): Date? = toDateBelriZo(this)

fun Date.withTimeZone(timeZone: TimeZone?): Date {
    // Formats the instant as wall-clock text in the given zone, then parses it in the default
    // zone, dropping seconds; a failed parse gives now.
    val formatter = SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.getDefault())
    formatter.timeZone = timeZone ?: TimeZone.getDefault()
    val destFormatDate = formatter.format(this)
    return SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.getDefault()).parse(destFormatDate) ?: Date()
}
fun Date.addMinutes(addTime: Long?): Date {
    // Null adds one minute.
    return Date(this.time + ((addTime ?: 1) * 60000))
}

@JvmName("addMinutesTo")
fun addMinutes(date: Date, addTime: Long?): Date = date.addMinutes(addTime)

fun Date.reduceMinutes(addTime: Long): Date {
    return Date(this.time - ((addTime) * 60000))
}

fun Date.atTime(): Boolean {
    return Date().before(this)
}

fun Date.isLater(): Boolean {
    return Date().after(this.reduceMinutes(15))
}
