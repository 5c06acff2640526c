// Stand-in for the Twilio Voice SDK's Voice entry point (com.twilio.voice; the real one is native), doing Twilio's
// part between the travellers of this process: register keeps the device (FCM) token each identity receives calls
// on, the identity read from the access token the voice-accessToken function issues; connect rings the device of
// "to" (a uid, or every other member of the chat of "chat_{id}") with Twilio's incoming-call push, sent through the
// messaging stand-in, and fails when none of them registered; handleMessage turns those pushes into invites.
package com.twilio.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.CloudMessagingServer;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Voice {
    public enum RegistrationChannel { FCM, GCM }

    /** Identity to the device token its calls ring. */
    private static final Map<String, String> devices = new HashMap<>();
    /** Placed calls not yet hung up, by call SID. */
    static final Map<String, Call> calls = new HashMap<>();

    /** Runs [task] later on the main thread. */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static Call connect(Context context, ConnectOptions options, Call.Listener listener) {
        Call call = new Call(listener);
        String caller = token(options.getAccessToken()).get("identity");
        Map<String, String> params = new HashMap<>(options.getParams());
        String to = params.remove("to");
        if (caller == null || to == null) {
            call.fail(new CallException(20101, "Invalid access token"));
            return call;
        }
        List<String> callees = new ArrayList<>();
        call.from = "client:" + caller;
        if (to.startsWith("chat_")) {
            DocumentSnapshot chat = FirebaseFirestore.getInstance()
                    .collection("groups/" + token(options.getAccessToken()).get("trip") + "/chats").document(to.substring(5)).get().getResult();
            Object users = chat == null ? null : chat.get("users");
            if (users instanceof Map) for (Map.Entry<?, ?> user : ((Map<?, ?>) users).entrySet()) {
                if (Boolean.TRUE.equals(user.getValue()) && !caller.equals(user.getKey())) callees.add((String) user.getKey());
            }
            // A chat's call comes from the chat; its caller is the broadcaster others hear.
            call.from = "client:" + to;
            if ("1".equals(params.get("muted"))) params.put("broadcaster", caller);
        } else {
            callees.add(to);
        }
        for (String callee : callees) if (devices.containsKey(callee)) call.devices.add(devices.get(callee));
        if (call.devices.isEmpty()) {
            call.fail(new CallException(31480, "Temporarily unavailable: " + to + " is not registered for calls"));
            return call;
        }
        call.sid = "CA" + UUID.randomUUID().toString().replace("-", "");
        calls.put(call.sid, call);
        Map<String, String> push = new HashMap<>();
        push.put("twi_message_type", "twilio.voice.call");
        push.put("twi_from", call.from);
        push.put("twi_to", to);
        push.put("twi_call_sid", call.sid);
        push.put("twi_params", query(params));
        post(() -> {
            for (String device : call.devices) CloudMessagingServer.send(device, push, null);
            call.ringing();
        });
        return call;
    }

    /** Tells the callees' devices that a call still ringing was hung up. */
    static void cancel(Call call) {
        calls.remove(call.sid);
        Map<String, String> push = new HashMap<>();
        push.put("twi_message_type", "twilio.voice.cancel");
        push.put("twi_from", call.from);
        push.put("twi_call_sid", call.sid);
        for (String device : call.devices) CloudMessagingServer.send(device, push, null);
    }

    public static void register(String accessToken, RegistrationChannel channel, String fcmToken, RegistrationListener listener) {
        post(() -> {
            String identity = token(accessToken).get("identity");
            if (identity == null || fcmToken == null || fcmToken.isEmpty()) {
                listener.onError(new RegistrationException(20101, "Invalid access token or FCM token"), accessToken, fcmToken);
            } else {
                devices.put(identity, fcmToken);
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

    /** The fields of an access token ("name=value;..."). */
    private static Map<String, String> token(String accessToken) {
        Map<String, String> map = new HashMap<>();
        if (accessToken != null) for (String field : accessToken.split(";")) {
            int eq = field.indexOf('=');
            if (eq > 0) map.put(field.substring(0, eq), field.substring(eq + 1));
        }
        return map;
    }

    private static String query(Map<String, String> params) {
        StringBuilder s = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (s.length() > 0) s.append('&');
                s.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return s.toString();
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
