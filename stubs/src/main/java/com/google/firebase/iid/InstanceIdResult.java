// Stand-in for Firebase Instance ID's InstanceIdResult: holds this device's token.
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) { this.token = token; }

    public String getToken() { return token; }
}
