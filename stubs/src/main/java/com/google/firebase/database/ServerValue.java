// Stand-in for the Firebase Realtime Database SDK's ServerValue (not served here): TIMESTAMP is replaced by the
// time of the write when it is stored.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
