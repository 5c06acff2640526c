package com.belrizo.belrizo

import android.app.Activity
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Android creates the manifest's content providers before any activity; Robolectric leaves that to
 * the tests.
 */
@Suppress("UNCHECKED_CAST")
fun createContentProviders() {
    val context: Context = ApplicationProvider.getApplicationContext()
    val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
    context.packageManager.getPackageInfo(context.packageName, flags).providers?.forEach {
        Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Runs the main looper, its clock moved on by [step] each time, until [done] holds: work handed to
 * background threads (use cases, uploads) comes back to it. False when [done] never held.
 */
fun idleUntil(step: Duration = Duration.ZERO, done: () -> Boolean): Boolean {
    repeat(1500) {
        shadowOf(Looper.getMainLooper()).idleFor(step)
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}

/** The next screen [activity] started, passing over intents that name no screen. */
fun nextScreen(activity: Activity): Intent? {
    while (true) {
        val intent = shadowOf(activity).nextStartedActivity ?: return null
        if (intent.component != null) return intent
    }
}

/** The Realtime Database's value at [path], read once. */
fun node(path: String): Any? {
    var value: Any? = null
    FirebaseDatabase.getInstance().reference.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
        override fun onCancelled(error: DatabaseError) {}
    })
    idle()
    return value
}
