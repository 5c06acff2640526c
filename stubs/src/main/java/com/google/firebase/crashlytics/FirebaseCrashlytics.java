// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: keeps the user id and custom keys in memory; nothing
// leaves the process.
package com.google.firebase.crashlytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;
    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private String userId;

    private FirebaseCrashlytics() {}

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public synchronized void setUserId(String id) { userId = id; }

    public synchronized void setCustomKey(String key, String value) { customKeys.put(key, value); }

    public synchronized String getUserId() { return userId; }

    /** The custom keys set so far (a copy). */
    public synchronized Map<String, String> getCustomKeys() { return new LinkedHashMap<>(customKeys); }
}
