/*
 * Stores Dates in a Parcel as epoch millis, with -1 for null; a -1 reads back as the current time,
 * not null.
 */
package com.belrizo.belrizo.extension

import android.os.Parcel
import java.util.Date

fun Parcel.writeDate(date: Date?) {
    writeLong(date?.time ?: -1L)
}

fun Parcel.readDate() = readLong().let { if (it != -1L) Date(it) else Date() }
