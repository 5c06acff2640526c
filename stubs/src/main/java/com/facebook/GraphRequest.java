// Stand-in for the Facebook SDK's GraphRequest (com.facebook; sign-in service stand-in): the "me" request
// answers, on the main thread, with the signed-in local account's id, name and email (those named in the
// "fields" parameter, when given); without a token the object is null.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject me = accessToken == null ? null : me();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, new GraphResponse(me)));
    }

    private JSONObject me() {
        String fields = parameters.getString("fields");
        List<String> wanted = fields == null ? null : Arrays.asList(fields.split(","));
        JSONObject me = new JSONObject();
        try {
            put(me, wanted, "id", accessToken.getUserId());
            put(me, wanted, "name", accessToken.name);
            put(me, wanted, "email", accessToken.email);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }

    private static void put(JSONObject me, List<String> wanted, String key, String value) throws JSONException {
        if (value != null && (wanted == null || wanted.contains(key))) me.put(key, value);
    }
}
