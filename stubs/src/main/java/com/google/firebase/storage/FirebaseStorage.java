// Stand-in for Firebase Storage's FirebaseStorage (not served here): the entry point to one in-memory bucket
// (path -> bytes) shared by the whole process.
package com.google.firebase.storage;

import android.content.Context;
import androidx.annotation.NonNull;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    final Map<String, byte[]> objects = new HashMap<>();

    @NonNull
    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    @NonNull
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** The running application (as Android keeps it), or null outside an app process. */
    static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** Where download URLs point: the app's cache dir, else the JVM's temp dir. */
    static File downloadDir() {
        Context c = appContext();
        File base = c != null ? c.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "firebase-storage");
    }
}
