/*
 * Starts an activity with optional extras from a NotificationView, using the view's own context.
 */
package com.belrizo.belrizo.extension

import android.content.Intent
import android.os.Bundle
import com.belrizo.belrizo.widget.NotificationView

fun NotificationView.goIntent(clazz: Class<*>, extras: Bundle = Bundle()) {
    val intent = Intent(this.context, clazz)
    intent.putExtras(extras)
    this.context.startActivity(intent)
}
