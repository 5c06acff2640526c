package com.belrizo.belrizo

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app's start under Robolectric, as Android does it: AppCore from the manifest, then the
 * MAIN/LAUNCHER activity; prints the screen it lands on. Run by the README's start command, not by
 * the test run.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val context: Context = ApplicationProvider.getApplicationContext()
        createContentProviders()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val launcherName = context.packageManager.resolveActivity(launch, 0)!!.activityInfo.name
        val launcher = open(launcherName, launch)
        println("Application: ${context.javaClass.name}; launcher: $launcherName")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next = shadowOf(launcher).nextStartedActivity
        if (next == null) {
            println("Landed on: $launcherName")
        } else {
            val landed = open(next.component!!.className, next)
            println("Landed on: ${landed.javaClass.name}")
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(name: String, intent: android.content.Intent): Activity =
        Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
}
