// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks (com.google.firebase.dynamiclinks), which needs
// Google Play services: reads the deep link from the intent itself. A dynamic link carries it in its `link`
// query parameter; a plain https link is the deep link; other or missing data gives a successful null result.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        String link = data.isHierarchical() ? data.getQueryParameter("link") : null;
        if (link != null) {
            return Tasks.forResult(new PendingDynamicLinkData(Uri.parse(link)));
        }
        if ("https".equalsIgnoreCase(data.getScheme())) {
            return Tasks.forResult(new PendingDynamicLinkData(data));
        }
        return Tasks.forResult(null);
    }
}
