// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain Service base whose callbacks do nothing
// until a subclass overrides them. Started by CloudMessagingServer with a push's intent, it hands the push to
// onMessageReceived as a RemoteMessage read from the intent's extras, or a new token to onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {}

    public void onNewToken(String token) {}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (CloudMessagingServer.ACTION_NEW_TOKEN.equals(intent.getAction())) onNewToken(intent.getStringExtra("token"));
        else onMessageReceived(new RemoteMessage(intent.getExtras() != null ? intent.getExtras() : new Bundle()));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
