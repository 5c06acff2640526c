// Stand-in for Firebase Instance ID's FirebaseInstanceId: answers at once with this device's token, the one the
// FirebaseMessaging stand-in made.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {}

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(FirebaseMessaging.getInstance().getToken().getResult()));
    }
}
