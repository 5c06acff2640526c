package com.belrizo.belrizo.extension

import android.os.Bundle
import android.view.View

/**
 * Opens the screen from a view's context, as the click handlers of rows and view models do.
 */
fun View.goIntent(clazz: Class<*>, extras: Bundle = Bundle()) = context.goIntent(clazz, extras)
