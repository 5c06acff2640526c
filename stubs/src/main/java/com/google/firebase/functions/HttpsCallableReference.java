// Stand-in for Cloud Functions' HttpsCallableReference: call() passes the data as JSON would carry it (maps, lists,
// strings, numbers, booleans) to the in-process function of that name and completes the Task with its result or
// its FirebaseFunctionsException.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) { this.name = name; }

    public Task<HttpsCallableResult> call(Object data) {
        TaskCompletionSource<HttpsCallableResult> source = new TaskCompletionSource<>();
        try {
            source.setResult(new HttpsCallableResult(json(LocalFunctions.run(name, json(data)))));
        } catch (FirebaseFunctionsException e) {
            source.setException(e);
        } catch (IllegalArgumentException e) {
            source.setException(new FirebaseFunctionsException(e.getMessage(), FirebaseFunctionsException.Code.INVALID_ARGUMENT, null));
        } catch (RuntimeException e) {
            source.setException(new FirebaseFunctionsException("INTERNAL", FirebaseFunctionsException.Code.INTERNAL, null));
        }
        return source.getTask();
    }

    /** A copy holding only what JSON can carry. */
    static Object json(Object v) {
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean) return v;
        if (v instanceof CharSequence) return v.toString();
        if (v instanceof Map) {
            HashMap<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put(String.valueOf(e.getKey()), json(e.getValue()));
            return out;
        }
        if (v instanceof Collection) {
            ArrayList<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) v) out.add(json(o));
            return out;
        }
        throw new IllegalArgumentException("Object cannot be encoded in JSON: " + v);
    }
}
