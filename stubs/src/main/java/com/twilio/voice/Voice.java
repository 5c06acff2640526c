// Stand-in for the Twilio Voice SDK's Voice entry point (com.twilio.voice; the real one is native). No calls
// can be placed here: connect reports a connect failure to the call's listener; register reports success (or a
// missing token) to its listener; handleMessage turns Twilio push payloads into invites.
package com.twilio.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Voice {
    public enum RegistrationChannel { FCM, GCM }

    /** Runs [task] later on the main thread. */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static Call connect(Context context, ConnectOptions options, Call.Listener listener) {
        Call call = new Call(listener);
        call.fail();
        return call;
    }

    public static void register(String accessToken, RegistrationChannel channel, String fcmToken, RegistrationListener listener) {
        post(() -> {
            if (accessToken == null || accessToken.isEmpty() || fcmToken == null || fcmToken.isEmpty()) {
                listener.onError(new RegistrationException(20101, "Invalid access token or FCM token"), accessToken, fcmToken);
            } else {
                listener.onRegistered(accessToken, fcmToken);
            }
        });
    }

    /** False for payloads that are not Twilio Voice ones; otherwise the listener gets the (cancelled) invite. */
    public static boolean handleMessage(Context context, Map<String, String> data, MessageListener listener) {
        String type = data.get("twi_message_type");
        String from = data.get("twi_from"), sid = data.get("twi_call_sid");
        if ("twilio.voice.call".equals(type)) {
            listener.onCallInvite(new CallInvite(from, sid, params(data.get("twi_params"))));
            return true;
        }
        if ("twilio.voice.cancel".equals(type)) {
            listener.onCancelledCallInvite(new CancelledCallInvite(from, sid), null);
            return true;
        }
        return false;
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
