/*
 * Fragment helpers that start activities from the fragment's context, show a short toast, or pop
 * the back stack.
 */
package com.belrizo.belrizo.extension

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

fun Fragment.goIntent(clazz: Class<*>, extras: Bundle) {
    val intent = Intent(this.context, clazz)
    intent.putExtras(extras)
    this.startActivity(intent)
}

/**
 * A call that passes just clazz and extras resolves to the overload above, so this one is picked
 * only when extras is omitted or finish is given.
 */
fun Fragment.goIntent(clazz: Class<*>, extras: Bundle = Bundle(), finish: Boolean = false) {
    val intent = Intent(this.context, clazz)
    intent.putExtras(extras)
    this.startActivity(intent)
    // finish = true assumes the host context is an Activity; otherwise the cast throws.
    if (finish) (this.context as Activity).finish()
}

fun Fragment.toast(@StringRes resource: Int) {
    Toast.makeText(this.context, this.getString(resource), Toast.LENGTH_SHORT).show()
}

fun Fragment.finish() {
    // Pops the top entry of the manager holding this fragment, and does nothing once the fragment
    // is detached and the manager is null.
    this.fragmentManager?.popBackStack()
}
