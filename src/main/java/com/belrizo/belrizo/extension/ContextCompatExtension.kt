/*
 * Helpers on any Context that check a set of permissions or start an activity.
 */
package com.belrizo.belrizo.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat

fun Context.checkPermissions(permissions: Array<String>): Boolean {
    // Returns false at the first permission that is not granted, and an empty array yields true.
    permissions.forEach {
        if (ActivityCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) return false
    }
    return true
}

fun Context.goIntent(clazz: Class<*>, extras: Bundle = Bundle(), finish: Boolean = false) {
    val intent = Intent(this, clazz)
    intent.putExtras(extras)
    if (finish) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    startActivity(intent)
    // finish = true requires this Context to be an Activity; otherwise the cast throws.
    if (finish) {
        (this as Activity).finish()
    }
}
