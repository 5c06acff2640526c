package com.belrizo.belrizo

import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.model.Trip
import com.belrizo.belrizo.ui.feed.view.FeedDetailActivity
import com.belrizo.belrizo.ui.home.view.HomeActivity
import com.belrizo.belrizo.ui.utils.notificationcenter.NotificationCenterActivity
import com.belrizo.belrizo.utils.CommonUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.CloudMessagingServer
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date

/** Jobs K1, K2: a push shows its banner, whose tap opens the post; the notification centre lists pushes and marks them seen. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val auth = FirebaseAuth.getInstance()
    private val firestore = FirebaseFirestore.getInstance()
    private val day = 24 * 3600 * 1000L

    @Before
    fun freshProcess() {
        UserHelper.appIntroductionDone = true
        context.getSharedPreferences("com.belrizo.belrizo.notifications", 0).edit().clear().commit()
        // ProcessLifecycleOwner lives for the whole test JVM: its count of started activities starts over, as in a new process.
        val owner = ProcessLifecycleOwner.get()
        mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        @Suppress("UNCHECKED_CAST")
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
            .providers?.forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
    }

    @After
    fun tearDown() {
        auth.signOut()
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A signed-in member of a trip running now, as joining leaves it; the backend sends the trip's pushes to its topic. */
    private fun member(email: String, tripId: String): String {
        auth.createUserWithEmailAndPassword(email, "secret1")
        idle()
        val uid = auth.currentUser!!.uid
        UserHelper.uid = uid
        FirebaseDatabase.getInstance().reference.child("users/$uid").setValue(mapOf("name" to "Nora", "email" to email))
        firestore.collection("groups").document(tripId).set(hashMapOf(
            "name" to "Trip $tripId", "privacy" to "public", "company" to "", "status" to "active",
            "start_date" to Date(Date().time - day), "end_date" to Date(Date().time + day),
            "user_ids" to hashMapOf(uid to false), "removed_users" to HashMap<String, Boolean>()))
        idle()
        UserHelper.tripId = tripId
        UserHelper.tripData = firestore.collection("groups").document(tripId).get().result!!.toObject(Trip::class.java)!!.apply { trip_id = tripId }
        FirebaseMessaging.getInstance().subscribeToTopic(tripId)
        return uid
    }

    /** A post by another traveller, as NewPostActivity writes it. */
    private fun post(tripId: String, id: String, text: String) {
        firestore.collection("groups/$tripId/feed").document(id).set(hashMapOf(
            "text" to text, "comments" to 0, "date" to Date(), "modified" to Date(), "deleted" to false,
            "sender_id" to "someone-else", "files" to HashMap<String, String>(), "files_path" to HashMap<String, String>()))
        idle()
    }

    private fun push(tripId: String, key: String, id: String, bodyKey: String) = CloudMessagingServer.send("/topics/$tripId",
        mapOf(key to id, "sender_id" to "someone-else"),
        mapOf("title_loc_key" to "notification_title_feed", "body_loc_key" to bodyKey, "body_loc_args" to "[\"x\"]"))

    private fun openHome(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return home
    }

    @Test
    fun aPushedPostShowsItsBannerWhoseTapOpensThePost() {
        member("k1@example.com", "trip-k1")
        val home = openHome()

        post("trip-k1", "post-k1", "Dinner at eight")
        assertTrue(push("trip-k1", "post_id", "post-k1", "notification_feed_post_new"))
        idle()

        val banner = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertEquals(String.format(context.getString(R.string.notification_feed_post_new), "Dinner at eight"),
            banner.findViewById<TextView>(R.id.labelNotificationDescription).text.toString())
        banner.performClick()
        val opened = generateSequence { shadowOf(home).nextStartedActivity }.first { it.component != null }
        assertEquals(FeedDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("post-k1", opened.getStringExtra("extra_feed_data"))
        assertEquals("post-k1", CommonUtils.getNotificationList().single().extraData["post_id"])
    }

    @Test
    fun theCentreListsPushesAndMarksThemSeen() {
        member("k2@example.com", "trip-k2")
        openHome()
        post("trip-k2", "post-k2", "Bus leaves at nine")
        push("trip-k2", "post_id", "post-k2", "notification_feed_post_new")
        // A poll deleted since it was notified is no longer in the feed.
        push("trip-k2", "poll_id", "deleted-poll", "notification_feed_poll_new")
        idle()

        val centre = Robolectric.buildActivity(NotificationCenterActivity::class.java).setup().get()
        val list = centre.findViewById<RecyclerView>(R.id.rvNotifications)
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        val texts = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.labelNotificationDescription)?.text?.toString() }
        assertTrue(texts.contains(String.format(context.getString(R.string.notification_feed_post_new), "Bus leaves at nine")))
        assertTrue(texts.contains(String.format(context.getString(R.string.notification_feed_poll_new), "")))
        assertFalse(CommonUtils.getNotificationList().any { it.seen })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(2, CommonUtils.getNotificationList().count { it.seen })
    }
}
