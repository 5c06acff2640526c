// Stand-in for Firebase Cloud Messaging's servers, the side a backend sends a push through: a message addressed to
// this device's token or to a topic it is subscribed to is delivered as Android would, to the service the manifest
// declares for com.google.firebase.MESSAGING_EVENT (created, started with the push's intent, then destroyed), on the
// calling thread. A message to another token or topic reaches no one.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import java.lang.reflect.Method;
import java.util.Map;

public final class CloudMessagingServer {
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private CloudMessagingServer() {}

    /**
     * Sends a push as a backend does: [to] is a device token or "/topics/name"; [data] its data entries;
     * [notification] its notification block (title, body, title_loc_key, body_loc_key, and title_loc_args /
     * body_loc_args as JSON arrays), or null. Returns whether this device received it.
     */
    public static boolean send(String to, Map<String, String> data, Map<String, String> notification) {
        FirebaseMessaging device = FirebaseMessaging.getInstance();
        boolean topic = to.startsWith("/topics/");
        if (topic ? !device.getSubscribedTopics().contains(to.substring(8)) : !to.equals(device.getToken().getResult())) {
            return false;
        }
        Bundle extras = new Bundle();
        extras.putString("from", topic ? to : "backend");
        if (data != null) for (Map.Entry<String, String> e : data.entrySet()) extras.putString(e.getKey(), e.getValue());
        if (notification != null) {
            for (Map.Entry<String, String> e : notification.entrySet()) extras.putString("gcm.notification." + e.getKey(), e.getValue());
        }
        return deliver(new Intent(ACTION_RECEIVE).putExtras(extras));
    }

    /** Starts the manifest's messaging service with [intent] as Android does; false when there is none. */
    static boolean deliver(Intent intent) {
        Context app = appContext();
        if (app == null) return false;
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(event, 0);
        if (info == null) return false;
        try {
            Service service = (Service) Class.forName(info.serviceInfo.name).getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, app);
            service.onCreate();
            service.onStartCommand(intent.setClassName(app, info.serviceInfo.name), 0, 1);
            service.onDestroy();
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("messaging service " + info.serviceInfo.name + " could not start", e);
        }
    }

    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
