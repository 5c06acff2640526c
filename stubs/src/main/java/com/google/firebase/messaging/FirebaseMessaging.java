// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: no FCM servers here. Keeps the topics this device is
// subscribed to (subscribe/unsubscribe complete their Task at once) and a token made on this device (random, kept
// for the life of the process), handed to the manifest's messaging service's onNewToken when it is made.
package com.google.firebase.messaging;

import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());
    private String token;

    private FirebaseMessaging() {}

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            byte[] b = new byte[24];
            new SecureRandom().nextBytes(b);
            StringBuilder s = new StringBuilder();
            for (byte x : b) s.append(String.format("%02x", x));
            token = s.toString();
            CloudMessagingServer.deliver(new Intent(CloudMessagingServer.ACTION_NEW_TOKEN).putExtra("token", token));
        }
        return Tasks.forResult(token);
    }

    /** The topics this device is subscribed to now (a copy). */
    public Set<String> getSubscribedTopics() {
        synchronized (topics) { return new LinkedHashSet<>(topics); }
    }
}
