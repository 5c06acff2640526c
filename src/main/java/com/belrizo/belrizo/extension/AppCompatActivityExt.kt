/*
 * Activity helpers that either start another activity or push a fragment onto the back stack.
 */
package com.belrizo.belrizo.extension

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Go to Intent
 */
fun AppCompatActivity.goIntent(clazz: Class<*>, clearTask: Boolean = false) {
    val intent = Intent(this, clazz)
    // clearTask only adds FLAG_ACTIVITY_CLEAR_TOP, and the current activity is finished whatever
    // its value.
    if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    startActivity(intent)
    finish()
}

/**
 * Go to Intent with Bundle
 */
fun AppCompatActivity.goIntent(clazz: Class<*>, extras: Bundle, finish: Boolean = false) {
    val intent = Intent(this, clazz)
    intent.putExtras(extras)
    startActivity(intent)
    // Unlike the overload above, this one keeps the current activity unless finish is true.
    if (finish) finish()
}

fun AppCompatActivity.addFragment(frameResource: Int, fragment: Fragment) {
    // Because the replace is added to the back stack, Back brings the previous fragment back.
    supportFragmentManager.beginTransaction().replace(frameResource, fragment).addToBackStack(null).commit()
}
