// Stand-in for Google Sign-In's GoogleSignInAccount (com.google.android.gms.auth.api.signin; sign-in service
// stand-in): a local account, read from the extras of the sign-in result intent ("email", "displayName",
// "idToken", "photoUrl").
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {
    public static final String EXTRA_EMAIL = "email", EXTRA_DISPLAY_NAME = "displayName",
            EXTRA_ID_TOKEN = "idToken", EXTRA_PHOTO_URL = "photoUrl";

    private final String email, displayName, idToken;
    private final Uri photoUrl;

    GoogleSignInAccount(Intent data) {
        email = data.getStringExtra(EXTRA_EMAIL);
        displayName = data.getStringExtra(EXTRA_DISPLAY_NAME);
        idToken = data.getStringExtra(EXTRA_ID_TOKEN);
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        photoUrl = photo == null ? null : Uri.parse(photo);
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
