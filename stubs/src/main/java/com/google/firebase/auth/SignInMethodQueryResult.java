// Stand-in for Firebase Auth's SignInMethodQueryResult (not served here): the sign-in methods an email has.
package com.google.firebase.auth;

import java.util.List;

public class SignInMethodQueryResult {
    private final List<String> methods;

    SignInMethodQueryResult(List<String> methods) {
        this.methods = methods;
    }

    public List<String> getSignInMethods() {
        return methods;
    }
}
