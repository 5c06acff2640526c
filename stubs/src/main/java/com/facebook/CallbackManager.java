// Stand-in for the Facebook SDK's CallbackManager (com.facebook; sign-in service stand-in): turns the result
// of the login request into a LoginResult for the registered callback. A RESULT_OK intent with the extras
// "access_token", "user_id" (and "name", "email") signs in that local account; RESULT_CANCELED cancels;
// anything else is an error.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    public static final String EXTRA_ACCESS_TOKEN = "access_token", EXTRA_USER_ID = "user_id",
            EXTRA_NAME = "name", EXTRA_EMAIL = "email";

    private FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /** True if the result was the login's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.LOGIN_REQUEST_CODE) return false;
        if (loginCallback == null) return true;
        if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_ACCESS_TOKEN) != null) {
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN), null,
                    data.getStringExtra(EXTRA_USER_ID), null, null, null, null, null, null, null);
            token.name = data.getStringExtra(EXTRA_NAME);
            token.email = data.getStringExtra(EXTRA_EMAIL);
            AccessToken.setCurrentAccessToken(token);
            loginCallback.onSuccess(new LoginResult(token));
        } else {
            loginCallback.onError(new FacebookException("Login failed"));
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
