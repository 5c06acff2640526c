/*
 * Broadcast receiver that either cancels a notification or shows one, based on the extras of the
 * incoming intent. onReceive reads the extras named by the companion keys. When IS_DELETE is
 * present, it cancels the notification with the given id. Otherwise, given a body, it either
 * rebroadcasts the intent inside the app package or calls showNotification. The rebroadcast
 * happens when the top task is HomeActivity and the body is a rate message. showNotification
 * builds a notification that opens LoginActivity with the same extras, creating the channel first
 * on Android O and later.
 */
package com.belrizo.belrizo.service

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.belrizo.belrizo.R
import com.belrizo.belrizo.helper.UserHelper
import com.belrizo.belrizo.ui.login.view.LoginActivity

private const val TAG = "INReceiver"

class ItineraryNotificationReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Channel id used for both the channel and the builder, so every notification posted here
         * goes to one channel.
         */
        const val CHANNEL_ID = "com.belrizo.notification"
        /**
         * Extra keys shared with whoever sends the intents to this receiver.
         */
        const val NOTIFICATION_ID = "notification_id"
        const val NOTIFICATION_TITLE = "notification_title"
        const val NOTIFICATION_BODY = "notification_body"
        const val NOTIFICATION_TYPE = "notification_type"
        const val ITINERARY_ID = "itinerary_id"
        const val IS_DELETE = "is_delete"
    }

    override fun onReceive(context: Context?, intent: Intent?) {

        val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        // With the app closed there is no task, and the notification is shown.
        val topActivity = "${am!!.getRunningTasks(1).firstOrNull()?.topActivity}"

        val notificationManager =
            context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A missing extra yields 0, so a delete intent without an id cancels notification 0. A
        // null intent yields null, and nothing is done in either branch.
        val notificationId = intent?.getIntExtra(NOTIFICATION_ID, 0)

        // Only the presence of IS_DELETE matters; its value is never read.
        if (intent != null && intent.hasExtra(IS_DELETE)) {
            notificationId?.let { id ->
                Log.d("NOTIF_DELETING_INSIDE", "Deleting: $notificationId")
                notificationManager.cancel(id)
                Log.d("NOTIF_DELETING_INSIDE", "Deleted?: $notificationId")
            }
        } else {
            val notificationTitle = intent?.getStringExtra(NOTIFICATION_TITLE)
            val notificationBody = intent?.getStringExtra(NOTIFICATION_BODY)
            notificationId?.let { id ->
                notificationBody?.let { body ->
                    Log.d(TAG, "Message data payload: $body")

                    // While HomeActivity is on top, rate messages are broadcast to it instead of shown as a notification.
                    if (topActivity.contains("HomeActivity") && body.contains("Rate Activity!")) {
                        Log.d(TAG, "IF HOMEACT or RATE")
                        // All original extras are copied onto an ACTION_MAIN intent limited to
                        // this app's package, so only the app's own receivers get it.
                        val dataIntent = Intent(Intent.ACTION_MAIN)
                        dataIntent.setPackage(context!!.packageName)
                        dataIntent.putExtras(intent)
                        context!!.sendBroadcast(dataIntent)
                    } else {
                        Log.d(TAG, "ELSE HOMEACT or RATE")
                        showNotification(
                                notificationManager,
                                context!!,
                                id,
                                notificationTitle,
                                body,
                                intent
                        )

                    }
                }
            }

        }

    }

    /**
     * The title may be null, which leaves the notification without a title; the body is always
     * non-null here.
     */
    private fun showNotification(
        notificationManager: NotificationManager,
        context: Context,
        notificationId: Int,
        title: String?,
        body: String,
        intent: Intent?
    ) {

        val notifyIntent = Intent(context, LoginActivity::class.java)
        // Extras are forwarded, so LoginActivity sees the same id, title and body keys.
        notifyIntent.putExtras(intent)
        // The request code is the notification id, so each id gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id.
        val pendingIntent = PendingIntent.getActivity(
                context,
                notificationId,
                notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notificationBuilder: NotificationCompat.Builder

        // Channels exist only from Android O, so on older versions the channel id passed to the
        // builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                    NotificationChannel(
                            CHANNEL_ID,
                            context.applicationInfo.loadLabel(context.packageManager),
                            NotificationManager.IMPORTANCE_HIGH
                    )
            channel.setShowBadge(true)
            // This runs on every notification. The channel is named after the app label.
            notificationManager.createNotificationChannel(channel)

            notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.ic_loop_logo
                    )
                )
                .setSmallIcon(R.drawable.ic_loop_logo)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setContentTitle(title)
                .setContentText(body)
                .setNumber(UserHelper.getNewMessagesCount())
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
        } else {
            // Same options as the branch above, without creating a channel.
            notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.ic_loop_logo
                    )
                )
                .setSmallIcon(R.drawable.ic_loop_logo)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setNumber(UserHelper.getNewMessagesCount())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
        }

        // Posting with an id already shown replaces that notification instead of adding a second
        // one.
        notificationManager.notify(notificationId, notificationBuilder.build())
    }
}
