// Stand-in for Firebase Cloud Messaging's RemoteMessage, read from a Bundle laid out as a push's extras: "from" is
// the sender, "gcm.notification.<field>" the notification block (title, body, title_loc_key, body_loc_key, and
// title_loc_args / body_loc_args as JSON arrays of strings); every other String extra is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;

public class RemoteMessage {
    private static final String N = "gcm.notification.";
    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        from = bundle.getString("from");
        boolean hasNotification = false;
        for (String key : bundle.keySet()) {
            // Every String extra other than "from" and the notification fields becomes a data
            // entry here, unlike Firebase's RemoteMessage, which also leaves out keys starting
            // with "google." or "gcm." and the message_type and collapse_key extras.
            if (key.startsWith(N)) hasNotification = true;
            else if (!key.equals("from") && bundle.get(key) instanceof String) data.put(key, bundle.getString(key));
        }
        notification = hasNotification ? new Notification(bundle) : null;
    }

    public String getFrom() { return from; }

    public Map<String, String> getData() { return data; }

    public Notification getNotification() { return notification; }

    public static class Notification {
        private final String title, body, titleLocKey, bodyLocKey;
        private final String[] titleLocArgs, bodyLocArgs;

        Notification(Bundle b) {
            title = b.getString(N + "title");
            body = b.getString(N + "body");
            titleLocKey = b.getString(N + "title_loc_key");
            bodyLocKey = b.getString(N + "body_loc_key");
            titleLocArgs = args(b.getString(N + "title_loc_args"));
            bodyLocArgs = args(b.getString(N + "body_loc_args"));
        }

        private static String[] args(String json) {
            if (json == null) return null;
            try {
                JSONArray a = new JSONArray(json);
                String[] out = new String[a.length()];
                for (int i = 0; i < out.length; i++) out[i] = a.optString(i);
                return out;
            } catch (JSONException e) {
                return null;
            }
        }

        public String getTitle() { return title; }

        public String getBody() { return body; }

        public String getTitleLocalizationKey() { return titleLocKey; }

        public String[] getTitleLocalizationArgs() { return titleLocArgs; }

        public String getBodyLocalizationKey() { return bodyLocKey; }

        public String[] getBodyLocalizationArgs() { return bodyLocArgs; }
    }
}
