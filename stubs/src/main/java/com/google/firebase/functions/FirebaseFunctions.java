// Stand-in for Cloud Functions' FirebaseFunctions: hands out callables that run in-process (see LocalFunctions).
package com.google.firebase.functions;

public class FirebaseFunctions {
    private static FirebaseFunctions instance;

    private FirebaseFunctions() {}

    public static synchronized FirebaseFunctions getInstance() {
        if (instance == null) instance = new FirebaseFunctions();
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) { return new HttpsCallableReference(name); }
}
