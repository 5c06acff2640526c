// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain Service base whose callbacks do nothing
// until a subclass overrides them. Started by CloudMessagingServer with a push's intent, it does with the push what
// Firebase Messaging does on a device: while the app is in the background (no activity of the process started, as
// ProcessLifecycleOwner tells, which the app's own isAppVisible() reads too), a push with a notification block is
// posted to the tray (title and body, or their loc keys resolved from the app's strings with their args; the app's
// icon; a channel made if missing), and its tap opens the launcher activity with the push's data as extras; every
// other push (in the foreground, or data only) goes to onMessageReceived as a RemoteMessage read from the intent's
// extras; a new token goes to onNewToken.
package com.google.firebase.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    private static final String CHANNEL = "firebase_messaging", TAG = "FirebaseMessaging";
    private static int shown;

    public void onMessageReceived(RemoteMessage remoteMessage) {}

    public void onNewToken(String token) {}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (CloudMessagingServer.ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
            return START_NOT_STICKY;
        }
        RemoteMessage message = new RemoteMessage(intent.getExtras() != null ? intent.getExtras() : new Bundle());
        boolean foreground = ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        if (message.getNotification() != null && !foreground) showInTray(message);
        else onMessageReceived(message);
        return START_NOT_STICKY;
    }

    /** Posts [message]'s notification block to the tray; a tap opens the launcher activity with its data as extras. */
    private void showInTray(RemoteMessage message) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager.getNotificationChannel(CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        for (Map.Entry<String, String> e : message.getData().entrySet()) open.putExtra(e.getKey(), e.getValue());
        int id;
        synchronized (FirebaseMessagingService.class) { id = ++shown; }
        RemoteMessage.Notification n = message.getNotification();
        manager.notify(TAG, id, new Notification.Builder(this, CHANNEL)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(text(n.getTitle(), n.getTitleLocalizationKey(), n.getTitleLocalizationArgs()))
                .setContentText(text(n.getBody(), n.getBodyLocalizationKey(), n.getBodyLocalizationArgs()))
                .setContentIntent(PendingIntent.getActivity(this, id, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT))
                .setAutoCancel(true)
                .build());
    }

    /** [plain] if given, else the app's string named [key] formatted with [args]; null when neither is there. */
    private String text(String plain, String key, String[] args) {
        if (plain != null || key == null) return plain;
        int res = getResources().getIdentifier(key, "string", getPackageName());
        if (res == 0) return null;
        return args == null ? getString(res) : getString(res, (Object[]) args);
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
