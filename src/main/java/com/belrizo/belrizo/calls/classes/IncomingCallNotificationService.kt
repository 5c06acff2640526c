/*
 * Turns call-invite intents into notifications and activity launches. Every start goes through
 * onStartCommand, which reads the intent's action plus the INCOMING_CALL_INVITE and
 * INCOMING_CALL_NOTIFICATION_ID extras and sends it to accept, reject, call-back, cancel or
 * incoming-call handling. On API 26+ an incoming call first puts the service in the foreground
 * with a notification whose Decline and Answer buttons are PendingIntents that start this same
 * service again with ACTION_REJECT or ACTION_ACCEPT. Those two paths and cancellation call
 * endForeground to take that notification down. A cancelled call posts a missed-call notification
 * whose call-back button also targets this service, and ACTION_CALL_BACK clears it before opening
 * VoiceActivity.
 */
package com.belrizo.belrizo.calls.classes

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.belrizo.belrizo.AppCore
import com.belrizo.belrizo.R
import com.belrizo.belrizo.ui.calls.view.AnswerActivity
import com.belrizo.belrizo.ui.calls.view.VoiceActivity
import com.twilio.voice.CallInvite
import com.twilio.voice.CancelledCallInvite

class IncomingCallNotificationService : Service() {

    private val TAG = "AnswerIncoming"

    /**
     * Fixed ID for the missed-call notification, so a newer missed call replaces the older one and
     * removeMissedCallNotification can cancel it; the incoming-call foreground notification uses
     * the per-call ID instead.
     */
    private val NOTIFICATION_ID = 782_346

    /**
     * Returning null refuses binding, so the service is reached through start intents such as the
     * notification PendingIntents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand")
        // An intent with no action is ignored, and the service still returns START_NOT_STICKY.
        intent.action?.let { action ->
            Log.d(TAG, intent.action.toString())
            // Both extras are read for every action. The ID defaults to 0 when absent, and the
            // accept, reject and incoming branches do nothing when the invite is null.
            val callInvite: CallInvite? = intent.getParcelableExtra("INCOMING_CALL_INVITE")
            val notificationId = intent.getIntExtra("INCOMING_CALL_NOTIFICATION_ID", 0)

            when (action) {
                "ACTION_ACCEPT" -> {
                    callInvite?.let { accept(callInvite, notificationId) }
                }
                "ACTION_REJECT" -> {
                    callInvite?.let { reject(callInvite) }
                }
                "ACTION_CALL_BACK" -> {
                    // Call-back needs a call_to string extra; without it this branch does nothing.
                    intent.extras?.getString("call_to")?.let {
                        val answer = Intent(this, VoiceActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            putExtra("call_to", it)
                        }
                        // The missed-call notification is removed before VoiceActivity opens, so
                        // it does not stay behind after the user calls back.
                        removeMissedCallNotification()
                        startActivity(answer)
                    }
                }
                "ACTION_CANCEL_CALL" -> handleCancelledCall(intent)
                "ACTION_INCOMING_CALL" -> {
                    callInvite?.let { handleIncomingCall(callInvite, notificationId) }
                }
                else -> {}
            }
        }
        // With START_NOT_STICKY the system does not recreate the service after its process is
        // killed unless start intents are pending, so onStartCommand is not called again with a
        // null intent.
        return START_NOT_STICKY
    }

    /*
     * Build a notification.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotification(
        callInvite: CallInvite,
        notificationId: Int,
        channelImportance: Int): Notification {
        // This intent is both the content intent and the full-screen intent. It opens
        // AnswerActivity with the invite, the notification ID, the caller ID and the broadcaster.
        val intent = Intent(this, AnswerActivity::class.java)
        // Strips the client: prefix from the caller identity, so client:chat_42 becomes chat_42. A
        // missing broadcaster custom parameter becomes an empty string.
        val from = callInvite.from?.replace("client:","")
        val broadcaster = callInvite.customParameters["broadcaster"] ?: ""

        intent.action = "ACTION_INCOMING_CALL_NOTIFICATION"
        intent.putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)
        intent.putExtra("INCOMING_CALL_INVITE", callInvite)
        intent.putExtra("CALL_ID", from)
        intent.putExtra("broadcaster_id", broadcaster)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // The notification ID is used as the request code, so different calls get separate
        // PendingIntents, and FLAG_UPDATE_CURRENT refreshes the extras when the same ID repeats.
        val pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        Log.d(TAG,"Create Notification")

        val extras = Bundle()
        extras.putString("CALL_SID", callInvite.callSid)
        // Looks up a display name in the calls preferences under the identity with chat_ removed,
        // so chat_42 is looked up under key 42.
        var caller = AppCore.getInstance().getSharedPreferences("com.belrizo.belrizo.calls", Context.MODE_PRIVATE).getString(from?.replace("chat_",""), "") ?: ""
        // When nothing is stored, the name falls back to Unknown group for chat_ identities and
        // Unknown for all others.
        if (caller.isEmpty()) { caller = if (from?.contains("chat_") == true) "Unknown group" else "Unknown"}

        val notificationText = "Incoming call from: " + caller + "."

        // API 26+ requires a channel, so one is created and passed to buildNotification, which
        // adds Answer and Decline actions. Older versions get a plain notification without those
        // buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return buildNotification(
                notificationText,
                pendingIntent,
                extras,
                callInvite,
                notificationId,
                createChannel(channelImportance)
            )
        } else {
            // This builder takes no channel. Tapping the notification opens AnswerActivity and
            // auto-cancels the notification.
            return NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_call_end_white_24dp)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notificationText)
                .setAutoCancel(true)
                .setExtras(extras)
                .setContentIntent(pendingIntent)
                .setColor(Color.rgb(214, 10, 37)).build()
        }
    }

    /**
     * Builds the O+ incoming-call notification on the given channel. Both action buttons start
     * this service again, carrying the same invite and notification ID.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun buildNotification(
        text: String,
        pendingIntent: PendingIntent,
        extras: Bundle,
        callInvite: CallInvite,
        notificationId: Int,
        channelId: String): Notification {
        Log.d(TAG,"Building notification")

        val intent = Intent(applicationContext, IncomingCallNotificationService::class.java).apply {
            action = "ACTION_REJECT"
            putExtra("INCOMING_CALL_INVITE", callInvite)
            putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)
        }

        // Reject and accept share the notification ID as request code but differ by action, so
        // they stay separate PendingIntents. FLAG_UPDATE_CURRENT replaces their extras only for
        // the same call.
        val rejectIntent = PendingIntent.getService(applicationContext, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val intent2 = Intent(applicationContext, IncomingCallNotificationService::class.java).apply {
            action = "ACTION_ACCEPT"
            putExtra("INCOMING_CALL_INVITE", callInvite)
            putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)
        }
        val acceptIntent = PendingIntent.getService(applicationContext, notificationId, intent2, PendingIntent.FLAG_UPDATE_CURRENT)

        // CATEGORY_CALL together with a full-screen intent lets the system show AnswerActivity
        // directly when it allows this. The extras carry CALL_SID.
        val notificationBuilder = Notification.Builder(applicationContext, channelId)
            .setSmallIcon(R.drawable.ic_call_end_white_24dp)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(text)
            .setCategory(Notification.CATEGORY_CALL)
            .setFullScreenIntent(pendingIntent, true)
            .setExtras(extras)
            .setAutoCancel(true)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .addAction(android.R.drawable.ic_menu_delete, getString(R.string.decline), rejectIntent)
            .addAction(android.R.drawable.ic_menu_call, getString(R.string.answer), acceptIntent)
            .setFullScreenIntent(pendingIntent, true)

        return notificationBuilder.build()
    }

    /**
     * Returns the ID of the channel to use. Any importance other than IMPORTANCE_LOW gives the
     * high-importance channel. Calling createNotificationChannel again for an existing ID does not
     * change its importance, so these settings take effect only when the channel is first created.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel(channelImportance: Int): String {
        Log.d(TAG, "creating channel!")

        var callInviteChannelId: String = "notification-channel-high-importance"
        var callInviteChannelName: String = "Primary Voice Channel"
        var notificationChannel: NotificationChannel =
            NotificationChannel(callInviteChannelId, callInviteChannelName, NotificationManager.IMPORTANCE_HIGH)

        if (channelImportance == NotificationManager.IMPORTANCE_LOW) {
            Log.d(TAG, "channel is low importance")
            callInviteChannelId = "notification-channel-low-importance"
            callInviteChannelName = "Primary Voice Channel"
            notificationChannel =
                NotificationChannel(callInviteChannelId, callInviteChannelName, NotificationManager.IMPORTANCE_LOW)
        }

        notificationChannel.lightColor = Color.MAGENTA
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(notificationChannel)
        return callInviteChannelId
    }

    /*
     * Accept an incoming Call
     */
    private fun accept(callInvite: CallInvite, notificationId: Int) {
        // The foreground incoming-call notification is removed first. VoiceActivity is then
        // started with the invite and ACTION_ACCEPT to take the call.
        endForeground()
        val activityIntent = Intent(this, VoiceActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("INCOMING_CALL_INVITE", callInvite)
            putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)

            val from = callInvite.from?.replace("client:","")
            val broadcaster = callInvite.customParameters["broadcaster"] ?: ""

            putExtra("CALL_ID", from)
            putExtra("broadcaster_id", broadcaster)

            action = "ACTION_ACCEPT"
        }
        startActivity(activityIntent)

        // AnswerActivity is then sent ACTION_CANCEL_CALL. SINGLE_TOP delivers it to the existing
        // instance when that instance is on top.
        val i = Intent(this, AnswerActivity::class.java).apply {
            action = "ACTION_CANCEL_CALL"
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(i)
    }

    /*
     * Reject an incoming call
     */
    private fun reject(callInvite: CallInvite) {
        // Rejecting sends the same cancel intent to AnswerActivity, removes the foreground
        // notification, and then declines the invite through the Voice SDK.
        val i = Intent(this, AnswerActivity::class.java).apply {
            action = "ACTION_CANCEL_CALL"
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(i)

        endForeground()

        callInvite.reject(applicationContext)
    }

    /*
     * An incoming call was cancelled
     */
    private fun handleCancelledCall(intent: Intent) {
        val answer = Intent(this, AnswerActivity::class.java).apply {
            action = "ACTION_CANCEL_CALL"
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(answer)

        val cancelledCallInvite = intent.getParcelableExtra<CancelledCallInvite>("CANCELLED_CALL_INVITE")
        // Only a non-empty caller identity produces a missed-call notification. For example,
        // client:chat_42 becomes chat_42; it is shown with the name stored under 42, or Unknown
        // group, and 42 becomes the call-back target.
        cancelledCallInvite?.from?.replace("client:","")?.takeIf { it.isNotEmpty() }?.let {
            val preferences = AppCore.getInstance().getSharedPreferences("com.belrizo.belrizo.calls", Context.MODE_PRIVATE)
            val from = (if (it.contains("chat_")) {
                preferences.getString(it.replace("chat_",""), "Unknown group")
            } else {
                preferences.getString(it, "Unknown")
            }) ?: "Unknown"
            val callerId = if (it.contains("chat_")) {it.replace("chat_","")} else {it}
            buildNotification(from, callerId)
        }

        // The foreground notification is removed after the missed-call notification is posted.
        endForeground()

        // The same AnswerActivity intent is also sent as a local broadcast for in-app receivers.
        LocalBroadcastManager.getInstance(this).sendBroadcast(answer)
    }

    /**
     * Posts the missed-call notification under NOTIFICATION_ID, replacing any earlier one. On O+
     * it uses the high-importance channel.
     */
    private fun buildNotification(user: String, userId: String) {
        val bm = BitmapFactory.decodeResource(resources, R.drawable.other)
        val notification =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCompat.Builder(this, createChannel(NotificationManager.IMPORTANCE_HIGH))
                    .setShowWhen(false)
                    .setColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
                    .setLargeIcon(bm)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSmallIcon(R.drawable.ic_loop_logo)
                    .setContentTitle(String.format(getString(R.string.missed_call), user))
                    .addAction(R.drawable.ic_phone, getString(R.string.label_call_back), handleCallBack(userId))
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .build()
            } else {
                NotificationCompat.Builder(this)
                    .setShowWhen(false)
                    .setColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
                    .setLargeIcon(bm)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSmallIcon(R.drawable.ic_loop_logo)
                    .setContentTitle(String.format(getString(R.string.missed_call), user))
                    .addAction(R.drawable.ic_phone, getString(R.string.label_call_back), handleCallBack(userId))
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .build()
            }
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, notification)
    }

    /**
     * Cancels only the fixed missed-call ID; incoming-call notifications posted under per-call IDs
     * are not affected.
     */
    private fun removeMissedCallNotification() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)
    }

    /**
     * Builds the call-back PendingIntent, which starts this service with ACTION_CALL_BACK and
     * call_to. Every call-back uses request code 0, so with FLAG_UPDATE_CURRENT the latest userId
     * replaces the extras of any earlier call-back.
     */
    private fun handleCallBack(userId: String): PendingIntent {
        val intent = Intent(this, IncomingCallNotificationService::class.java)
        intent.putExtra("call_to", userId)
        intent.action = "ACTION_CALL_BACK"
        sendBroadcast(intent)
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /*
     * Handle incoming calls
     */
    private fun handleIncomingCall(callInvite: CallInvite, notificationId: Int) {
        // The service enters the foreground only on O+. Older versions show no notification here
        // and only try to launch the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setCallInProgressNotification(callInvite, notificationId)
        }
        sendCallInviteToActivity(callInvite, notificationId)
    }

    /**
     * Passing true also removes the foreground notification.
     */
    private fun endForeground() {
        stopForeground(true)
        Log.d(TAG,"Stop foreground")
    }

    /*
     * Send the CallInvite to the AnswerActivity
     */
    private fun sendCallInviteToActivity(callInvite: CallInvite, notificationId: Int) {
        Log.d(TAG,"sendCallInviteToActivity")
        // Android 10+ restricts starting activities from the background. When the app is not
        // visible this returns early, and the full-screen notification intent is left to bring up
        // AnswerActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isAppVisible()) {
            return
        }
        Log.d(TAG, "actially sending CallInviteToActivity")

        val intent = Intent(this, AnswerActivity::class.java).apply {
            action = "ACTION_INCOMING_CALL"
            putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)
            putExtra("INCOMING_CALL_INVITE", callInvite)

            val from = callInvite.from?.replace("client:","")
            val broadcaster = callInvite.customParameters["broadcaster"] ?: ""

            putExtra("CALL_ID", from)
            putExtra("broadcaster_id", broadcaster)

            // NEW_TASK is required to start an activity from a service. CLEAR_TOP brings an
            // existing AnswerActivity to the top instead of stacking another one.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        startActivity(intent)
    }

    /*
     * Create a foreground notification with the call in progress
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun setCallInProgressNotification(callInvite: CallInvite, notificationId: Int) {
        // A visible app gets the low-importance channel, while AnswerActivity is started directly.
        // In the background the high-importance channel is used, so the full-screen call
        // notification can be shown.
        if (isAppVisible()) {
            Log.i(TAG, "setCallInProgressNotification - app is visible.")
            startForeground(notificationId, createNotification(callInvite, notificationId, NotificationManager.IMPORTANCE_LOW))
        } else {
            Log.i(TAG, "setCallInProgressNotification - app is NOT visible.")
            startForeground(notificationId, createNotification(callInvite, notificationId, NotificationManager.IMPORTANCE_HIGH))
        }
    }

    /*
     * Check if the app is in the foreground
     */
    private fun isAppVisible() =
        ProcessLifecycleOwner.get()
            .lifecycle
            .currentState
            .isAtLeast(Lifecycle.State.STARTED)
}
